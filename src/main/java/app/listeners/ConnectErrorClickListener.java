/*
 * Handles the connection-error screen's buttons with one class, branching on the type integer
 * passed at construction. The reconnect branch posts a ReconnectEvent on the default EventBus and
 * leaves the reconnect itself to whatever subscribes to that event. Every branch ends by finishing
 * the error screen.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talrolor.free.vpn.activity.ConnectErrorActivity;
import com.talrolor.free.vpn.activity.SelectServerActivity;

/**
 * 统一的连接错误页面按钮监听器
 */
public final class ConnectErrorClickListener implements View.OnClickListener {

    /** 监听器的类型标识 */
    public final int type;
    /** 持有的 ConnectErrorActivity 实例 */
    public final ConnectErrorActivity activity;

    /**
     * 构造函数
     * 
     * @param activity ConnectErrorActivity 实例
     * @param type 监听器类型
     */
    public ConnectErrorClickListener(ConnectErrorActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any type other than 0 or 1, for example 2, falls through to the default branch.
        switch (type) {
            case 0:
                // 关闭页面
                Activity activity = (Activity) this.activity;
                activity.finish();
                break;

            case 1:
                // 发送事件并关闭页面
                ConnectErrorActivity connectErrorActivity2 = (ConnectErrorActivity) this.activity;
                org.greenrobot.eventbus.EventBus.getDefault().post(new app.event.ReconnectEvent());
                connectErrorActivity2.finish();
                break;

            default:
                // 打开服务器选择页面
                ConnectErrorActivity connectErrorActivity3 = (ConnectErrorActivity) this.activity;
                // The server screen is launched before finish is called, with this activity as the
                // Intent context; request code 273 identifies the request.
                connectErrorActivity3.startActivityForResult(
                        new Intent(connectErrorActivity3, SelectServerActivity.class), 273);
                connectErrorActivity3.finish();
                break;
        }
    }
}

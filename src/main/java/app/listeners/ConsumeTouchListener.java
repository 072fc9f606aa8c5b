/*
 * Touch listener that swallows every touch event on the view it is attached to, so none are passed
 * on. Two shared instances exist, for types 0 and 1.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.talrolor.free.vpn.activity.LocationActivity;

/**
 * 统一的消费触摸事件监听器
 */
public final class ConsumeTouchListener implements View.OnTouchListener {

    public static final ConsumeTouchListener DEFAULT = new ConsumeTouchListener(0);

    public static final ConsumeTouchListener ALTERNATE = new ConsumeTouchListener(1);

    /** 监听器类型标识 */
    public final int type;

    /**
     * 构造函数
     * 
     * @param type 监听器类型
     */
    public ConsumeTouchListener(int type) {
        this.type = type;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 消费所有触摸事件，不传递给下层
        switch (type) {
            case 0:
                return true;

            // Every type returns true, like type 0, so the type value never changes the outcome.
            default:
                return true;
        }
    }
}

/*
 * One close-button handler shared by five screens. Each constructor records which screen it was
 * given as a type code. A click casts the stored target back to that screen and finishes it. Only
 * the connect-success screen does more: it shows its connect ad before finishing. The type is set
 * only by the constructor overload, so the cast in each branch always matches the stored object.
 */
package app.listeners;

import android.view.View;

import com.talrolor.free.vpn.activity.AboutActivity;
import com.talrolor.free.vpn.activity.ConnectSuccessActivity;
import com.talrolor.free.vpn.activity.LanguageActivity;
import com.talrolor.free.vpn.activity.SettingsActivity;
import com.talrolor.free.vpn.activity.WebViewActivity;

/**
 * 统一的关闭/完成按钮监听器
 */
public final class FinishClickListener implements View.OnClickListener {

    /** 按钮点击时的操作类型 */
    public final int type;
    /** 持有的 Activity 实例 */
    public final Object target;

    /**
     * 构造函数 - 用于 AboutActivity
     */
    public FinishClickListener(AboutActivity activity) {
        // Codes 0 to 4 map, in declaration order, to the About, ConnectSuccess, Language, Settings
        // and WebView screens.
        super();
        this.type = 0;
        this.target = activity;
    }

    /**
     * 构造函数 - 用于 ConnectSuccessActivity
     */
    public FinishClickListener(ConnectSuccessActivity activity) {
        super();
        this.type = 1;
        this.target = activity;
    }

    /**
     * 构造函数 - 用于 LanguageActivity
     */
    public FinishClickListener(LanguageActivity activity) {
        super();
        this.type = 2;
        this.target = activity;
    }

    /**
     * 构造函数 - 用于 SettingsActivity
     */
    public FinishClickListener(SettingsActivity activity) {
        super();
        this.type = 3;
        this.target = activity;
    }

    /**
     * 构造函数 - 用于 WebViewActivity
     */
    public FinishClickListener(WebViewActivity activity) {
        super();
        this.type = 4;
        this.target = activity;
    }

    @Override
    public void onClick(View v) {
        // Type 4 is handled by the default branch, so any code other than 0 to 3 is treated as a
        // WebView screen. A new screen needs its own case ahead of default.
        switch (type) {
            case 0:
                // AboutActivity 的处理逻辑
                AboutActivity aboutActivity = (AboutActivity) target;
                aboutActivity.finish();
                break;

            case 1:
                // ConnectSuccessActivity 的处理逻辑
                ConnectSuccessActivity connectSuccessActivity = (ConnectSuccessActivity) target;
                // The connect ad is requested first and the screen is finished afterwards, the
                // same order the server-selection cancel button uses for its back ad.
                connectSuccessActivity.showConnectAd();
                connectSuccessActivity.finish();
                break;

            case 2:
                // LanguageActivity 的处理逻辑
                LanguageActivity languageActivity = (LanguageActivity) target;
                languageActivity.finish();
                break;

            case 3:
                // SettingsActivity 的处理逻辑
                SettingsActivity settingsActivity = (SettingsActivity) target;
                settingsActivity.finish();
                break;

            default:
                // WebViewActivity 的处理逻辑
                WebViewActivity webViewActivity = (WebViewActivity) target;
                webViewActivity.finish();
                break;
        }
    }
}

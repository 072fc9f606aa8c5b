/*
 * Runnable for the home screen that opens the connection result screen once a connect or
 * disconnect has finished. Type 0 also preloads a native ad for the connect report and may show
 * the connect interstitial. Any other type first calls toggleConnection(true) and may show the
 * disconnect ad. Each interstitial is shown only when AdsPolicy reports its position as enabled.
 */
package app.listeners;

import android.content.Intent;
import android.os.CountDownTimer;

import com.talrolor.free.vpn.activity.ConnectSuccessActivity;
import com.talrolor.free.vpn.activity.HomeActivity;
import com.talrolor.free.vpn.data.cache.AdsCacheData;

import app.ads.InterstitialAdManager;

/**
 * HomeActivity 中的 Runnable 实现
 */
public final class HomeConnectRunnable implements Runnable {

    /** Runnable 的类型标识 */
    public final int type;
    /** 持有的 HomeActivity 引用 */
    public final HomeActivity homeActivity;

    /**
     * 构造函数
     * 
     * @param activity HomeActivity 实例
     * @param type Runnable 的类型标识
     */
    public HomeConnectRunnable(HomeActivity activity, int type) {
        super();
        this.type = type;
        this.homeActivity = activity;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                // 连接完成：打开结果页并展示连接广告
                HomeActivity activity = (HomeActivity) homeActivity;
                CountDownTimer countDownTimer = HomeActivity.timeOutTimer;
                InterstitialAdManager.Companion companion = InterstitialAdManager.Companion;
                // The native ad for the report position is loaded before the result screen is
                // launched, with the home activity as its context.
                companion.obtain().loadAd(
                        AdsCacheData.Position.CONNECTREPORTAD,
                        AdsCacheData.AdType.NATIVEAD,
                        activity);
                activity.startActivity(new Intent(activity, ConnectSuccessActivity.class));
                AdsCacheData.Position position = AdsCacheData.Position.CONNECTAD;
                if (com.talrolor.free.vpn.AdsPolicy.isEnabled(position)) {
                    // The last argument is true for the connect ad and false for the disconnect ad
                    // below; the same home activity is the host in both.
                    companion.obtain().showAd(position, activity, null, true);
                }
                break;

            default:
                // 断开完成：打开结果页并展示断开广告
                HomeActivity homeActivity2 = (HomeActivity) homeActivity;
                CountDownTimer countDownTimer2 = HomeActivity.timeOutTimer;
                // toggleConnection(true) is called before the result screen is launched; the
                // connect branch makes no such call.
                homeActivity2.toggleConnection(true);
                homeActivity2.startActivity(new Intent(homeActivity2, ConnectSuccessActivity.class));
                AdsCacheData.Position position2 = AdsCacheData.Position.DISCONNECTAD;
                if (com.talrolor.free.vpn.AdsPolicy.isEnabled(position2)) {
                    InterstitialAdManager.Companion companion2 = InterstitialAdManager.Companion;
                    companion2.obtain().showAd(position2, homeActivity2, null, false);
                }
                break;
        }
    }
}

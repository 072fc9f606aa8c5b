/*
 * Gives a connection attempt 60 seconds. On each one-second tick, the timer cancels itself once
 * CyberApp reports CONNECTED. If it runs out, onFinish treats the attempt as timed out.
 */
package app.listeners

import android.content.Intent
import android.os.CountDownTimer
import app.ads.InterstitialAdManager
import app.connect.AdEventTracker
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.activity.ConnectErrorActivity
import com.talrolor.free.vpn.activity.HomeActivity
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.utils.ConnectionConstants

/**
 * ================================================
 * 做链接最长等待60秒的超时处理
 * ================================================
 */
class ConnectTimeoutTimer
    (val activity: HomeActivity) : CountDownTimer(60000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        //当连接成功，取消连接超时
        if (CyberApp.connectionState == ConnectionConstants.ConnectionState.CONNECTED) {
            cancel()
        }
    }

    override fun onFinish() {
        try {
            // On timeout it calls toggleConnection(true), opens ConnectErrorActivity, shows the
            // disconnect interstitial and logs the event with the current status text. Any
            // exception is printed and swallowed, so later steps are skipped after a failure.
            activity.toggleConnection(true)
            activity.startActivity(Intent(activity, ConnectErrorActivity::class.java))
            //尝试直接展示插屏广告
            InterstitialAdManager.obtain().showAd(
                AdsCacheData.Position.DISCONNECTAD,
                activity
            )
            AdEventTracker.getInstance().logEvent(
                CyberApp.getAppContext(), 3,
                "CONNECT_TIME_OUT: " + activity.connectStatusText
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

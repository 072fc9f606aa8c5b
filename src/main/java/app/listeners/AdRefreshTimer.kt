/*
 * Waits a caller-given time, then clears HomeActivity.nativeAdShown so the native banner ad may be
 * refreshed again.
 */
package app.listeners

import android.os.CountDownTimer
import android.util.Log
import com.talrolor.free.vpn.activity.HomeActivity

/**
 * ================================================
 *
 * 原生类型广告的刷新计时器
 * ================================================
 */
class AdRefreshTimer :
    CountDownTimer {
    /**
     * Ticks every 1000 ms; only the total length is set by the caller.
     */
    constructor(millisInFuture: Long) : super(millisInFuture, 1000)

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        Log.d("ADS_MEM_TEST", "可以刷新--native_banner-admob")
        //重置原生广告已展示的标记，允许再次刷新
        HomeActivity.nativeAdShown = false
    }
}

/*
 * Reacts to the full-screen lifecycle of the interstitial ad held by the given
 * InterstitialAdHolder, and updates shared ad state and stats. When the ad shows, it marks the ad
 * as shown, refreshes and then drops its AdCache entry, notifies listeners and adjusts AdsPolicy
 * stats. When the ad is dismissed, it clears the INNER_AD_SHOWING flag and sends a close event. A
 * failure to show is only logged and reported to AdEventTracker. Every position it reports comes
 * from the class-level InterstitialAdHolder.position, not from the holder instance.
 */
package app.ads

import android.util.Log
import app.callback.AdEventCallback
import app.connect.AdEventTracker
import com.talrolor.free.vpn.AdsPolicy
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.data.cache.AdsCacheData.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import java.util.Date

class AdShowCallback constructor(val loader: InterstitialAdHolder) : FullScreenContentCallback() {

    /**
     * Belongs to this callback instance, so repeated clicks on one displayed ad update the click
     * stats only once.
     */
    private var hasAdBeenClicked = false
    override fun onAdClicked() {
        super.onAdClicked()
        if(!hasAdBeenClicked){
            hasAdBeenClicked = true
            // 响应广告被点击
            AdsPolicy.updateAdStats(InterstitialAdHolder.position,-1,1)
        }
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        // 响应关闭
        AdsCacheData.INNER_AD_SHOWING = false
        AdStatusNotifier.update(AdEventCallback.AdEvent.CLOSE,InterstitialAdHolder.position,loader.ad.adCachePosition,AdType.INTERSTITIALAD)
    }


    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        super.onAdFailedToShowFullScreenContent(error)
        Log.i("ADS_I", "广告展示Error-${error.message}")
        // 上报广告事件
        AdEventTracker.instance().trackEvent(
            CyberApp.getAppContext(),
            "ad_show_failed",
            loader.ad.adId,
            InterstitialAdHolder.position.value.toString(),
            "code:${error.code} message:${error.message}")
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        Log.i("ADS_I", "广告展示")
        // The cache entry is written and then removed at once, which leaves this cache position
        // empty. The next requestAdIfNeeded call for it therefore takes the not-cached branch and
        // starts a fresh load.
        loader.ad.isShowed = true

        // 更新缓存
        AdCache.put(
            loader.ad.adCachePosition, AdCache.wrapInterstitial(loader.ad, Date().time))
        // 广告已展示，移除缓存
        AdCache.remove(loader.ad.adCachePosition)

        AdStatusNotifier.update(AdEventCallback.AdEvent.SHOWED,InterstitialAdHolder.position,loader.ad.adCachePosition,AdType.INTERSTITIALAD)
        // 响应广告展示
        AdsPolicy.updateAdStats(InterstitialAdHolder.position,1,-1)
    }
}

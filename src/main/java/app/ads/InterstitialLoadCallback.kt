/*
 * Handles the result of loading one interstitial ad for a holder. On failure it removes the cache
 * entry, reports FAILED and tracks the error code and message. On success it marks the ad
 * finished, stores it in AdCache with a timestamp, reports LOADED, and then attaches the revenue
 * and full-screen listeners to the loaded ad. Both paths report under the shared
 * InterstitialAdHolder.position rather than a per-ad value.
 */
package app.ads

import android.util.Log
import app.callback.AdEventCallback.AdEvent
import app.connect.AdEventTracker
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import revenue.PaidEventListener
import java.util.Date

//加载插页广告监听
class InterstitialLoadCallback(val holder: InterstitialAdHolder) : InterstitialAdLoadCallback() {


    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        Log.i(InterstitialAdHolder.TAG, "广告错误--${holder.ad.adPosition}---${loadAdError.message}")

        // Clears this slot first, so the failed ad is not left in AdCache.
        AdCache.remove(holder.ad.adCachePosition)
        AdStatusNotifier.update(
            AdEvent.FAILED,
            InterstitialAdHolder.position,
            holder.ad.adCachePosition,
            AdsCacheData.AdType.INTERSTITIALAD
        )
        AdEventTracker.instance().trackFailure(holder.ad.adId, InterstitialAdHolder.position.value.toString(), "code:${loadAdError.code} message:${loadAdError.message}")
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        super.onAdLoaded(ad)
        Log.i(InterstitialAdHolder.TAG, "广告加载--${holder.ad.adPosition}")
        // The flags are set before the ad is cached and reported, so readers of AdCache see it as
        // finished, not loading.
        holder.ad.isLoading = false
        holder.ad.isFinish = true
        holder.ad.setAdMobInterstitialAd(ad)
        // Date().time is the load moment in epoch milliseconds, kept with the wrapped ad.
        AdCache.put(holder.ad.adCachePosition, AdCache.wrapInterstitial(holder.ad, Date().time))
        AdStatusNotifier.update(
            AdEvent.LOADED,
            InterstitialAdHolder.position,
            holder.ad.adCachePosition,
            AdsCacheData.AdType.INTERSTITIALAD
        )
        AdEventTracker.instance().trackLoaded(holder.ad.adId, InterstitialAdHolder.position.value.toString())
        //收益监听
        ad.onPaidEventListener = PaidEventListener(holder)
        //广告展示监听
        ad.fullScreenContentCallback = AdShowCallback(holder)
    }
}

/*
 * Forwards the events of one native ad to AdStatusNotifier, AdCache, AdEventTracker and AdsPolicy.
 * All reports use the shared NativeAdHolder.position. Clicks and impressions update the policy
 * statistics, and failures and impressions remove the cache entry.
 */
package app.ads

import android.util.Log
import app.callback.AdEventCallback.AdEvent
import app.connect.AdEventTracker
import com.talrolor.free.vpn.AdsPolicy
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * 原生广告监听器
 */
class NativeAdListener(val holder: NativeAdHolder) : AdListener() {
    /** 点击上报开关 */
    var clickReported = false

    override fun onAdClicked() {
        super.onAdClicked()
        Log.i(NativeAdHolder.TAG, "广告点击")
        AdStatusNotifier.update(AdEvent.CLICK, NativeAdHolder.position, holder.ad.adCachePosition, holder.ad.adType)
        //广告点击策略
        if (!clickReported) {
            // Stats are updated on the first click only; later clicks on the same listener still
            // notify but leave the stats alone.
            AdsPolicy.updateAdStats(NativeAdHolder.position, -1, 1)
            clickReported = true
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.i(NativeAdHolder.TAG, "Failed----${loadAdError.message}")
        AdStatusNotifier.update(AdEvent.FAILED, NativeAdHolder.position, holder.ad.adCachePosition, holder.ad.adType)
        // Here the failure is reported before the entry is removed, unlike the interstitial path,
        // which removes first.
        AdCache.remove(holder.ad.adCachePosition)
        AdEventTracker.instance().trackFailure(holder.ad.adId, NativeAdHolder.position.value.toString(), "code:${loadAdError.code} message:${loadAdError.message}")
    }

    override fun onAdImpression() {
        super.onAdImpression()

        // On impression the entry is removed, so a shown ad is no longer held in AdCache.
        AdCache.remove(holder.ad.adCachePosition)
        // 上报广告已展示
        AdStatusNotifier.update(AdEvent.SHOWED, NativeAdHolder.position, holder.ad.adCachePosition, holder.ad.adType)
        holder.ad.isShowed = true
        Log.i(NativeAdHolder.TAG, "原生--广告展示--${holder.ad.adId}")
        //广告展示策略
        AdsPolicy.updateAdStats(NativeAdHolder.position, 1, -1)
    }
}

/*
 * Starts Google Mobile Ads interstitial loads and records each pending request in AdCache under
 * its cache position. requestAdIfNeeded reads the cache to decide whether a load is due. requestAd
 * throttles repeat requests, builds a MyInterstitialAd describing the request and wraps it in an
 * InterstitialAdHolder. It then caches the holder's ad as loading, reports the request and calls
 * InterstitialAd.load, whose InterstitialLoadCallback receives the result. One shared instance
 * keeps the throttle state for all callers.
 */
package app.ads

import android.util.Log
import app.connect.AdEventTracker
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.ad.MyInterstitialAd
import com.talrolor.free.vpn.data.cache.AdsCacheData.AdCachePosition
import com.talrolor.free.vpn.data.cache.AdsCacheData.AdType
import com.talrolor.free.vpn.data.cache.AdsCacheData.Position
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.Date

/**
 * 广告请求器
 */
class InterstitialAdRequester private constructor() {

    companion object {
        /**
         * 单例初始化，双重检查锁定模式， 效率高
         */
        @Volatile
        private var instance: InterstitialAdRequester? = null

        fun instance(): InterstitialAdRequester {
            if (instance == null) {
                synchronized(InterstitialAdRequester::class) {
                    if (instance == null) {
                        instance = InterstitialAdRequester()
                    }
                }
            }

            return instance!!
        }

    }

    /**
     * 上次请求时间
     */
    private var lastRequestTime: Long = 0
    /**
     * 上次请求的id
     */
    private var lastAdId: String = ""
    /**
     * 请求广告（如果需要）
     */
    fun requestAdIfNeeded(
        adId: String,
        adCachePosition: AdCachePosition,
        adType: AdType,
        adPosition: Position,
        country: String,
        ip: String,
        connectedAd: Boolean
    ) {
        // This is read before the contains check. If the position is present but get returns null,
        // or the entry holds no interstitial, no load is started.
        val cachedAd = AdCache.get(adCachePosition)
        // 判断缓存中是否存在
        if (!AdCache.contains(adCachePosition)) {
            this.requestAd(adType, adPosition, adCachePosition, adId, country, ip, connectedAd)
        } else if (cachedAd != null) {
            val holder = cachedAd.interstitialAd
            if (holder != null) {
                val currentTimeMillis = System.currentTimeMillis()
                // A reload happens only if the cached ad was already shown, or is still flagged as
                // loading more than 90000 ms after its requestTime. For example, an ad requested
                // at t=0 and still loading at t=95000 is dropped and requested again, while at
                // t=60000 it is left alone. A loaded, unshown ad is kept.
                if (holder.isShowed || (holder.isLoading && currentTimeMillis - holder.requestTime > 90000L)) {
                    // The entry is removed before requestAd. Even if the throttle below skips the
                    // new load, the stale entry is gone and the next call takes the not-cached
                    // branch.
                    AdCache.remove(adCachePosition)
                    this.requestAd(adType,adPosition, adCachePosition, adId, country, ip, connectedAd)
                }
            }
        }
    }

    /**
     * 请求广告
     *
     * @param adPosition 广告位置
     * @param adCachePosition      广告缓存位置
     * @param adId        广告id
     * @param country         国家
     * @param ip         ip
     * @param connectedAd         是否为连接广告
     */
    fun requestAd(
            adType: AdType,
            adPosition: Position,
            adCachePosition: AdCachePosition,
            adId: String,
            country: String,
            ip: String,
            connectedAd: Boolean
    ){
        // 记录上次请求时间间隔
        val currentTimeMillis = System.currentTimeMillis()
        // 同一id连续1000ms内只允许一次加载
        if (lastAdId != adId || currentTimeMillis - lastRequestTime >= 1000L) {
            // Throttle: an id repeated within 1000 ms is skipped, and a different id always
            // passes. For example, A at t=0 passes, A at t=500 is skipped, B at t=600 passes, and
            // A at t=700 passes because lastAdId is now B.
            lastAdId = adId
            lastRequestTime = currentTimeMillis
            val adParam = MyInterstitialAd().apply {
                this.adType = adType
                this.adPosition = adPosition
                this.adCachePosition = adCachePosition
                this.adId = adId
                this.isLoading = true
                // This timestamp is the base for the 90-second stale check in requestAdIfNeeded.
                requestTime = System.currentTimeMillis()
                this.country = country
                this.ip = ip
                isConnectedAd = connectedAd
            }

            val interstitialAdLoader = InterstitialAdHolder(adParam).apply {
                ad.isLoading = true
            }
            Log.i("ADS_I", "请求广告开始")
            val cacheValue = AdCache.wrapInterstitial(interstitialAdLoader.ad, Date().time)
            // The ad is cached as loading before the asynchronous load starts. Later
            // requestAdIfNeeded calls then see the position as occupied and do not start a second
            // load until the entry is shown or goes stale.
            AdCache.put(interstitialAdLoader.ad.adCachePosition, cacheValue)
            // 上报广告事件
            AdEventTracker.instance().trackRequest(interstitialAdLoader.ad.adId, InterstitialAdHolder.position.value.toString())

            // 构建并加载广告
            val adRequest = AdRequest.Builder().build()
            // Loading is asynchronous. The outcome goes to InterstitialLoadCallback, which is
            // given this holder.
            InterstitialAd.load(CyberApp.getAppContext(), interstitialAdLoader.ad.adId, adRequest, InterstitialLoadCallback(interstitialAdLoader))

            // Links the request description back to its holder, so code that has only the
            // MyInterstitialAd can reach the holder.
            adParam.interstitialAdLoader = interstitialAdLoader
        }
    }
}

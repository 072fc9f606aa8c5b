/*
 * Native-ad counterpart of the interstitial requester, with the same cache check, 90-second stale
 * rule and 1000 ms same-id throttle. It builds a MyNativeAd that also carries a button-status
 * value and wraps it in a NativeAdHolder. It caches the holder's ad as loading, then loads through
 * AdLoader: NativeAdListener gets ad events and FallbackListener receives the loaded native ad.
 * The request is reported only after the load is started. This singleton keeps its own throttle
 * state, separate from the interstitial one.
 */
package app.ads

import android.util.Log
import app.connect.AdEventTracker
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.ad.MyNativeAd
import com.talrolor.free.vpn.data.cache.AdsCacheData.AdCachePosition
import com.talrolor.free.vpn.data.cache.AdsCacheData.AdType
import com.talrolor.free.vpn.data.cache.AdsCacheData.Position
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.util.Date

/**
 * 广告请求器
 */
class NativeAdRequester private constructor() {

    companion object {
        /**
         * 单例初始化，双重检查锁定模式， 效率高
         */
        @Volatile
        private var instance: NativeAdRequester? = null

        fun instance(): NativeAdRequester {
            if (instance == null) {
                synchronized(NativeAdRequester::class) {
                    if (instance == null) {
                        instance = NativeAdRequester()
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
        adPosition: Position,
        adType: AdType,
        adButtonStatus: Int,
        country: String,
        ip: String,
        connectedAd: Boolean
    ) {
        val cachedAd = AdCache.get(adCachePosition)
        // 判断缓存中是否存在
        if (!AdCache.contains(adCachePosition)) {
            // Note the argument order: this method takes adPosition before adType, while requestAd
            // takes adType first and adButtonStatus third.
            this.requestAd(adType, adPosition, adButtonStatus, adCachePosition, adId, country, ip, connectedAd)
        } else if (cachedAd != null) {
            val holder = cachedAd.nativeAd
            if (holder != null) {
                val currentTimeMillis = System.currentTimeMillis()
                // Only the entry's nativeAd is checked. An entry with no native holder is left
                // untouched and triggers no load. Otherwise the ad is replaced if it was shown, or
                // if it has been flagged as loading for over 90000 ms, for example a request at
                // t=0 checked at t=91000.
                if (holder.isShowed || (holder.isLoading && currentTimeMillis - holder.requestTime > 90000L)) {
                    // The entry is removed first, so a throttled requestAd below still leaves the
                    // position empty for the next call.
                    AdCache.remove(adCachePosition)
                    this.requestAd(adType,adPosition,adButtonStatus, adCachePosition, adId, country, ip, connectedAd)
                }
            }
        }
    }

    /**
     * 请求广告
     *
     * @param adPosition 广告位置
     * @param adButtonStatus      按钮状态
     * @param adId        广告id
     * @param country         国家
     * @param ip         ip
     * @param connectedAd         是否为连接广告
     */
    fun requestAd(
        adType: AdType,
        adPosition: Position,
        adButtonStatus: Int,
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
            // A different id always passes. The same id passes only once 1000 ms have gone by, so
            // t=0 and t=999 yield one load, while t=0 and t=1000 yield two.
            lastAdId = adId
            lastRequestTime = currentTimeMillis
            val adParam = MyNativeAd().apply {
                this.adType = adType
                this.adPosition = adPosition
                // adButtonStatus is passed through unchanged; this class does not read it.
                this.adButtonStatus = adButtonStatus
                this.adCachePosition = adCachePosition
                this.adId = adId
                this.isLoading = true
                requestTime = System.currentTimeMillis()
                this.country = country
                this.ip = ip
                isConnectedAd = connectedAd
            }
            val nativeAdLoader = NativeAdHolder(adParam).apply {
                ad.isLoading = true
            }

            Log.i("ADS_N", "请求广告开始")
            // The cache entry is built with the CachedAd constructor directly, where the
            // interstitial path uses wrapInterstitial. It is stored before loadAd, so the position
            // counts as occupied while loading.
            val cacheValue = AdCache.CachedAd(nativeAdLoader.ad, Date().time)
            AdCache.put(nativeAdLoader.ad.adCachePosition, cacheValue)

            // 构建并加载广告
            AdLoader.Builder(CyberApp.getAppContext(), nativeAdLoader.ad.adId)
                .withAdListener(NativeAdListener(nativeAdLoader))
                .forNativeAd(FallbackListener(nativeAdLoader, 0))
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .build()
                )
                .build()
                .loadAd(AdRequest.Builder().build())

            // 上报广告事件
            AdEventTracker.instance().trackRequest(nativeAdLoader.ad.adId, NativeAdHolder.position.value.toString())
            // Links the request description back to its holder, so code that has only the
            // MyNativeAd can reach the holder.
            adParam.nativeAdLoader = nativeAdLoader
        }
    }
}

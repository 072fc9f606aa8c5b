/*
 * Central entry point for ads: a lazily created singleton that owns the native and interstitial
 * requesters, the shared PositionTracker and an AdsConfigListener bound to itself. loadAdsConfig
 * fills AdsCacheData.adsInfoList from a cached reply or starts a background fetch, and the
 * StatusNotifier state then drives the listener. requestNativeAd reads per-position settings
 * through AdsPolicy to choose an ad id for a native cache slot and passes it to NativeAdRequester.
 */
package app.ads

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.callback.AdEventCallback.AdEvent
import app.callback.FinishCallback
import app.connect.AdsNetworkManager
import app.connect.InitTask
import app.util.CacheManager
import app.util.WorkExecutor
import com.alibaba.fastjson.JSON
import com.talrolor.free.vpn.AdsPolicy
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.ad.AdsInfo
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.data.cache.AdsCacheData.AdCachePosition
import com.talrolor.free.vpn.data.cache.AdsCacheData.AdType
import com.talrolor.free.vpn.data.cache.AdsCacheData.Position
import com.tencent.mmkv.MMKV

class AdsManager private constructor(context: Context) {

    val adManager = NativeAdRequester.instance()
    val adLoader = InterstitialAdRequester.instance()
    val positionTracker: PositionTracker = PositionTracker.getInstance()
    val listener: AdsConfigListener = AdsConfigListener(this)

    /**
     * Serialized on the manager, so two callers never run this at once; only NATIVE4C and
     * NATIVE4DC lead to a request.
     */
    fun requestNativeAd(adCachePos: AdCachePosition, position: Position) {
        synchronized(this) {
            when (adCachePos) {
                AdCachePosition.NATIVE4C -> {
                    var connectReportNative = AdsPolicy.getPositionAdsInfo(Position.CONNECTREPORTAD)
                    if (connectReportNative == null) {
                        // No config for the connect-report position: listeners get NONE with
                        // Position.NULL and nothing is requested.
                        AdStatusNotifier.update(AdEvent.NONE, Position.NULL, AdCachePosition.NATIVE4C, AdType.NATIVEAD)
                        return
                    }
                    var adsId: String = connectReportNative.adsId
                    val adId = adsId.trim()
                    var adButtonStatus = connectReportNative.adButtonStatus
                    if (TextUtils.isEmpty(adId)) {
                        return
                    }
                    var kvMMKV = MMKV.mmkvWithID("connection_data")
                    var country = AdsPolicy.getCountry(CyberApp.getAppContext())
                    // The stored ip falls back to the text NULL when none was saved; it, the
                    // country and the true flag are sent only for this slot.
                    var ip = kvMMKV.decodeString("ip", "NULL")
                    adManager.requestAdIfNeeded(adId, adCachePos, position, AdType.NATIVEAD, adButtonStatus, country, ip, true)
                }
                AdCachePosition.NATIVE4DC -> {
                    var vpnBannerNativeAdsInfo = AdsPolicy.getPositionAdsInfo(Position.MAINBANNERAD)
                    var adId: String? = null
                    // A missing config leaves adId null, so the check below returns and the -1
                    // status never reaches the requester.
                    val adStatus = if (vpnBannerNativeAdsInfo == null) {
                        AdStatusNotifier.update(AdEvent.NONE, Position.NULL, AdCachePosition.NATIVE4DC, AdType.NATIVEAD)
                        -1
                    } else {
                        adId = vpnBannerNativeAdsInfo.adsId.trim()
                        vpnBannerNativeAdsInfo.adButtonStatus
                    }

                    if (TextUtils.isEmpty(adId)) {
                        return
                    }
                    // Needed for the smart cast to String; this slot sends empty country and ip
                    // and a false flag.
                    if (adId != null) {
                        adManager.requestAdIfNeeded(adId, adCachePos, position, AdType.NATIVEAD, adStatus, "", "", false)
                    }
                }
                else -> return
            }
        }
    }

    fun loadAdsConfig() {
        // A config is loaded only when none is in memory; otherwise FINISH is posted straight
        // away.
        if (AdsCacheData.adsInfoList.isEmpty()) {
            // Registered before SUCCESS is posted below, so the listener is in place to handle the
            // parsed list.
            StatusNotifier.addListener(listener)
            val adsNetworkManager = AdsNetworkManager.get(CyberApp.getAppContext())
            synchronized(adsNetworkManager) {
                val kvConfig = CacheManager.getInstance(adsNetworkManager.context)
                val key = "cyber_ads_config"
                val str = kvConfig.getString(key)
                if (str != null) {
                    try {
                        Log.d("ADS_INFO_CACHE", str)
                        var jsonObject = JSON.parseObject(str)
                        val turnBack = jsonObject.getInteger("turnBack")
                        // Only a cached reply with turnBack 200 fills the list; any other code, or
                        // a parse error, sets no state and starts no fetch.
                        if (turnBack != null && turnBack.toInt() == 200) {
                            var adsInfos = JSON.parseArray(jsonObject.getString("means"), AdsInfo::class.java)
                            AdsCacheData.adsInfoList = ArrayList<AdsInfo>(adsInfos)
                            StatusNotifier.setState(FinishCallback.Result.SUCCESS)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // nothing cached yet, fetch the config in the background
                    val initTask = InitTask(adsNetworkManager, 1)
                    // getInstance runs with the context before the static executor field is read;
                    // its return value is not used.
                    WorkExecutor.getInstance(adsNetworkManager.context)
                    WorkExecutor.executor.execute(initTask)
                }
            }
        } else {
            StatusNotifier.setState(FinishCallback.Result.FINISH)
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: AdsManager? = null

        /**
         * Double-checked locking on the volatile field yields one instance, built with the context
         * of the first call.
         */
        fun getInstance(context: Context): AdsManager {
            return instance ?: synchronized(this) {
                instance ?: AdsManager(context).also { instance = it }
            }
        }
    }
}

package app.ads

import app.connect.AdsNetworkManager
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.ad.MyNativeAd
import com.talrolor.free.vpn.data.cache.AdsCacheData

class NativeAdHolder(val ad: MyNativeAd) {
    companion object {
        val TAG = "ADS_N"
        /**
         * This lives in the companion, so setPosition on any holder changes it for every holder
         * and listener. It starts as NULL.
         */
        var position = AdsCacheData.Position.NULL
    }

    /**
     * Each holder creates its own cache handle from the application context when constructed.
     */
    val cacheHandle = AdsNetworkManager.factory.create(CyberApp.context)
    fun setPosition(positions: AdsCacheData.Position) {
        NativeAdHolder.position = positions
    }
}

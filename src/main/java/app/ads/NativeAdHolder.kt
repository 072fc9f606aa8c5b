/*
 * Wraps one native ad with a network handle; setPosition writes the companion's position, which is
 * shared by every holder rather than stored per instance.
 */
package app.ads

import app.connect.AdsNetworkManager
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.ad.MyNativeAd
import com.talrolor.free.vpn.data.cache.AdsCacheData

class NativeAdHolder(@JvmField val ad: MyNativeAd) {
    companion object {
        val TAG = "ADS_N"
        @JvmField var position = AdsCacheData.Position.NULL
    }

    @JvmField val cacheHandle = AdsNetworkManager.get(CyberApp.getAppContext())
    fun setPosition(positions: AdsCacheData.Position) {
        NativeAdHolder.position = positions
    }
}

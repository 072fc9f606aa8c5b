/*
 * Wraps one interstitial ad with a network handle; the placement position lives in the companion,
 * so all holders share it.
 */
package app.ads

import app.connect.AdsNetworkManager
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.ad.MyInterstitialAd
import com.talrolor.free.vpn.data.cache.AdsCacheData

class InterstitialAdHolder(val ad: MyInterstitialAd) {
    companion object {
        val TAG = "ADS_I"
        /**
         * Shared by every holder, so setting it for one ad changes what every callback reports.
         */
        @JvmField var position = AdsCacheData.Position.NULL
    }

    @JvmField val cacheHandle = AdsNetworkManager.get(CyberApp.getAppContext())
}

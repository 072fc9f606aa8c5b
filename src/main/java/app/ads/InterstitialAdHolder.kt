package app.ads

import app.connect.AdsNetworkManager
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.ad.MyInterstitialAd
import com.talrolor.free.vpn.data.cache.AdsCacheData

class InterstitialAdHolder(val ad: MyInterstitialAd) {
    companion object {
        val TAG = "ADS_I"
        /**
         * This is shared by every interstitial holder and callback, and it starts as NULL.
         */
        var position = AdsCacheData.Position.NULL
    }

    val cacheHandle = AdsNetworkManager.factory.create(CyberApp.context)
}

/*
 * Wraps an interstitial ad load request as a Runnable, so it can be posted or scheduled later.
 */
package com.talrolor.free.vpn.activity

import app.ads.InterstitialAdManager
import com.talrolor.free.vpn.data.cache.AdsCacheData

class ShowAdTask(val position: AdsCacheData.Position, val type: AdsCacheData.AdType): Runnable{

    override fun run() {
        // Passes the stored position and type unchanged to the manager returned by obtain().
        InterstitialAdManager.obtain().loadAd(position, type)
    }
}

/*
 * Reacts to app-level foreground and background changes: coming to the foreground reloads the ads
 * config, and going to the background sets CyberApp.isDebugMode to true.
 */
package com.talrolor.free.vpn

import android.app.Activity
import app.ads.AdsManager
import com.blankj.utilcode.util.Utils

class AppActivityCallbacks(private val app: CyberApp) : Utils.OnAppStatusChangedListener {

    override fun onForeground(activity: Activity?) {
        AdsManager.getInstance(app).loadAdsConfig();
    }

    override fun onBackground(activity: Activity?) {
        CyberApp.isDebugMode = true;
    }


}

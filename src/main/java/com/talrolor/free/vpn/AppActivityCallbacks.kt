package com.talrolor.free.vpn

import android.app.Activity
import app.ads2.AdsManager
import com.blankj.utilcode.util.I1lliI1_2

class AppActivityCallbacks(private val app: CyberApp) : I1lliI1_2.tIltLII1I_2 {

    /**
     * Reloads the ads config every time this callback fires.
     */
    override fun lltiLLI1(activity: Activity?) {
        AdsManager.getInstance(app).loadAdsConfig();
    }

    override fun tIltLII1I(activity: Activity?) {
        CyberApp.isDebugMode = true;
    }


}

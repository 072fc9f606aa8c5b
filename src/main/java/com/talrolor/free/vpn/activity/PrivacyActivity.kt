/*
 * Shows the privacy screen, with its close and accept buttons wired to one listener class by index
 * 0 and 1. CyberApp.isInitialized stays true from onCreate until onDestroy.
 */
package com.talrolor.free.vpn.activity

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.CyberApp
import app.listeners.PrivacyClickListener

class PrivacyActivity : BaseActivity() {
    var closeLayout: LinearLayout? = null
    var acceptButton: Button? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_privacy)
        closeLayout = findViewById<LinearLayout?>(R.id.ll_close)
        acceptButton = findViewById<Button?>(R.id.btn_accept)
        closeLayout?.setOnClickListener(PrivacyClickListener(this, 0))
        acceptButton?.setOnClickListener(PrivacyClickListener(this, 1))
        CyberApp.isInitialized = true
    }

    /**
     * This empty override ignores the back press, so back cannot dismiss this screen.
     */
    override fun onBackPressed() {}

    override fun onDestroy() {
        super.onDestroy()
        // Closed: the splash of a later launch may go home again.
        CyberApp.isInitialized = false
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}

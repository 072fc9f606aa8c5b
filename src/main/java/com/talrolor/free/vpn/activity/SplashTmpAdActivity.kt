/*
 * Shows a brief splash without the ad, network or config steps of SplashActivity, handing off to
 * OpenHomeRunnable on its own handler.
 */
package com.talrolor.free.vpn.activity

import androidx.core.view.ViewCompat

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.TextView

import app.listeners.OpenHomeRunnable

import com.talrolor.free.proxy.R

/**
 * Reuses the splash layout, fades the message in over 4000 ms and posts OpenHomeRunnable after 3000 ms; back
 * is disabled.
 */
class SplashTmpAdActivity : BaseActivity() {
    val handler = Handler()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Every finish, including the fallback below, closes without a window transition because both
     * animations are set to 0.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val msgText = findViewById<TextView>(R.id.tv_msg)
        if (msgText != null) {
            // ViewCompat animates alpha from whatever value the layout gives toward 1.0. At 3000
            // ms the handoff fires before the 4000 ms fade completes.
            val anim = ViewCompat.animate(msgText)
            anim.alpha(1.0f)
            anim.setDuration(4000L)
            anim.start()
        }
        try {
            // If posting throws, HomeActivity is started directly and this screen finishes; a
            // failure to start it is ignored.
            handler.postDelayed(OpenHomeRunnable(this), 3000L)
        } catch (exception: Exception) {
            try {
                startActivity(Intent(this, HomeActivity::class.java))
            } catch (ignored: Exception) {
            }
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }
}

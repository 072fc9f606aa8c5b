/*
 * Shows the About screen with the installed version name and the about text, restyled so it has no
 * underline. The activity registers with EventBus in onCreate and unregisters in onDestroy, and
 * the back row finishes the screen.
 */
package com.talrolor.free.vpn.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.listeners.FinishClickListener
import com.talrolor.free.proxy.R
import events.FinishEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AboutActivity : BaseActivity() {
    private var backLayout: LinearLayout? = null
    /**
     * Stays "1.0.0" when the package lookup below fails, so the label still reads "V1.0.0".
     */
    private var versionName = "1.0.0"
    private var versionText: TextView? = null
    private var aboutText: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws on register when a class has no @Subscribe method, so the onEventMessage
        // handler below is what lets this call succeed.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_about)
        backLayout = findViewById(R.id.ll_back)
        versionText = findViewById(R.id.tv_version_app)
        val iv_icon = findViewById<View>(R.id.iv_icon_app) as ImageView
        aboutText = findViewById(R.id.tv_about)
        try {
            versionName =
                packageManager.getPackageInfo(packageName, 0).versionName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        versionText?.setText("V$versionName")
        val noUnderlineSpan =
            NoUnderlineSpan()
        // Plain, non-Spannable text is left as it is, because setSpan needs a Spannable.
        if (aboutText?.getText() is Spannable) {
            val s = aboutText?.getText() as Spannable
            // The span covers the whole text, from 0 to its length. INCLUSIVE_EXCLUSIVE also
            // extends it to text inserted at the start.
            s.setSpan(
                noUnderlineSpan,
                0,
                s.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        backLayout!!.setOnClickListener(FinishClickListener(this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(finishEvent: FinishEvent) {
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, which matches the register call in onCreate and
        // stops events reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    inner class NoUnderlineSpan : UnderlineSpan() {
        /**
         * Sets the colorUnit color and turns off the underline in the paint for every character
         * under the span.
         */
        public override fun updateDrawState(ds: TextPaint) {
            ds.color = resources.getColor(R.color.colorUnit)
            ds.isUnderlineText = false
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

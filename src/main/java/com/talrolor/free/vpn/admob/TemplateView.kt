/*
 * Builds a vertical column of three text views once, in init, and starts hidden. setNativeAd is
 * the only path that fills the views and makes the view visible, and a null ad hides it again.
 * setStyles only stores the style object. The text views are public, so callers can read what was
 * bound.
 */
package com.talrolor.free.vpn.admob

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.AdTemplateStyle
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Shows a native ad: its headline, body and call to action. Showing an ad records its impression.
 * Hidden while it has no ad.
 */
class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var templateStyles: AdTemplateStyle? = null
    var currentAd: NativeAd? = null
    val headlineView = TextView(context)
    val bodyView = TextView(context)
    val callToActionView = TextView(context)

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.addView(headlineView)
        column.addView(bodyView)
        column.addView(callToActionView)
        addView(column)
        visibility = View.GONE
    }

    fun setStyles(styles: AdTemplateStyle) {
        templateStyles = styles
    }

    /**
     * Every non-null call invokes recordImpression, including a repeat of the same ad. On null,
     * currentAd is cleared but the text views keep the previous ad's text, only hidden.
     */
    fun setNativeAd(nativeAd: NativeAd?) {
        currentAd = nativeAd
        if (nativeAd == null) {
            visibility = View.GONE
            return
        }
        headlineView.text = nativeAd.headline
        bodyView.text = nativeAd.body
        callToActionView.text = nativeAd.callToAction
        visibility = View.VISIBLE
        nativeAd.recordImpression()
    }
}

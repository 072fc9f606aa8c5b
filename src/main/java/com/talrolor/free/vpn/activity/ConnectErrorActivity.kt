/*
 * Shows the screen after a failed or user-cancelled connection. It picks the title and message
 * from the "cancel_from_user" extra, wires three click targets and fills a native ad slot.
 * bindCachedNativeAd, called from onCreate, shows the first finished, unshown ad cached under
 * NATIVE4C or NATIVE4DC, and otherwise asks InterstitialAdManager to load one for CONNECTREPORTAD.
 * onAdLoaded routes later native loads back into the same binding, and the shared nativeAdShown
 * flag stops a second bind. A FinishEvent on the default EventBus closes the activity.
 */
package com.talrolor.free.vpn.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.AdCache
import app.ads.InterstitialAdManager
import app.ads.AdTemplateStyle
import app.listeners.ConnectErrorClickListener
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.AdsPolicy
import com.talrolor.free.vpn.admob.TemplateView
import com.talrolor.free.vpn.data.cache.AdsCacheData
import events.FinishEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConnectErrorActivity : BaseAdActivity() {
    /**
     * Locks on the activity instance, so concurrent callers issue their loadAd calls one at a
     * time.
     */
    @Synchronized
    fun requestNativeAd() {
        InterstitialAdManager.obtain().loadAd(
            AdsCacheData.Position.CONNECTREPORTAD,
            AdsCacheData.AdType.NATIVEAD
        )
    }

    /**
     * The adPosition argument is not checked, so any native-type load starts a coroutine. Its
     * block runs each time the activity reaches RESUMED and is cancelled when it leaves, so a load
     * that finishes while paused is bound on return.
     */
    override fun onAdLoaded(adPosition: AdsCacheData.AdCachePosition, adType: AdsCacheData.AdType) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (adType == AdsCacheData.AdType.NATIVEAD) {
                    if (!nativeAdShown) {
                        bindCachedNativeAd()
                    }
                }
            }
        }
    }

    // Shows a ready cached native ad, otherwise requests a new one
    fun bindCachedNativeAd() {
        val position = AdsCacheData.Position.CONNECTREPORTAD
        val adLocal = position
        // When ads are off for this position, nothing is shown and no load is requested. When
        // neither cache position holds an entry, the method also returns without a request.
        if (!AdsPolicy.isEnabled(adLocal)) return
        val hasNative4c = AdCache.contains(AdsCacheData.AdCachePosition.NATIVE4C)
        val hasNative4dc = AdCache.contains(AdsCacheData.AdCachePosition.NATIVE4DC)
        if (hasNative4c) {
            val cached = AdCache.get(AdsCacheData.AdCachePosition.NATIVE4C)
            var mAdView = cached?.nativeAd?.adMobNativeAd

            // An entry is usable only if it has an AdMob native ad, has finished loading and is
            // not marked shown. A null isShowed counts as not shown.
            if (cached != null && mAdView != null && cached.nativeAd?.isFinish == true && cached.nativeAd?.isShowed != true) {
                adTemplate?.visibility = View.VISIBLE
                adviewGroup?.visibility = View.VISIBLE
                // Moves the cached loader to this screen's position before display.
                cached.nativeAd?.nativeAdLoader?.setPosition(position)
                mAdView = cached.nativeAd?.adMobNativeAd
                // Falls back to button status 2 when the cached ad carries none.
                val buttonStatus: Int = cached.nativeAd?.adButtonStatus ?: 2
                val nativeAdConfig = AdTemplateStyle()
                nativeAdConfig.buttonStatus = buttonStatus
                nativeAdConfig.styleType = 5
                adTemplate?.setStyles(nativeAdConfig)
                adTemplate?.setNativeAd(mAdView)
                // Set before returning so later onAdLoaded callbacks skip binding.
                nativeAdShown = true
                return
            } else {
                // Control then falls through to the NATIVE4DC check, so with both entries unusable
                // requestNativeAd runs twice.
                requestNativeAd()
            }
        }
        if (hasNative4dc) {
            val cached = AdCache.get(AdsCacheData.AdCachePosition.NATIVE4DC)
            var mAdView = cached?.nativeAd?.adMobNativeAd
            var buttonStatus: Int
            if (cached != null && mAdView != null && cached.nativeAd?.isFinish == true && cached.nativeAd?.isShowed != true) {
                adTemplate?.visibility = View.VISIBLE
                adviewGroup?.visibility = View.VISIBLE
                cached.nativeAd?.nativeAdLoader?.setPosition(position)
                mAdView = cached.nativeAd?.adMobNativeAd
                buttonStatus = cached.nativeAd?.adButtonStatus ?: 2
                val nativeAdConfig = AdTemplateStyle()
                nativeAdConfig.buttonStatus = buttonStatus
                nativeAdConfig.styleType = 5
                adTemplate?.setStyles(nativeAdConfig)
                adTemplate?.setNativeAd(mAdView)
                nativeAdShown = true
                return
            } else {
                requestNativeAd()
            }
        }
    }

    var backLayout: LinearLayout? = null
    var retryText: TextView? = null
    var changeNodeText: TextView? = null
    var adviewGroup: LinearLayout? = null
    var adTemplate: TemplateView? = null
    var cancelFromUser = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_connect_error)
        // cancelFromUser stays false when the extra is absent. It picks between the cancel strings
        // and the error strings below.
        if (getIntent() != null) {
            cancelFromUser = getIntent().getBooleanExtra("cancel_from_user", false)
        }
        backLayout = findViewById(R.id.ll_back)
        retryText = findViewById(R.id.tv_retry_connect)
        changeNodeText = findViewById(R.id.tv_change_node)
        adviewGroup = this.findViewById(R.id.adview_group)
        adTemplate = findViewById(R.id.ad_template)

        findViewById<TextView>(R.id.tv_error_title).let {
            if (cancelFromUser) {
                it.text = getString(R.string.string_error_cancel_title)
            } else {
                it.text = getString(R.string.string_error_title)
            }
        }
        findViewById<TextView>(R.id.tv_1).let {
            if (cancelFromUser) {
                it.text = getString(R.string.string_error_cancel)
            } else {
                it.text = getString(R.string.error_sorry)
            }
        }
        // Each view gets its own listener, told apart by the integers 0, 1 and 2.
        backLayout?.setOnClickListener(ConnectErrorClickListener(this, 0))
        retryText!!.setOnClickListener(ConnectErrorClickListener(this, 1))
        changeNodeText!!.setOnClickListener(ConnectErrorClickListener(this, 2))
        // Called last, after adTemplate and adviewGroup are looked up, since binding sets their
        // visibility.
        bindCachedNativeAd()
    }

    override fun onDestroy() {
        // Pairs with the register in onCreate, so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        nativeAdShown = false
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(finishEvent: FinishEvent) {
        finish()
    }

    var nativeAdShown = false

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}

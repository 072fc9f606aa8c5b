/*
 * Shows the device's current IP, flag, city, country, region and coordinates, a map of that point,
 * and optionally a native ad. onCreate binds the views, builds the map WebView, wires the
 * listeners, then calls refreshConnectionInfo. refreshConnectionInfo first shows the stored
 * connection IP and flag, then overwrites every field from the location lookup callback. loadFlag
 * draws a flag from either a URL or a bundled asset and skips repeats by checking the view tag.
 * The ad block reuses a ready cached native ad from one of two cache slots, and otherwise requests
 * a new one; EventBus registration in onCreate is undone in onDestroy.
 */
package com.talrolor.free.vpn.activity


import app.ads.AdTemplateStyle
import app.ads.AdCache
import app.callback.LocalInfoCallback
import app.connect.AdsNetworkManager
import app.callback.RoundedCornersTransformation
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.admob.TemplateView
import com.talrolor.free.vpn.data.LocalInfo
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.AdsPolicy.isEnabled
import com.talrolor.free.vpn.utils.ConnectionConstants
import com.google.android.gms.ads.nativead.NativeAd
import com.tencent.mmkv.MMKV
import java.io.IOException
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.listeners.ClickDispatcher
import app.listeners.ConsumeTouchListener
import app.listeners.LocationChromeClient
import app.listeners.LocationPageClient
import handlers.ToolbarClickListener
import events.FinishEvent
import com.bumptech.glide.Glide
import app.ads.InterstitialAdManager

class LocationActivity : BaseAdActivity() {
    var ipView: TextView? = null
    var flagView: ImageView? = null
    var cityView: TextView? = null
    var countryView: TextView? = null
    var regionView: TextView? = null
    var latitudeView: TextView? = null
    var longitudeView: TextView? = null
    var mapWebView: WebView? = null
    var backLayout: LinearLayout? = null
    var refreshView: ImageView? = null
    var adTemplate: TemplateView? = null
    var loadingBar: ProgressBar? = null
    var adGroupLayout: LinearLayout? = null

    /**
     * The single %s receives "lat,long"; for example, latitude "40.7" and longitude "-74.0" give
     * center=40.7,-74.0 at zoom 12.
     */
    val mapUrlFormat = "https://www.google.com/maps/@?api=1&map_action=map&center=%s&zoom=12"

    @Synchronized
    fun loadNativeAd() {
        InterstitialAdManager.obtain().loadAd(AdsCacheData.Position.MAPNATIVEAD, AdsCacheData.AdType.NATIVEAD)
    }

    /**
     * Set in onCreate before refreshConnectionInfo runs; while it is null, the safe call below
     * skips the lookup entirely.
     */
    var localInfoLoader: AdsNetworkManager? = null

    /**
     * Fills the screen in two stages: stored values for immediate display, then the lookup result
     * replaces them.
     */
    fun refreshConnectionInfo() {
        // Missing keys come back as the literal "NULL", which the checks below compare
        // case-insensitively.
        val kv: MMKV = MMKV.mmkvWithID("connection_data")
        var currentIp: String? = kv.decodeString("ip", "NULL")
        var serverCode: String? = kv.decodeString("image", "NULL")
        // Lowercased so it compares equal to the tag that loadFlag stores on the flag view.
        val flagCode = if (serverCode != null) serverCode.lowercase(Locale.getDefault()) else serverCode
        // The stored IP and flag are shown only while connected; for example, a stored ip of
        // "NULL" hides both views until the lookup answers.
        if (CyberApp.connectionState == ConnectionConstants.ConnectionState.CONNECTED) {
            if (!"NULL".equals(currentIp, true) && !"NULL".equals(flagCode, true)) {
                ipView?.text = currentIp
                ipView?.visibility = View.VISIBLE
                loadFlag(flagView, flagCode)
                flagView?.visibility = View.VISIBLE
            } else {
                flagView?.visibility = View.GONE
                ipView?.visibility = View.GONE
            }
        } else {
            // When not connected, the stored IP is not passed on; the lookup receives an empty
            // string instead.
            currentIp = ""
        }
        // The callback overwrites whatever was shown above; onError leaves the current views
        // unchanged.
        localInfoLoader?.fetchLocationInfo(currentIp, object : LocalInfoCallback {
            override fun onLocalInfo(info: LocalInfo) {
                if (info.localInfoFromMain.ip != null) {
                    ipView?.text = info.localInfoFromMain.ip
                    ipView?.visibility = View.VISIBLE
                } else {
                    ipView?.visibility = View.GONE
                }
                if (info.localInfoFromMain.country_code != null) {
                    loadFlag(flagView, info.localInfoFromMain.country_code.lowercase(Locale.getDefault()))
                    flagView?.visibility = View.VISIBLE
                } else {
                    flagView?.visibility = View.GONE
                }
                cityView?.text = info.localInfoFromMain.city
                countryView?.text = info.localInfoFromMain.country
                regionView?.text = info.localInfoFromMain.region
                latitudeView?.text = info.localInfoFromMain.latitude
                longitudeView?.text = info.localInfoFromMain.longitude
                // Centers the map on the looked-up coordinates, which are joined with a comma into
                // mapUrlFormat.
                mapWebView?.loadUrl(java.lang.String.format(mapUrlFormat, info.localInfoFromMain.latitude + "," + info.localInfoFromMain.longitude))
            }

            override fun onError() {}
        })
    }

    /**
     * The flag source is chosen by prefix: a name starting with "http" loads as a remote image,
     * and anything else loads as a bundled asset. Both paths draw the image with the same
     * RoundedCornersTransformation settings.
     */
    fun loadFlag(imageView: ImageView?, fileName: String?) {
        if (fileName == null) return
        // The tag holds the flag currently shown, so the same one is not loaded twice
        if (imageView != null && imageView.tag != null && imageView.tag as String == fileName) return
        // The tag is written before loading, so a second call with the same name returns at the
        // check above.
        imageView?.tag = fileName
        if (fileName.startsWith("http")) {
            if (imageView != null) {
                Glide.with(this).asBitmap().load(fileName)
                    .transform(RoundedCornersTransformation(this, 8, 0, 1, resources.getColor(R.color.gnt_gray), 15))
                    .into(imageView)
            }
        } else {
            var bitmap: Bitmap? = null
            try {
                bitmap = assets.open("flags/" + fileName.lowercase(Locale.getDefault()) + "@3x.png").use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (bitmap != null && imageView != null) {
                Glide.with(this).asBitmap().load(bitmap)
                    .transform(RoundedCornersTransformation(this, 8, 0, 1, resources.getColor(R.color.gnt_gray), 15))
                    .into(imageView)
            }
        }
    }

    /**
     * The back ad is requested before super, which finishes the activity.
     */
    override fun onBackPressed() {
        showBackAd()
        super.onBackPressed()
    }

    fun showBackAd() {
        // Nothing is shown when the ad policy disables the back position.
        if (isEnabled(AdsCacheData.Position.BACKAD)) {
            InterstitialAdManager.obtain().showAd(AdsCacheData.Position.BACKAD, this)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registered here and unregistered in onDestroy; EventBus needs the @Subscribe method
        // below for this call to succeed.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_location)
        localInfoLoader = AdsNetworkManager.get(CyberApp.instance)
        backLayout = findViewById<LinearLayout?>(R.id.ll_back)
        refreshView = findViewById<ImageView?>(R.id.iv_refresh)
        ipView = findViewById<TextView?>(R.id.tv_ip)
        flagView = findViewById<ImageView?>(R.id.iv_flag)
        cityView = findViewById<TextView?>(R.id.tv_city)
        countryView = findViewById<TextView?>(R.id.tv_country)
        regionView = findViewById<TextView?>(R.id.tv_region)
        latitudeView = findViewById<TextView?>(R.id.tv_latitude)
        longitudeView = findViewById<TextView?>(R.id.tv_longitude)
        loadingBar = findViewById<ProgressBar?>(R.id.pb_loading)
        adGroupLayout = findViewById<LinearLayout?>(R.id.adview_group)
        adTemplate = findViewById<TemplateView?>(R.id.ad_template)
        val mapLayout = findViewById<LinearLayout>(R.id.ll_map)
        // If WebView construction throws, mapWebView stays null, and the null checks below skip
        // adding and wiring the map.
        try {
            val webView = WebView(this)
            mapWebView = webView
            // -1, -1 are MATCH_PARENT for width and height, so the map fills ll_map.
            webView.setLayoutParams(ViewGroup.LayoutParams(-1, -1))
            val webView2 = mapWebView
            val settings = webView2?.getSettings()
            settings?.setJavaScriptEnabled(true)
            val webView3 = mapWebView
            webView3?.setWebChromeClient(LocationChromeClient(this))
            val webView4 = mapWebView
            webView4?.setWebViewClient(LocationPageClient(this))
        } catch (ignored: Exception) {}
        val webView5 = mapWebView
        if (webView5 != null && mapLayout != null) {
            mapLayout.addView(webView5)
        }
        // The container and the WebView each get their own click and touch listeners.
        mapLayout.setOnClickListener(ClickDispatcher.locationClickListener)
        mapLayout.setOnTouchListener(ConsumeTouchListener.DEFAULT)
        val webView6 = mapWebView
        webView6?.setOnClickListener(ClickDispatcher.locationClickListenerAlt)
        val webView7 = mapWebView
        webView7?.setOnTouchListener(ConsumeTouchListener.ALTERNATE)
        refreshView?.setOnClickListener(ToolbarClickListener(this, 0))
        backLayout?.setOnClickListener(ToolbarClickListener(this, 1))
        // The lookup starts before the ad block, because that block may return early from
        // onCreate.
        refreshConnectionInfo()
        if (isEnabled(AdsCacheData.Position.MAPNATIVEAD)) {
            var nativeAd: NativeAd?
            val hasConnectedAd = AdCache.contains(AdsCacheData.AdCachePosition.NATIVE4C)
            val hasDisconnectedAd = AdCache.contains(AdsCacheData.AdCachePosition.NATIVE4DC)
            if (hasConnectedAd) {
                val adCacheData = AdCache.get(AdsCacheData.AdCachePosition.NATIVE4C)
                nativeAd = if (adCacheData?.nativeAd != null) adCacheData.nativeAd.getAdMobNativeAd() else null
                // A cached ad is reused only if it exists, has finished loading and has not been
                // shown yet.
                if (adCacheData != null && nativeAd != null && adCacheData.nativeAd != null && adCacheData.nativeAd.isFinish() && (adCacheData.nativeAd == null || !adCacheData.nativeAd.isShowed())) {
                    adTemplate?.visibility = View.VISIBLE
                    adGroupLayout?.visibility = View.VISIBLE
                    // The loader's position is switched to MAPNATIVEAD before the ad is displayed
                    // on this screen.
                    adCacheData.nativeAd?.nativeAdLoader?.setPosition(AdsCacheData.Position.MAPNATIVEAD)
                    nativeAd = if (adCacheData.nativeAd != null) adCacheData.nativeAd.getAdMobNativeAd() else null
                    // The button status comes from the cached ad, with 2 as the fallback when no
                    // ad object is present. Style type 5 is the template variant set for this
                    // screen.
                    val okStatus = if (adCacheData.nativeAd != null) adCacheData.nativeAd.getAdButtonStatus() else 2
                    val fNativeAdStyles = AdTemplateStyle()
                    fNativeAdStyles.buttonStatus = okStatus
                    fNativeAdStyles.styleType = 5
                    adTemplate?.setStyles(fNativeAdStyles)
                    adTemplate?.setNativeAd(nativeAd)
                    // Returns from onCreate once an ad is placed, so the fallback load is skipped.
                    return
                }
                // The cached ad is unusable, so a fresh map native ad is requested.
                loadNativeAd()
            }
            if (hasDisconnectedAd) {
                val adCacheData2 = AdCache.get(AdsCacheData.AdCachePosition.NATIVE4DC)
                nativeAd = if (adCacheData2?.nativeAd != null) adCacheData2.nativeAd.getAdMobNativeAd() else null
                if (adCacheData2 != null && nativeAd != null && adCacheData2.nativeAd != null && adCacheData2.nativeAd.isFinish() && (adCacheData2.nativeAd == null || !adCacheData2.nativeAd.isShowed())) {
                    adTemplate?.visibility = View.VISIBLE
                    adGroupLayout?.visibility = View.VISIBLE
                    adCacheData2.nativeAd?.nativeAdLoader?.setPosition(AdsCacheData.Position.MAPNATIVEAD)
                    nativeAd = if (adCacheData2.nativeAd != null) adCacheData2.nativeAd.getAdMobNativeAd() else null
                    val statusNum = if (adCacheData2.nativeAd != null) adCacheData2.nativeAd.getAdButtonStatus() else 2
                    val styles = AdTemplateStyle()
                    styles.buttonStatus = statusNum
                    styles.styleType = 5
                    adTemplate?.setStyles(styles)
                    adTemplate?.setNativeAd(nativeAd)
                    return
                }
                // Same fallback as above, for the disconnected slot.
                loadNativeAd()
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(finishEvent: FinishEvent) {}

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}

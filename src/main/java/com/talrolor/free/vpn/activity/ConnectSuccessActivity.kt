/*
 * Shows the report screen after a connection is made. It displays the server flag or remote image,
 * the IP, the city, a random percentage, the device model, the elapsed-time string and the
 * download and upload totals. A shimmer skeleton fills the ad slot until a cached native ad can be
 * shown. onCreate reads the "connection_data" MMKV store, fills the views, then calls
 * showNativeAdIfReady; onAdLoaded and onAdFailed call it again while no ad is shown, steered by
 * the shared adShown and adFailed flags. A non-exported receiver refreshes the stats on time
 * broadcasts and closes the screen on a report-close broadcast.
 */
package com.talrolor.free.vpn.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.AdsPolicy
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.admob.TemplateView
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.data.cache.AdsCacheData.AdCachePosition
import com.talrolor.free.vpn.data.cache.AdsCacheData.AdType
import com.talrolor.free.vpn.data.cache.AdsCacheData.Position
import com.talrolor.free.vpn.utils.ConnectionConstants.ConnectionState
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.ViewSkeletonScreen
import com.google.android.gms.ads.nativead.NativeAd
import com.tencent.mmkv.MMKV
import java.io.IOException
import java.util.Locale
import java.util.Random
import app.ads.AdCache
import app.ads.InterstitialAdManager
import app.ads.AdTemplateStyle
import app.ui.layout.ConnectSuccessBinding
import events.FinishEvent
import app.callback.RoundedCornersTransformation
import kotlinx.coroutines.launch
import app.listeners.FinishClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConnectSuccessActivity : BaseAdActivity() {

   companion object {
      const val DEFAULT_CODE = 0
   }

   lateinit var mBinding: ConnectSuccessBinding
   /**
    * Set once a native load fails, which lets showNativeAdIfReady use the NATIVE4DC cache even
    * while connected; onDestroy sets it back to false.
    */
   var adFailed = false
   var adViewGroup: FrameLayout? = null
   /**
    * Becomes true after an ad is bound; from then on onAdLoaded and onAdFailed no longer try to
    * show one.
    */
   var adShown = false
   var nativeAd: NativeAd? = null
   var adTemplateView: TemplateView? = null
   var skeletonScreen: ViewSkeletonScreen? = null

   var msgReceiver: MsgReceiver? = null
   var skeletonView: LinearLayout? = null

   /**
    * "NULL" matches the MMKV decode defaults used in onCreate, so a missing key shows as "null"
    * once lowercased.
    */
   var imageUrl = "NULL"
   var city = "NULL"

   @Synchronized
   fun requestNativeAd() {
      InterstitialAdManager.obtain().loadAd(Position.CONNECTREPORTAD, AdType.NATIVEAD, this)
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   fun onEventMessage(finishEvent: FinishEvent) {
   }

   override fun onAdFailed(position: AdCachePosition, type: AdType) {
      lifecycleScope.launch {
         // The block runs each time the activity reaches RESUMED, so a callback that arrives in
         // the background waits until resume, and it runs again on every later resume; the adShown
         // check stops a second bind.
         repeatOnLifecycle(Lifecycle.State.RESUMED) {
            if (type == AdType.NATIVEAD) {
               adFailed = true
               if (!adShown) {
                  showNativeAdIfReady()
               }
            }
         }
      }
   }

   /**
    * Does nothing if the inner connected ad was already shown, the state is not CONNECTED, or the
    * CONNECTAD position is disabled.
    */
   fun showConnectAd() {
      if (AdsCacheData.INNER_AD_CONNECTED_SHOWED) {
         return
      }
      if (CyberApp.connectionState !== ConnectionState.CONNECTED || !AdsPolicy.isEnabled(
            Position.CONNECTAD
         )
      ) {
         return
      }
      InterstitialAdManager.obtain()
         .showAd(Position.CONNECTAD, this)
   }

   override fun onBackPressed() {
      // Called before super so the interstitial is asked for before the back press closes the
      // activity.
      showConnectAd()
      super.onBackPressed()
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      EventBus.getDefault().register(this)
      mBinding = ConnectSuccessBinding.inflate(layoutInflater)

      setContentView(mBinding.rootView)

      msgReceiver = MsgReceiver()
      val intentFilter = IntentFilter()
      intentFilter.addAction("fp_connect_report_broadcast")
      intentFilter.addAction("cyber_connect_time_broadcast")
      intentFilter.addAction("cyber_connect_data_statistics")
      // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; onDestroy unregisters this
      // receiver.
      ContextCompat.registerReceiver(this, msgReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

      findViewById<LinearLayout>(R.id.ll_back)?.setOnClickListener(FinishClickListener(this@ConnectSuccessActivity))
      adViewGroup = findViewById(R.id.adview_group)
      skeletonView = findViewById(R.id.skeleton)
      adTemplateView = findViewById(R.id.ad_template)
      // The shimmer covers skeletonView until showNativeAdIfReady hides it and sets the view to
      // GONE.
      skeletonScreen = Skeleton.bind(skeletonView)
         .load(R.layout.layout_skeleton_screen)
         .duration(1000)
         .shimmer(true)
         .angle(30)
         .show()

      val connectionInfo = MMKV.mmkvWithID("connection_data")

      var image = connectionInfo.decodeString("image", "NULL")
      // Lowercased once here, both for the flag asset name and for a URL.
      imageUrl = image.lowercase(Locale.getDefault())

      city = connectionInfo.decodeString("city", "NULL").lowercase(Locale.getDefault())

      val iconView = mBinding.adIcon
      // The view's tag holds the last image key, so the same key is not loaded into the icon
      // twice.
      imageUrl?.let { image ->
         if (iconView.tag != null && (iconView.tag as String) == image) return@let
         iconView.tag = image

         if (image.startsWith("http")) {
            val c = Glide.with(this@ConnectSuccessActivity)
               .asBitmap()
               .load(image)
            c.transform(
               RoundedCornersTransformation(
                  this@ConnectSuccessActivity, 8, 0, 1, resources.getColor(R.color.gnt_gray), 15
               )
            ).into(iconView)
         } else {
            var bitmap: Bitmap? = null
            val imageName = image.lowercase(Locale.getDefault())
            try {
               val inputStream = assets.open("flags/${imageName}@3x.png")
               bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
               e.printStackTrace()
            }

            if (bitmap != null) {
               Glide.with(this@ConnectSuccessActivity)
                  .asBitmap()
                  .load(bitmap)
                  .transform(
                     RoundedCornersTransformation(
                        this@ConnectSuccessActivity, 8, 0, 1, resources.getColor(R.color.gnt_gray), 15
                     )
                  )
                  .into(iconView)
            }
         }
      }

      val string = connectionInfo.decodeString("ip", "NULL")
      val trim = string.trim()
      // Whitespace-only text gives an empty headline; the "NULL" default trims to non-empty, so a
      // missing IP shows "IP:NULL".
      if (trim.isNotEmpty()) {
         mBinding.tvHeadline.text = "IP:$trim"
      } else {
         mBinding.tvHeadline.text = ""
      }

      mBinding.tvAdvertiser.setText(city)

      // nextInt(50) gives 0..49, so the value shown is 10..59, e.g. "37%".
      val nextInt = Random().nextInt(50) + 10
      mBinding.tvBody.setText("$nextInt%")

      mBinding.tvRating.setText(Build.MODEL)

      updateStats()

      showNativeAdIfReady()
   }

   /**
    * Makes the h, m and s unit letters of the countdown string half size. For "02h 10m 05s" the
    * spans fall at 2, 6 and 10. indexOf gives -1, never null, when a letter is absent; setSpan
    * then throws and the catch shows the plain string.
    */
   fun updateStats() {
      try {
         val spannable = SpannableStringBuilder(AdsCacheData.StringCountDownForReport)
         // indexOf finds only the first match, so a letter that occurs twice is styled once.
         val indexHour = AdsCacheData.StringCountDownForReport?.indexOf("h", 0)
         val indexMin = AdsCacheData.StringCountDownForReport?.indexOf("m", 0)
         val indexSec = AdsCacheData.StringCountDownForReport?.indexOf("s", 0)
         if (indexHour != null) {
            spannable.setSpan(RelativeSizeSpan(0.5f), indexHour, indexHour + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
         }
         if (indexMin != null) {
            spannable.setSpan(RelativeSizeSpan(0.5f), indexMin, indexMin + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
         }
         if (indexSec != null) {
            spannable.setSpan(RelativeSizeSpan(0.5f), indexSec, indexSec + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
         }
         mBinding.textViewAd.setText(spannable)
      } catch (e: Exception) {
         mBinding.textViewAd.setText(AdsCacheData.StringCountDownForReport)
      }

      // The download total goes to tvPrice and the upload total to tvStore, both formatted by
      // AdsPolicy.formatBytes.
      mBinding.tvPrice.setText(AdsPolicy.formatBytes(AdsCacheData.download.toLong()))
      mBinding.tvStore.setText(AdsPolicy.formatBytes(AdsCacheData.upload.toLong()))
   }

   override fun onAdLoaded(position: AdCachePosition, type: AdType) {
      lifecycleScope.launch {
         repeatOnLifecycle(Lifecycle.State.RESUMED) {
            if (type == AdType.NATIVEAD) {
               if (!adShown) {
                  showNativeAdIfReady()
               }
            }
         }
      }
   }

   override fun onDestroy() {
      EventBus.getDefault().unregister(this)
      adFailed = false
      adShown = false

      // HomeActivity's flag is cleared only while connected.
      if (CyberApp.connectionState === ConnectionState.CONNECTED) HomeActivity.nativeAdShown =
         false
      if (msgReceiver != null) {
         // Non-null after onCreate, so the receiver registered there is always the one removed.
         unregisterReceiver(msgReceiver!!)
      }
      super.onDestroy()
   }

   fun showNativeAdIfReady() {

      if (!AdsPolicy.isEnabled(Position.CONNECTREPORTAD)) return
      // A cached ad is used only when its AdMob object exists, its load is finished and it has not
      // been shown.
      if (AdCache.contains(AdCachePosition.NATIVE4C)) {
         val cacheData = AdCache.get(AdCachePosition.NATIVE4C)
         if (cacheData?.nativeAd?.getAdMobNativeAd() != null && cacheData.nativeAd?.isFinish() == true && cacheData.nativeAd?.isShowed() != true
         ) {
            adTemplateView?.visibility= View.VISIBLE
            adViewGroup?.visibility= View.VISIBLE

            // Moves the cached ad to this screen's position before it is bound.
            cacheData.nativeAd?.nativeAdLoader?.setPosition(Position.CONNECTREPORTAD)
            nativeAd = cacheData.nativeAd?.getAdMobNativeAd()

            // Falls back to button status 2 when the cached ad has none.
            val buttonAngle= cacheData.nativeAd?.adButtonStatus ?: 2
            val nativeAdHolder = AdTemplateStyle()
            nativeAdHolder.buttonStatus= buttonAngle
            nativeAdHolder.styleType= 5

            adTemplateView?.setStyles(nativeAdHolder)
            nativeAd?.let {
               adTemplateView?.setNativeAd(it)
            }

            // Hides the shimmer only after the ad view has been given its content.
            if (skeletonScreen != null) {
               skeletonScreen?.hide()
               skeletonView?.visibility = View.GONE
            }
            adShown = true
            return
         }
         // A NATIVE4C entry that cannot be used starts a new load, then control falls through to
         // the NATIVE4DC check. If no NATIVE4C entry exists, no load is asked for here.
         requestNativeAd()
      }

      // The disconnected-state cache is used when not connected or after the report ad failed to load
      if (AdCache.contains(AdCachePosition.NATIVE4DC) && ((CyberApp.connectionState === ConnectionState.DISCONNECTED) || adFailed)) {
         val cacheData = AdCache.get(AdCachePosition.NATIVE4DC)
         if (cacheData?.nativeAd?.getAdMobNativeAd() != null && cacheData.nativeAd?.isFinish() == true && cacheData.nativeAd?.isShowed() != true
         ) {
            adTemplateView?.visibility= View.VISIBLE
            adViewGroup?.visibility= View.VISIBLE

            cacheData.nativeAd?.nativeAdLoader?.setPosition(Position.CONNECTREPORTAD)
            nativeAd = cacheData.nativeAd?.getAdMobNativeAd()

            val buttonAngle= cacheData.nativeAd?.adButtonStatus ?: 2
            val nativeAdHolder = AdTemplateStyle()
            nativeAdHolder.buttonStatus= buttonAngle
            nativeAdHolder.styleType= 5

            adTemplateView?.setStyles(nativeAdHolder)
            nativeAd?.let {
               adTemplateView?.setNativeAd(it)
            }

            if (skeletonScreen != null) {
               skeletonScreen?.hide()
               skeletonView?.visibility = View.GONE
            }
            adShown = true
            return
         }
         // When both caches hold entries that cannot be used, one call may ask for two loads.
         requestNativeAd()
      }
   }


   /**
    * Handles only the time and report-close actions and ignores any other action in the filter;
    * the close action finishes the activity only when the "fp_connect_report_close" extra is true.
    */
   inner class MsgReceiver : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
         when (intent.action) {
            "cyber_connect_time_broadcast" -> {
               updateStats()
            }

            "fp_connect_report_broadcast" -> {
               if (intent.getBooleanExtra("fp_connect_report_close", false)) {
                  this@ConnectSuccessActivity.finish()
               }
            }
         }
      }
   }
}

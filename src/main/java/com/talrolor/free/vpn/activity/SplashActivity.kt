/*
 * Splash screen that checks for a network, restores the saved server selection, queues two
 * InitTask jobs and loads the server list from cache or the network, then either opens the privacy
 * screen or schedules navigation. Every route to HomeActivity goes through goToHome. It may be
 * reached from the splash ad callbacks, from runnables posted on handler, or after a PrivacyEvent.
 * goToHome clears handler, so no delayed step fires once navigation has begun. EventBus
 * registration in onCreate must stay paired with unregistration in onDestroy, or PrivacyEvent
 * delivery would continue after the activity is destroyed.
 */
package com.talrolor.free.vpn.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.widget.TextView

import app.ads.InterstitialAdManager

import callbacks.AppConfigListener
import app.listeners.SplashRunnable
import app.listeners.SplashTimeoutRunnable

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.AdsPolicy
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.utils.DeviceUtils
import com.tencent.mmkv.MMKV

import events.PrivacyEvent

import app.util.WorkExecutor
import app.util.CacheManager

import java.util.ArrayList

import app.network.RequestQueueSingleton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.connect.AdsNetworkManager
import app.connect.InitTask

import splash.NetErrorClickListener
import app.speedtest.ActivityFinishListener
import app.listeners.ServerListErrorListener
import app.speedtest.HeaderStringRequest
import app.speedtest.PeersInfoResponseListener
import app.speedtest.ServerListHandler

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseAdActivity() {
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * activity, so posted runnables run on that thread.
     */
    @SuppressLint("HandlerLeak")
    class SplashHandler : Handler()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * All delayed navigation steps are posted here, so removeCallbacksAndMessages(null) on this
     * handler cancels every pending one at once.
     */
    val handler = SplashHandler()
    var fadeAnimator: ObjectAnimator? = null
    var presenter: ServerListHandler? = null
    @JvmField
    var navigating = false
    /**
     * Set by onAdShown for interstitials, it makes loadSplashAd return early, so a later retry
     * such as the one in onAdFailed does not show a second ad.
     */
    var interstitialShown = false
    /**
     * Set when the timed step waits for the splash ad.
     */
    @JvmField
    var waitingForAd = false

    /**
     * Returns without navigating once an interstitial has been shown or when
     * CyberApp.isInitialized is set. Debug mode uses the hot position, otherwise the cold one.
     * With the ads config loaded and the position not used up, the ad is shown and its callbacks
     * navigate; otherwise it goes home directly.
     */
    fun loadSplashAd() {
        if (interstitialShown) return
        if (CyberApp.isInitialized) return
        val position = if (CyberApp.isDebugMode) {
            AdsCacheData.Position.SPLASHADHOT
        } else {
            AdsCacheData.Position.SPLASHADCOLD
        }
        // The ad is used only when the ads info list is non-empty and the position is not expired;
        // an empty list goes home at once even if the position is still valid.
        val expired = AdsPolicy.isAdExpired(position)
        val cached = AdsCacheData.adsInfoList.isNotEmpty() && !expired
        if (cached) {
            InterstitialAdManager.obtain().showAd(
                position,
                this,
                object : InterstitialAdManager.AdCallback {
                    // Both callbacks lead to goToHome, so home opens on whichever one
                    // InterstitialAdManager invokes.
                    override fun onPrepare() {
                        goToHome()
                    }
                    override fun onComplete() {
                        goToHome()
                    }
                }
            )
        } else {
            goToHome()
        }
    }

    override fun onAdShown(
        position: AdsCacheData.AdCachePosition,
        level: AdsCacheData.Position,
        adType: AdsCacheData.AdType
    ) {
        // Other ad types leave the flag unset, so they do not block loadSplashAd.
        if (adType == AdsCacheData.AdType.INTERSTITIALAD) {
            interstitialShown = true
        }
    }

    override fun onAdFailed(
        position: AdsCacheData.AdCachePosition,
        adType: AdsCacheData.AdType
    ) {
        // An interstitial failure retries the splash ad logic; if that throws, HomeActivity is
        // started from the application context, which needs FLAG_ACTIVITY_NEW_TASK because it is
        // not an Activity, and this screen finishes.
        if (adType == AdsCacheData.AdType.INTERSTITIALAD) {
            try {
                loadSplashAd()
            } catch (e: Exception) {
                val context = CyberApp.getAppContext()
                try {
                    context.startActivity(Intent(context, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
                finish()
            }
        }
    }

    fun scheduleNavigation(useSplashAd: Boolean) {
        // Two steps are posted: a timeout step at 2500 ms and SplashRunnable at 9000 ms; if
        // goToHome runs before 9000 ms, its handler clearing drops the later post.
        handler.postDelayed(SplashTimeoutRunnable(this, useSplashAd), 2500L)
        handler.postDelayed(SplashRunnable(this, 0), 9000L)
    }

    fun goToHome() {
        navigating = true
        // Clearing here stops any scheduled runnable or the PrivacyEvent post from running after
        // navigation has started.
        handler.removeCallbacksAndMessages(null)
        // Start from the top alive activity while in foreground, otherwise from the application
        val host: Context = if (AppUtils.isAppForeground()) {
            // Uses the first activity that ActivityUtils reports as alive, and falls back to the
            // application when none is.
            ActivityUtils.getActivityList().firstOrNull { ActivityUtils.isActivityAlive(it) }
                ?: Utils.getApp()
        } else {
            Utils.getApp()
        }
        val intent = Intent()
        // An explicit component is built from the host's package name and checked with
        // queryIntentActivities before starting; if it does not resolve, the code only logs.
        intent.setComponent(ComponentName(host.packageName, HomeActivity::class.java.name))
        if (Utils.getApp().packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size <= 0
        ) {
            Log.e("ActivityUtils", "intent is unavailable")
        } else {
            // A non-Activity context such as the application needs FLAG_ACTIVITY_NEW_TASK to start
            // an activity.
            if (host !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            host.startActivity(intent)
        }
        // Runs even when the intent is unavailable, so the splash always closes here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onEventMessage to receive PrivacyEvent.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_splash)

        val msgText = findViewById<TextView>(R.id.tv_msg)
        fadeAnimator = ObjectAnimator.ofFloat(msgText, "alpha", 0.0f, 1.0f)
        // The animator is created even when the view is missing, but it is configured and started
        // only when the view exists. It fades alpha from 0 to 1 over 4000 ms and reverses forever,
        // giving an 8000 ms pulse until onDestroy cancels it.
        if (msgText != null) {
            try {
                fadeAnimator?.setDuration(4000L)
                fadeAnimator?.repeatCount = ValueAnimator.INFINITE
                fadeAnimator?.repeatMode = ValueAnimator.REVERSE
                fadeAnimator?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val cacheMgr = AdsNetworkManager.get(CyberApp.getAppContext())
        // Later steps use the presenter's activity and callback for the dialog, the InitTask jobs
        // and the server-list request.
        presenter = ServerListHandler(this, null, cacheMgr)

        // Without a network, stop on the error dialog.
        var hasWifi = false
        var hasMobile = false
        val ctx = CyberApp.getAppContext()
        // Scans every network for a connected WIFI or MOBILE type; any exception is treated as
        // having no network.
        try {
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            @Suppress("DEPRECATION")
            for (info in cm.allNetworkInfo) {
                if (info.typeName.equals("WIFI", ignoreCase = true) && info.isConnected) hasWifi = true
                if (info.typeName.equals("MOBILE", ignoreCase = true) && info.isConnected) hasMobile = true
            }
        } catch (ignored: Exception) {
            hasWifi = false
            hasMobile = false
        }

        if (!hasWifi && !hasMobile) {
            presenter?.let { p ->
                val dialog = per.goweii.anylayer.dialog.DialogLayer(p.activity)
                dialog.contentView(R.layout.layout_net_error)
                dialog.cancelableOnClickKeyBack(true)
                dialog.cancelableOnTouchOutside(false)
                dialog.backgroundColorRes(R.color.dialog_background)
                val dismissListener = ActivityFinishListener(this)
                dialog.addOnDismissListener(dismissListener)
                dialog.onClick(NetErrorClickListener(dialog, this), R.id.tv_ok)
                dialog.show()
            }
            return
        }

        // Restore the saved server selection and fetch the configs.
        val mmkv = MMKV.mmkvWithID("connection_data")
        // decodeString returns "NULL" for a missing key, so the null checks below catch only a
        // null return; on a fresh install each selection field is set to the string "NULL".
        val triplet = Triple(
            mmkv.decodeString("id", "NULL"),
            mmkv.decodeString("city", "NULL"),
            mmkv.decodeString("image", "NULL")
        )
        val (id, city, image) = triplet
        if (id != null) CyberApp.selectedServerId = id
        if (city != null) CyberApp.selectedNodeKey = city
        if (image != null) CyberApp.selectedEnSimpleName = image

        presenter?.let { p ->
            val manager = p.callback
            // Mode 0 is queued here and mode 2 in the next block, both on the same
            // WorkExecutor.executor.
            val task = InitTask(manager, 0)
            // The returned instance is discarded; the call comes before WorkExecutor.executor is
            // read.
            WorkExecutor.getInstance(manager.context)
            WorkExecutor.executor.execute(task)
        }
        presenter?.let { p ->
            val listener = AppConfigListener()
            val manager = p.callback
            val task = InitTask(manager, 2)
            WorkExecutor.getInstance(manager.context)
            WorkExecutor.executor.execute(task)
            Log.d("PEERSINFO_JSON", "   initAppConfig===>>")
            val lastPeersInfo = CacheManager.getInstance(CyberApp.getAppContext())
                .getString("save_last_time_peers_info_json")
            // TextUtils.isEmpty covers both null and "", so only a missing or blank cache triggers
            // the network request; otherwise the cached JSON goes straight to
            // handleServerListResponse with false.
            if (TextUtils.isEmpty(lastPeersInfo)) {
                val url = "https://api.vpnservice.example/software/dotcloud/app/version1.0/points/getlist?handsetId=32134130&implementor=" +
                    DeviceUtils.getDeviceId(p.activity)
                val responseListener = PeersInfoResponseListener(p, listener)
                val errorListener = ServerListErrorListener(null)
                val request: Request<String> = HeaderStringRequest(url, responseListener, errorListener)
                // Each attempt has a 15000 ms timeout, with up to 3 retries and a backoff
                // multiplier of 1.0, so the timeout stays 15 s and the worst case is 4 attempts,
                // about 60 s.
                request.setRetryPolicy(DefaultRetryPolicy(15000, 3, 1.0f))
                RequestQueueSingleton.getInstance(p.activity).addToRequestQueue(request)
            } else {
                p.handleServerListResponse(lastPeersInfo, listener, false)
            }
        }


        // Show the privacy screen, or schedule navigation to home.
        val isFirstLaunch = MMKV.defaultMMKV().decodeBool("is_new_user", true)
        if (isFirstLaunch) {
            try {
                // On first launch no navigation is scheduled here, so leaving the splash depends
                // on the PrivacyEvent from that screen. If the start fails, HomeActivity is opened
                // from the application context without finishing this activity.
                startActivity(Intent(this, PrivacyActivity::class.java))
            } catch (e: Exception) {
                val context = CyberApp.getAppContext()
                try {
                    context.startActivity(Intent(context, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        } else {
            scheduleNavigation(true)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Cancelling matters because the animator repeats forever and holds the text view.
        fadeAnimator?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Block back navigation during splash
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: PrivacyEvent) {
        if (event.agreed) {
            // Agreement replaces all pending posts with a single SplashRunnable(this, 1) after
            // 2000 ms; refusal just closes the splash.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(SplashRunnable(this, 1), 2000L)
        } else {
            finish()
        }
    }
}

/*
 * Picks a cached interstitial ad and shows it, or requests a new one, through a lazily created
 * singleton. showAd first checks AdsPolicy for the position. It then prefers a finished
 * INTERSTITIAL4C cache entry, falls back to a finished INTERSTITIAL4DC entry, and hands the chosen
 * entry to tryShowAd. Whenever nothing gets shown, loadAd posts a PositionAdTask to the UI thread.
 * After that, INNER_AD_SHOWING is cleared and the callback is completed. The appContext stored by
 * loadAd is reused by later reloads started from showAd.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.talrolor.free.vpn.AdsPolicy
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.activity.HomeActivity
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.data.cache.AdsCacheData.AdType
import com.talrolor.free.vpn.data.cache.AdsCacheData.Position

class InterstitialAdManager {

    @JvmField val adsManager = AdsManager.getInstance(
        CyberApp.instance
    )

    var appContext: Context? = null

    @Synchronized
    fun tryShowAd(position: Position, activity: Activity, cached: AdCache.CachedAd?,
                  callback: AdCallback?): Boolean {
        Log.i(TAG, "准备展示")
        // A missing cache entry or a missing interstitial makes this return false, so the caller
        // falls through to loadAd.
        if (cached == null || cached.interstitialAd == null) {
            Log.i(TAG, "没有广告")
            return false
        }
        val interstitialAd = cached.interstitialAd?.getAdMobInterstitialAd()
        if (interstitialAd == null) {
            Log.i(TAG, "广告未加载完成")
            return false
        }

        // When there is a callback, onPrepare fires now and the actual show waits until a
        // HomeActivity resumes. The listener removes itself after the first such resume, so the
        // show runs once, on that resumed activity rather than the one passed in.
        if (callback != null) {
            callback!!.onPrepare()
            val callbackListener = object : Utils.ActivityLifecycleCallbacks() {
                override fun onActivityResumed(activity: Activity) {
                    if (activity is HomeActivity) {
                        ThreadUtils.runOnUiThread(BackgroundTask(cached, position, interstitialAd, activity))
                        ActivityUtils.removeActivityLifecycleCallbacks(this)
                    }
                }
            }
            ActivityUtils.addActivityLifecycleCallbacks(callbackListener)
        } else {
            if (cached.interstitialAd?.interstitialAdLoader != null) {
                InterstitialAdHolder.position = position
            }
            // The flag is set just before showing; showAd resets it to false only on paths where
            // nothing was shown.
            AdsCacheData.INNER_AD_SHOWING = true
            interstitialAd.show(activity)
        }
        return true
    }

    @Synchronized
    fun showAd(position: Position, activity: Activity, callback: AdCallback? = null, isWeixinClick: Boolean = false) {
        if (AdsPolicy.isEnabled(position)) {
            val id4DC = AdsCacheData.AdCachePosition.INTERSTITIAL4DC
            var ready4DC = false
            // ready4DC ends up true only if the entry exists and its interstitialAd reports
            // isFinish; a null at any step yields false.
            if (AdCache.contains(id4DC)) {
                ready4DC = AdCache.get(id4DC)?.let {
                    it.interstitialAd?.let { cached ->
                        cached.isFinish
                    }
                } ?: false
            }
            val id4C = AdsCacheData.AdCachePosition.INTERSTITIAL4C
            var showed = false
            if (AdCache.contains(id4C)) {
                showed = AdCache.get(id4C)?.let {
                    it.interstitialAd?.let { cached ->
                        cached.isFinish
                    }
                } ?: false
            }

            // 优先使用 INTERSTITIAL4C 缓存
            if (showed) {
                // If tryShowAd returns false, for example because the AdMob object is not loaded
                // yet, a fresh interstitial load is requested instead.
                if (tryShowAd(position, activity, AdCache.get(
                        id4C), callback)) {
                    return
                }
                loadAd(position, AdType.INTERSTITIALAD, appContext)
            } else if (ready4DC && !isWeixinClick) {
                if (tryShowAd(position, activity, AdCache.get(id4DC), callback)) {
                    return
                }
                loadAd(position, AdType.INTERSTITIALAD, appContext)
            } else {
                loadAd(position, AdType.INTERSTITIALAD, appContext)
            }
        }
        // This point is reached when the policy is disabled or no ad was shown; a successful
        // tryShowAd returns earlier and never calls onComplete here.
        AdsCacheData.INNER_AD_SHOWING = false
        if (callback != null) {
            callback!!.onComplete()
        }
    }

    fun loadAd(position: Position, adType: AdType,
               context: Context? = CyberApp.instance) {
        // showAd passes appContext explicitly, so before the first loadAd call it passes null
        // rather than the CyberApp default.
        appContext = context
        when (adType) {
            // INTERSTITIALAD maps to task kind 0 and NATIVEAD to kind 1; any other type loads
            // nothing.
            AdType.INTERSTITIALAD -> ThreadUtils.runOnUiThread(PositionAdTask(this,
                position, 0))

            AdType.NATIVEAD -> ThreadUtils.runOnUiThread(PositionAdTask(this,
                position, 1))

            else -> {
                // 什么都不加载
            }
        }
    }

    interface AdCallback {
        fun onComplete()

        fun onPrepare()
    }

    companion object {
        private const val TAG = "ADS_S_"

        @Volatile
        private var inst: InterstitialAdManager? = null

        fun obtain(): InterstitialAdManager {
            // This is double-checked locking on the @Volatile inst. The second check inside the
            // lock stops two racing callers from creating two instances.
            if (inst == null) {
                synchronized(this) {
                    inst = inst ?: InterstitialAdManager()
                }
            }
            return inst!!
        }

    }
}

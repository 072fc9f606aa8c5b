/*
 * Gives ad-aware screens one shared path for ad state. Each instance registers with
 * AdStatusNotifier and StatusNotifier on create and leaves both on destroy. onAdEvent turns each
 * ad state into one of four overridable hooks, and onFinish preloads ads once the config is
 * finished.
 */
package com.talrolor.free.vpn.activity

import android.os.Bundle
import app.ads.AdStatusNotifier
import app.ads.InterstitialAdManager
import app.ads.StatusNotifier
import app.callback.AdEventCallback
import app.callback.FinishCallback
import com.talrolor.free.vpn.data.cache.AdsCacheData

open class BaseAdActivity : BaseActivity(), AdEventCallback, FinishCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // Locks on the class object because the listener list is shared by all activities. The
        // contains check stops duplicate registration.
        synchronized(AdStatusNotifier::class.java) {
            if (!AdStatusNotifier.listeners.contains(this)) {
                AdStatusNotifier.listeners.add(this);
                // Replays the last recorded state, so a screen created after an ad event still
                // receives it.
                onAdEvent(
                    AdStatusNotifier.state,
                    AdStatusNotifier.position,
                    AdStatusNotifier.adPosition,
                    AdStatusNotifier.adType
                )
            }
        }
        // Registers for onFinish, so that this screen starts the ad preload.
        StatusNotifier.addListener(this);
    }

    override fun onAdEvent(
        state: AdEventCallback.AdEvent,
        position: AdsCacheData.Position,
        adPosition: AdsCacheData.AdCachePosition,
        adType: AdsCacheData.AdType
    ) {
        // NONE and any other state fall into the empty branch, so no hook runs for them.
        when (state) {
            AdEventCallback.AdEvent.SHOWED ->
                onAdShown(
                    adPosition, position, adType
                )

            AdEventCallback.AdEvent.CLOSE ->
                onAdClosed(adPosition, adType)

            AdEventCallback.AdEvent.LOADED ->
                onAdLoaded(adPosition, adType)

            AdEventCallback.AdEvent.FAILED ->
                onAdFailed(
                    adPosition, adType
                )

            else -> {

            }
        }
    }

    /**
     * The hooks do nothing by default. Subclasses override only the ones they need.
     */
    open fun onAdFailed(adPosition: AdsCacheData.AdCachePosition, adType: AdsCacheData.AdType) {

    }

    open fun onAdClosed(adPosition: AdsCacheData.AdCachePosition, adType: AdsCacheData.AdType) {

    }

    open fun onAdShown(
        adPosition: AdsCacheData.AdCachePosition,
        currentPosition: AdsCacheData.Position,
        adType: AdsCacheData.AdType
    ) {

    }

    open fun onAdLoaded(adPosition: AdsCacheData.AdCachePosition, adType: AdsCacheData.AdType) {

    }

    override fun onDestroy() {
        synchronized(AdStatusNotifier::class.java) {
            // Resets the shared state to NONE before leaving, so the next activity's replay in
            // onCreate reaches the empty branch instead of re-firing this screen's last event.
            AdStatusNotifier.update(
                AdEventCallback.AdEvent.NONE,
                AdsCacheData.Position.NULL,
                AdsCacheData.AdCachePosition.INTERSTITIAL4DC,
                AdsCacheData.AdType.INTERSTITIALAD
            )
            AdStatusNotifier.listeners.remove(this)
        }
        // Removes this screen under the StatusNotifier lock, so the removal cannot overlap another
        // synchronized change to that list.
        synchronized(StatusNotifier::class.java) { StatusNotifier.listeners.remove(this) }
        super.onDestroy()
    }

    override fun onFinish(state: FinishCallback.Result) {

        when (state) {
            // Once the ads config is loaded (FINISH), preload both interstitial and native ads,
            // reporting back to this activity.
            FinishCallback.Result.FINISH -> {
                // Position NULL is passed for both loads, so the preload is not tied to a screen
                // position.
                InterstitialAdManager.obtain().loadAd(AdsCacheData.Position.NULL, AdsCacheData.AdType.INTERSTITIALAD, this)
                InterstitialAdManager.obtain().loadAd(AdsCacheData.Position.NULL, AdsCacheData.AdType.NATIVEAD, this)
            }
            else -> {}
        }
    }

}

package com.talrolor.free.vpn.activity

import android.os.Bundle
import app.ads2.AdStatusNotifier
import app.ads2.InterstitialAdManager
import app.ads2.StatusNotifier
import app.callback.AdStatusListener
import app.callback.FinishCallback
import com.talrolor.free.vpn.data.cache.AdsCacheData

open class BaseAdActivity : BaseActivity(), AdStatusListener, FinishCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // Lock on the class, the same lock onDestroy uses, so adding and replaying can't
        // interleave with an update or removal.
        synchronized(AdStatusNotifier::class.java) {
            if (!AdStatusNotifier.listeners.contains(this)) {
                AdStatusNotifier.listeners.add(this);
                // Replays the current state right away, so a newly created screen catches up on an
                // ad event that happened before it existed.
                onAdStatusChanged(
                    AdStatusNotifier.state,
                    AdStatusNotifier.position,
                    AdStatusNotifier.adPosition,
                    AdStatusNotifier.adType
                )
            }
        }
        StatusNotifier.register(this);
    }

    override fun onAdStatusChanged(
        state: AdStatusListener.AdState,
        position: AdsCacheData.Position,
        adPosition: AdsCacheData.AdCachePosition,
        adType: AdsCacheData.AdType
    ) {
        // States outside these four, such as NONE, are ignored.
        when (state) {
            AdStatusListener.AdState.SHOWN ->
                onAdShown(
                    adPosition, position, adType
                )

            AdStatusListener.AdState.CLOSED ->
                onAdClosed(adPosition, adType)

            AdStatusListener.AdState.LOADED ->
                onAdLoaded(adPosition, adType)

            AdStatusListener.AdState.FAILED ->
                onAdFailed(
                    adPosition, adType
                )

            else -> {

            }
        }
    }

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
            // Resets the shared state to NONE before leaving, so the next screen's replay doesn't
            // act on a stale ad event.
            AdStatusNotifier.update(
                AdStatusListener.AdState.NONE,
                AdsCacheData.Position.NULL,
                AdsCacheData.AdCachePosition.INTERSTITIAL4DC,
                AdsCacheData.AdType.INTERSTITIALAD
            )
            AdStatusNotifier.listeners.remove(this)
        }
        synchronized(StatusNotifier::class.java) { StatusNotifier.listeners.remove(this) }
        super.onDestroy()
    }

    override fun onFinish(state: FinishCallback.FinishState) {

        when (state) {
            // When every ad load has failed, retry both interstitial and native loads, reporting
            // back to this activity.
            FinishCallback.FinishState.FINISH_LOAD_ALL_ADS_FAIL -> {
                InterstitialAdManager.getInstance().loadAd(AdsCacheData.Position.NULL, AdsCacheData.AdType.INTERSTITIALAD, this)
                InterstitialAdManager.getInstance().loadAd(AdsCacheData.Position.NULL, AdsCacheData.AdType.NATIVEAD, this)
            }
        }
    }

}

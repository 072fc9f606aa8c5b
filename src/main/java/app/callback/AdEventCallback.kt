/*
 * Receives ad lifecycle events, each paired with the ad's position, cache slot and ad type.
 */
package app.callback

import com.talrolor.free.vpn.data.cache.AdsCacheData

interface AdEventCallback {
    enum class AdEvent {
        CLOSE,
        FAILED,
        LOADED,
        SHOWED,
        NONE,
        CLICK
    }

    fun onAdEvent(
        event: AdEvent,
        pos: AdsCacheData.Position,
        cachePos: AdsCacheData.AdCachePosition,
        adType: AdsCacheData.AdType
    )
}

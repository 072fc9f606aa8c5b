package com.talrolor.free.vpn.activity

import com.talrolor.free.vpn.data.cache.AdsCacheData
import kotlinx.coroutines.CoroutineScope

// Coroutine body run once an ad has loaded; refreshes the native ad for native ad types.
class AdLoadCoroutine(
    private val type: AdsCacheData.AdType,
    private val activity: HomeActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the native ad type refreshes the home screen; every other type returns without
        // doing anything.
        if (this.type == AdsCacheData.AdType.NATIVEAD) {
            val activity = this.activity
            val timeOutTimer = HomeActivity.timeOutTimer
            activity.updateNativeAd()
        }
    }
}

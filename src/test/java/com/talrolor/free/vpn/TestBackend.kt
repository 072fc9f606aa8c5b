package com.talrolor.free.vpn

import android.os.Looper
import app.ads2.AdCache
import app.ads2.StatusNotifier
import app.callback.FinishCallback
import backend.BackendServer
import com.talrolor.free.vpn.data.cache.AdsCacheData
import org.robolectric.Shadows.shadowOf

/** The backend replacement, started once for the test run; the app's request queue is pointed at it. */
object TestBackend {
    val server: BackendServer by lazy {
        BackendServer(0).start().also { System.setProperty("backend.url", it.url()) }
    }

    /** The ads config and cached ads are process-wide: each test starts from none, as a fresh app does. */
    fun resetAds() {
        AdsCacheData.adsInfoList.clear()
        StatusNotifier.currentState = FinishCallback.Result.NONE
        AdsCacheData.AdCachePosition.values().forEach { AdCache.remove(it) }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

/*
 * Shared by all test classes. server starts on first access; resetAds and setUpHost put
 * process-wide state into a known shape; answering overrides one path for the length of a block;
 * and waitFor is the polling helper every test waits with.
 */
package com.talrolor.free.vpn

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import app.ads.InterstitialAdRequester
import app.ads.NativeAdRequester
import app.ads.AdCache
import app.ads.StatusNotifier
import app.callback.FinishCallback
import backend.BackendServer
import com.talrolor.free.vpn.data.cache.AdsCacheData
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

/** The backend replacement, started once for the test run; the app's request queue is pointed at it. */
object TestBackend {
    val server: BackendServer by lazy {
        // Port 0 lets the system pick a free port. The property is set in the same step, so no
        // request can read the URL before the server is up.
        BackendServer(0).start().also { System.setProperty("backend.url", it.url()) }
    }

    /**
     * The ads config, cached ads and the requesters' once-a-second hold are process-wide: each test
     * starts from none, as a fresh app does.
     */
    fun resetAds() {
        // Zeroing lastRequestTime makes the next load look a full hold old, so it starts at once.
        ReflectionHelpers.setField(InterstitialAdRequester.instance(), "lastRequestTime", 0L)
        ReflectionHelpers.setField(NativeAdRequester.instance(), "lastRequestTime", 0L)
        AdsCacheData.adsInfoList.clear()
        // Set back to NONE so that a wait for FINISH waits for a new start, not the previous
        // test's.
        StatusNotifier.currentState = FinishCallback.Result.NONE
        AdsCacheData.AdCachePosition.values().forEach { AdCache.remove(it) }
    }

    /**
     * The host's part: utilcodex bound to this test's application (on a device its own content
     * provider does this once per process), the device's Android id, and the network: Wi-Fi,
     * connected or not (Robolectric's default network has no type name).
     */
    fun setUpHost(context: Context, connected: Boolean = true) {
        Utils.init(context.applicationContext as Application)
        Settings.System.putString(context.contentResolver, "android_id", "a1b2c3d4e5f60718")
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detail = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        val wifi = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state)
        // The factory takes no type name, so it is written into the private field directly.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi)
    }

    /** While the block runs, the test's own handler answers the path; the replacement's answers stay as they are. */
    fun <T> answering(path: String, handler: () -> String, block: () -> T): T {
        // The JDK server routes each request to the context with the longest matching path prefix.
        // Every answer here is 200, with the handler's bytes as the body.
        val context = server.http.createContext(path) { exchange ->
            val body = handler().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        try {
            return block()
        } finally {
            server.http.removeContext(context)
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The condition is checked first, so one that is already true returns without idling.
        // Otherwise each pass idles the main looper and pauses 20 ms, giving at most about 500
        // passes before the 10,000 ms limit fails the check.
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

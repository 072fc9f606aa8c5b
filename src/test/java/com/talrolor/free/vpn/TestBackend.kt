package com.talrolor.free.vpn

import android.os.Looper
import backend.BackendServer
import org.robolectric.Shadows.shadowOf

/** The backend replacement, started once for the test run; the app's request queue is pointed at it. */
object TestBackend {
    val server: BackendServer by lazy {
        BackendServer(0).start().also { System.setProperty("backend.url", it.url()) }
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

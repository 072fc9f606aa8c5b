/*
 * Drives one run through the real screens in order, opening each screen from the intent the
 * previous one started, so a screen that starts a different activity fails the check in open.
 * Simulated time moves only through advance and waitFor, which idle the main looper while
 * background threads do the network work.
 */
package com.talrolor.free.vpn

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.activity.ConnectSuccessActivity
import com.talrolor.free.vpn.activity.HomeActivity
import com.talrolor.free.vpn.activity.PrivacyActivity
import com.talrolor.free.vpn.activity.SplashActivity
import com.talrolor.free.vpn.service.ConnectInfoService
import com.talrolor.free.vpn.utils.ConnectionConstants.ConnectionState
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts the app as a user would, with Robolectric as its host and the backend replacement
 * running: the application, the launcher, the first-run consent (accepted), home, a connect and a
 * disconnect. It prints each screen it reaches. The host's part: the network, the services it
 * starts, and the clock.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            println("backend replacement on " + TestBackend.server.url())
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppHost::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Hidden views and their whole subtrees are skipped and blank texts are dropped, so the
     * printed line lists only what a user would see.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity) {
        println("== " + activity.javaClass.simpleName + ": " + texts(activity.window.decorView).joinToString(" | "))
    }

    private fun <T : Activity> open(type: Class<T>): T {
        // Consumes the next intent the app started and builds the screen from it, so any extras
        // reach the screen. A null intent or a different class fails, with the intent in the
        // message.
        val started = shadowOf(app).nextStartedActivity
        check(started?.component?.className == type.name) { "expected " + type.name + ", got " + started }
        return Robolectric.buildActivity(type, started).setup().get().also { show(it) }
    }

    private fun advance(seconds: Int) = repeat(seconds) {
        // Each step moves the looper clock one second, then sleeps 20 ms so background work can
        // post back; advance(5) covers five simulated seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(20)
    }

    @Test
    fun run() {
        println("== application: " + app.javaClass.simpleName + " started, device " + CyberApp.uniqueId)
        // Host setup comes before the service and the splash, so both see the Wi-Fi network and
        // the Android id.
        TestBackend.setUpHost(app)
        Robolectric.buildService(ConnectInfoService::class.java).create()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(splash)
        open(PrivacyActivity::class.java).findViewById<Button>(R.id.btn_accept).performClick()
        advance(5)
        val home = open(HomeActivity::class.java)
        home.findViewById<TextView>(R.id.tv_connect).performClick()
        // The state is polled for up to 10 seconds, with the looper idled in between.
        TestBackend.waitFor { CyberApp.connectionState == ConnectionState.CONNECTED }
        advance(3)
        show(home)
        // The success screen is expected after both the connect and the disconnect.
        open(ConnectSuccessActivity::class.java)
        home.findViewById<TextView>(R.id.tv_connect).performClick()
        TestBackend.waitFor { CyberApp.connectionState == ConnectionState.DISCONNECTED }
        show(home)
        open(ConnectSuccessActivity::class.java)
    }
}

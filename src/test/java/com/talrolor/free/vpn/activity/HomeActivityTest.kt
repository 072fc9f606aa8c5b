/*
 * Robolectric tests that drive HomeActivity through connect and disconnect against the local
 * backend, checking CyberApp's connection state, the next started activity, the header texts and
 * the connection timer. Each test gets a fresh HomeActivity and a created ConnectInfoService from
 * openHome. tearDown then stops the VPN, drains the main looper, destroys both and resets the
 * backend's ads, in that order. The main looper's clock moves only when tick or idle advance it,
 * so timeouts and per-second counters are stepped deliberately, while waitFor covers conditions
 * reached asynchronously. Static state in CyberApp, AdsCacheData and MMKV carries from test to
 * test unless a test sets it itself.
 */
package com.talrolor.free.vpn.activity

import android.os.Looper
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.TestBackend
import com.talrolor.free.vpn.TestBackend.waitFor
import com.talrolor.free.vpn.service.ConnectInfoService
import com.talrolor.free.vpn.utils.ConnectionConstants.ConnectionState
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.core.OpenVPNService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.talrolor.free.vpn.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import java.net.URI
import java.time.Duration

@RunWith(AppTestRunner::class)
class HomeActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Only reads the shared backend, so whatever its first access sets up happens once
            // before any test in the class.
            TestBackend.server
        }
    }

    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    /**
     * Created before the activity in openHome and destroyed after it in tearDown, so the service
     * outlives the screen on both ends.
     */
    private lateinit var service: ServiceController<ConnectInfoService>

    @Before
    fun openHome() {
        // The host's part: Robolectric records started services without running them.
        service = Robolectric.buildService(ConnectInfoService::class.java).create()
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked at once.
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = controller.get()
    }

    @After
    fun tearDown() {
        OpenVPNService.stopVpn()
        // Idling after stopVpn lets whatever the stop posts to the main looper run while the
        // activity and service still exist.
        shadowOf(Looper.getMainLooper()).idle()
        controller.destroy()
        service.destroy()
        TestBackend.resetAds()
    }

    /**
     * The CONNECTING check right after the click shows the click handler sets the state
     * synchronously on the main thread.
     */
    private fun connect(serverId: String) {
        CyberApp.selectedServerId = serverId
        home.findViewById<TextView>(R.id.tv_connect).performClick()
        assertEquals(ConnectionState.CONNECTING, CyberApp.connectionState)
    }

    /**
     * One simulated second per step, so each per-second callback fires separately; tick(3) runs
     * three steps. The 5 ms sleep gives work off the looper a moment between steps.
     */
    private fun tick(seconds: Long) = repeat(seconds.toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(5)
    }

    private fun text(id: Int) = home.findViewById<TextView>(id).text.toString()

    @Test
    fun connectShowsTheReportAndCountsTimeAndTrafficThenDisconnects() {
        connect("1")
        waitFor { CyberApp.connectionState == ConnectionState.CONNECTED }
        // The report screen has been started by the time the state reads CONNECTED.
        assertEquals(ConnectSuccessActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The layout gives the header's animations none of their own: once one is there and drawn, the visible one plays.
        val (hidden, shown) = listOf(R.id.lv_anim1, R.id.lv_anim3).map { home.findViewById<LottieAnimationView>(it) }
        // A minimal Lottie composition (10 by 10, frames 0 to 30 at 30 fps, no layers), just
        // enough to give each view something to play.
        val animation = """{"v":"5.7.4","fr":30,"ip":0,"op":30,"w":10,"h":10,"layers":[]}"""
        listOf(hidden, shown).forEach {
            it.setComposition(LottieCompositionFactory.fromJsonStringSync(animation, null).value!!)
            // Making the drawable visible is the trigger; the asserts below show only the shown
            // view starts playing on it.
            it.drawable.setVisible(true, false)
        }
        assertTrue(shown.isAnimating)
        assertFalse(hidden.isAnimating)
        // With the start tick, these three steps make four timer ticks, hence 00:00:04 below.
        tick(3)
        waitFor { text(R.id.tv_header_1) != "N/A" }
        // The service's timer ticks once at start, then every second.
        assertEquals("00:00:04", text(R.id.atv_time))
        // Passes only if at least one status report reached the backend; distinct collapses
        // repeats, so any number of reports gives this one-item list.
        assertEquals(listOf("status"), TestBackend.server.received.filter { it[0] == "status" }.map { it[0] }.distinct())

        home.findViewById<TextView>(R.id.tv_connect).performClick()
        waitFor { CyberApp.connectionState == ConnectionState.DISCONNECTED }
        // After disconnect the button goes back to its idle label.
        assertEquals(home.getString(R.string.home_state_btn_msg_1), text(R.id.tv_connect))
    }

    @Test
    fun aRefusedRemoteEndsInTheErrorScreenAfterTheTimeout() {
        connect("2")
        // Half a real second lets the attempt get going before any simulated time passes.
        Thread.sleep(500)
        // 61 simulated seconds must carry the attempt past its timeout.
        tick(61)
        waitFor { CyberApp.connectionState == ConnectionState.DISCONNECTED }
        // Drains every recorded start: exactly one, the error screen, so no report screen was
        // started on the way.
        val started = generateSequence { shadowOf(home).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(listOf(ConnectErrorActivity::class.java.name), started)
    }

    @Test
    fun aBusyServerOrALinkAnswerThatIsNoJsonEndsInTheErrorScreenAtOnce() {
        connect("3")
        // The clock stands still: only the link's failure can end the attempt.
        waitFor { CyberApp.connectionState == ConnectionState.DISCONNECTED }
        assertEquals(ConnectErrorActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Inside this block the link path is answered with an HTML page, so the reply cannot be
        // read as JSON and the attempt must end without the clock moving.
        TestBackend.answering(URI(HomeActivity.LINK_URL).path, { "<html>error</html>" }) {
            connect("1")
            waitFor { CyberApp.connectionState == ConnectionState.DISCONNECTED }
        }
        assertEquals(ConnectErrorActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSecondConnectionCountsItsTrafficFromZero() {
        // AdsCacheData is static and keeps counts from earlier tests, so the counter is zeroed
        // first.
        AdsCacheData.download = 0
        connect("1")
        waitFor { AdsCacheData.download >= 128 }
        home.findViewById<TextView>(R.id.tv_connect).performClick()
        waitFor { CyberApp.connectionState == ConnectionState.DISCONNECTED }
        connect("1")
        waitFor { text(R.id.tv_header_1) != "N/A" }
        // The second connection shows 64 rather than a total above the first one's 128, so the
        // count restarts from zero on each connect.
        assertEquals("64", text(R.id.tv_header_1))
    }

    @Test
    fun theAutoDisconnectMinutesEndTheConnection() {
        // One minute, stored under the key the app reads for auto-disconnect.
        MMKV.mmkvWithID("vpn_settings").encode("auto_disconnect_time", 1)
        connect("1")
        waitFor { CyberApp.connectionState == ConnectionState.CONNECTED }
        // 58 steps must leave the connection up and a single further step must end it, which pins
        // the cut-off to the 59th simulated second after connecting.
        tick(58)
        assertEquals(ConnectionState.CONNECTED, CyberApp.connectionState)
        tick(1)
        waitFor { CyberApp.connectionState == ConnectionState.DISCONNECTED }
    }

    @Test
    fun theReportShowsTheConnectionAndRefreshesEachSecond() {
        MMKV.mmkvWithID("connection_data").encode("ip", "127.0.0.1")
        AdsCacheData.StringCountDownForReport = "00h 00m 05s"
        AdsCacheData.download = 2048L
        // Built on its own: the report reads only the MMKV and AdsCacheData values set just above.
        val report = Robolectric.buildActivity(ConnectSuccessActivity::class.java).setup().get()
        assertEquals("IP:127.0.0.1", report.mBinding.tvHeadline.text.toString())
        assertEquals("00h 00m 05s", report.mBinding.textViewAd.text.toString())
        // 2048 bytes shows as 2.00 KB, so bytes are divided by 1024 and printed with two decimals.
        assertEquals("2.00 KB", report.mBinding.tvPrice.text.toString())
        AdsCacheData.StringCountDownForReport = "00h 00m 06s"
        // The broadcast is limited to the app's own package; on receipt the report rereads the
        // countdown string, and idle delivers it.
        report.sendBroadcast(android.content.Intent("cyber_connect_time_broadcast").setPackage(report.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("00h 00m 06s", report.mBinding.textViewAd.text.toString())
    }

    @Test
    fun leavingHomeEndsItsThreadPool() {
        val pool = home.controller.executor
        // Pause, stop and destroy in that order, as leaving the screen would; the pool must be
        // shut down by the end.
        controller.pause().stop().destroy()
        assertTrue(pool.isShutdown)
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup() // the one tearDown closes
    }

    @Test
    fun aMenuRowOpensItsScreen() {
        home.findViewById<RelativeLayout>(R.id.rl_menu_6).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertNotEquals(null, home.binding)
    }
}

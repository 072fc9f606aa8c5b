/*
 * Robolectric tests for SelectServerActivity: the server list from the backend, the ping test that
 * fills and sorts delays, picking a server, and the dialog shown while connected. openTheList
 * prepares the host, builds the screen and waits until the adapter holds the backend's three
 * groups, so each test starts from a loaded list. The ping test keeps its progress in static
 * state, SelectServerActivity.testStarted and three AdsCacheData lists. tearDown clears those
 * together with the connection state and the ads, because leftovers from one test would change the
 * next.
 */
package com.talrolor.free.vpn.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.listeners.PingTask
import app.listeners.ServerGroupClickListener
import app.listeners.ServerPingRunnable
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.TestBackend
import com.talrolor.free.vpn.TestBackend.waitFor
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.utils.ConnectionConstants.ConnectionState
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.talrolor.free.vpn.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AppTestRunner::class)
class SelectServerActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.server
        }
    }

    private lateinit var screen: SelectServerActivity

    @Before
    fun openTheList() {
        TestBackend.setUpHost(RuntimeEnvironment.getApplication())
        screen = Robolectric.buildActivity(SelectServerActivity::class.java).setup().get()
        // Three groups is the full list the backend serves here, so reaching it means loading has
        // finished.
        waitFor { screen.adapter.groupCount == 3 }
    }

    @After
    fun tearDown() {
        CyberApp.instance.updateConnectState(ConnectionState.DISCONNECTED)
        SelectServerActivity.testStarted = false
        AdsCacheData.peersInfoList.clear()
        AdsCacheData.peersInfoListWithDelaySpeed.clear()
        AdsCacheData.peersInfoListWithDelayDefult.clear()
        TestBackend.resetAds()
    }

    @Test
    fun theListShowsTheBackendsServers() {
        // The adapter keeps the backend's order, ids 1 to 3.
        assertEquals(listOf("1", "2", "3"), (0 until 3).map { screen.adapter.servers[it].cyv_id })
        assertEquals(View.GONE, screen.loadingLayout.visibility)
    }

    @Test
    fun thePingTestFillsTheDelaysAndSortsByThem() {
        screen.findViewById<ImageView>(R.id.iv_choose_speed).performClick()
        // All three delays present and the flag back to false together mark the end of the test
        // run.
        waitFor { AdsCacheData.peersInfoListWithDelaySpeed.size == 3 && !SelectServerActivity.testStarted }
        val delays = AdsCacheData.peersInfoListWithDelaySpeed.map { it.cyv_delay }
        assertTrue(delays.all { it < 10000 })
        // The speed list must already be in ascending order of delay.
        assertEquals(delays.sorted(), delays)
    }

    @Test
    fun aPickIsSavedAndReachesHome() {
        CyberApp.selectedEnSimpleName = "NULL" // as in a new process: no server chosen, no flag
        val homeController = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = homeController.get()
        val flag = home.findViewById<ImageView>(R.id.iv_home_flag)
        assertEquals(null, flag.drawable)
        // Group 1, child 1 picks the second server, whose id is 2 and IP 127.0.0.2.
        ServerGroupClickListener(screen).onGroupClick(screen.peerList, null, 1, 1)
        val saved = MMKV.mmkvWithID("connection_data")
        assertEquals("2", saved.decodeString("id"))
        assertEquals("127.0.0.2", saved.decodeString("ip"))
        assertEquals(274, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        // Home was built before the pick, so its server name must refresh without the screen being
        // rebuilt.
        assertEquals("2", CyberApp.selectedServerId)
        assertEquals("Frankfurt", home.findViewById<TextView>(R.id.tv_home_server).text.toString())
        // Robolectric's legacy graphics draw no pixels: the view holds the bitmap loaded for the flag's key.
        waitFor { flag.drawable != null }
        assertEquals("de", flag.tag)
        homeController.destroy()
    }

    @Test
    fun whileConnectedTheTestAsksToStopTheVpnFirst() {
        CyberApp.instance.updateConnectState(ConnectionState.CONNECTED)
        screen.findViewById<ImageView>(R.id.iv_choose_speed).performClick()
        // The confirm dialog's OK view exists only while the dialog is up, and the test must not
        // have started yet.
        assertNotNull(screen.findViewById<TextView>(R.id.tv_ok))
        assertFalse(SelectServerActivity.testStarted)
        screen.findViewById<TextView>(R.id.tv_cancel).performClick()
        // Cancel takes the dialog out of the view tree, so its OK view can no longer be found.
        assertEquals(null, screen.findViewById<TextView>(R.id.tv_ok))
    }

    @Test
    fun thePingTestWaitsOnItsWorkerAndThenShowsTheDelays() {
        // The worker's part of the test (below API 24): it returns only when every ping has finished.
        val worker = Thread(ServerPingRunnable(screen)).apply { start() }
        // join blocks until the runnable returns, so every future being done afterwards proves it
        // waited for each ping.
        worker.join()
        assertTrue(screen.futures.isNotEmpty() && screen.futures.all { it.isDone })
        // The delays reach the speed list after the worker has returned, hence the wait.
        waitFor { AdsCacheData.peersInfoListWithDelaySpeed.size == 3 }
        assertTrue(AdsCacheData.peersInfoListWithDelaySpeed.all { it.cyv_delay < 10000 })
    }

    @Test
    fun aPingForAServerTheReloadedListNoLongerHoldsEndsQuietly() {
        // The arguments name no server in the three-entry list; run must return without throwing
        // and leave the list at three.
        PingTask(screen, "127.0.0.1", 0, 3).run()
        assertEquals(3, AdsCacheData.peersInfoList.size)
    }

    @Test
    fun leavingTheListDropsItsDelayedTestAndEndsItsPingThreads() {
        // Gives the default delay list the loaded servers before the second screen is built.
        AdsCacheData.peersInfoListWithDelayDefult = ArrayList(AdsCacheData.peersInfoList)
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectServerActivity::class.java)
            .putExtra("run_speed_test", true)
        val again = Robolectric.buildActivity(SelectServerActivity::class.java, intent).setup()
        // Destroyed straight after setup; the two simulated seconds then let any posted start run,
        // and it must have been dropped with the screen.
        again.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(SelectServerActivity.testStarted)
        assertTrue(again.get().executor.isShutdown)
    }
}

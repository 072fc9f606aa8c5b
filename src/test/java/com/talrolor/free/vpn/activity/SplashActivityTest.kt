/*
 * Robolectric tests for the launch path: SplashActivity chooses between the consent screen and
 * home, loads the server list into AdsCacheData and MMKV, and handles being offline. JUnit builds
 * a new instance per test, so setUpHost runs on the application before any activity in every test.
 * The main looper's clock moves only through advance, one simulated second at a time, which is
 * what carries the splash on to home. tearDown clears CyberApp.isInitialized and the server list
 * so the next splash starts its setup afresh.
 */
package com.talrolor.free.vpn.activity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.TestBackend
import com.talrolor.free.vpn.TestBackend.waitFor
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.tencent.mmkv.MMKV
import app.callback.SimpleResultCallback
import app.connect.AdsNetworkManager
import app.speedtest.ServerListHandler
import app.util.AppConstants
import per.goweii.anylayer.dialog.DialogLayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.talrolor.free.vpn.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AppTestRunner::class)
class SplashActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.server
        }
    }

    private val app = RuntimeEnvironment.getApplication().also { TestBackend.setUpHost(it) }

    @After
    fun tearDown() {
        CyberApp.isInitialized = false
        AdsCacheData.peersInfoList.clear()
        TestBackend.resetAds()
    }

    /**
     * Pops the next activity started through the application, or null once none is left.
     */
    private fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

    private fun advance(seconds: Long) = repeat(seconds.toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun firstLaunchAsksForConsentThenGoesHomeWithTheServerList() {

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With is_new_user unset, the consent screen is started at once while the server list
        // keeps loading.
        assertEquals(PrivacyActivity::class.java.name, nextStarted())
        waitFor { AdsCacheData.peersInfoList.size == 3 }
        // Robolectric only records the start, so the consent screen is built separately.
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        privacy.findViewById<Button>(R.id.btn_accept).performClick()
        assertTrue(privacy.isFinishing)
        // Accepting stores false; the default of true means a missing value counts as a new user.
        assertEquals(false, MMKV.defaultMMKV().decodeBool("is_new_user", true))
        advance(5)

        assertEquals(HomeActivity::class.java.name, nextStarted())
        assertTrue(splash.isFinishing)
        // The first server's id is stored as the connection's default.
        assertEquals("1", MMKV.mmkvWithID("connection_data").decodeString("id"))
    }

    @Test
    fun laterLaunchesGoHomeWithoutTheConsent() {
        MMKV.defaultMMKV().encode("is_new_user", false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Without consent, three simulated seconds are enough to reach home.
        advance(3)
        assertEquals(HomeActivity::class.java.name, nextStarted())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aLaterLaunchInTheSameProcessAfterTheConsentGoesHome() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup()
        privacy.get().findViewById<Button>(R.id.btn_accept).performClick()
        // The first splash is still waiting on the consent; after accept and destroy, five seconds
        // take it home.
        privacy.destroy()
        advance(5)
        assertEquals(HomeActivity::class.java.name, nextStarted())
        // A second splash in the same process, with is_new_user now false, goes straight home
        // within three seconds.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        advance(3)
        assertEquals(HomeActivity::class.java.name, nextStarted())
        assertTrue(again.isFinishing)
    }

    @Test
    fun withChineseChosenTheSplashStoresTheChineseServerName() {
        AppConstants.setLanguage(2) // the language screen's Chinese row
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { AdsCacheData.peersInfoList.size == 3 }
        // The stored city is the Chinese name from the server list, chosen by the language value 2
        // set above.
        assertEquals("纽约", MMKV.mmkvWithID("connection_data").decodeString("city"))
    }

    @Test
    fun backClosesTheOfflineDialogButNotOneThatForbidsIt() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // A dialog that refuses back is the control: it must stay shown after the press.
        val kept = DialogLayer(about).cancelableOnClickKeyBack(false).contentView(R.layout.layout_net_error)
        kept.show()
        back(about)
        assertTrue(kept.isShown)
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).clearAllNetworks()
        // With every network removed and setUpHost passed false, the splash opens on its network
        // dialog.
        TestBackend.setUpHost(app, false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        back(splash)
        // Back both removes the network dialog, whose OK view is gone, and finishes the splash.
        assertEquals(null, splash.findViewById<TextView>(R.id.tv_ok))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aServerListAnswerOtherThan200IsReportedAsAnError() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val results = mutableListOf<SimpleResultCallback.Result>()
        val callback = object : SimpleResultCallback {
            override fun onResult(r: SimpleResultCallback.Result) { results += r }
        }
        // Called directly with a body whose condition is 500; the callback must fire exactly once,
        // with ERROR.
        ServerListHandler(about, null, AdsNetworkManager.get(app)).handleServerListResponse("""{"condition":500}""", callback, true)
        assertEquals(listOf(SimpleResultCallback.Result.ERROR), results)
    }

    /**
     * Sends a down and then an up event, the pair a hardware back press produces.
     */
    private fun back(activity: android.app.Activity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun offlineShowsTheNetworkDialogAndItsOkClosesTheSplash() {
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).clearAllNetworks()
        TestBackend.setUpHost(app, false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val ok = splash.findViewById<TextView>(R.id.tv_ok)
        ok.performClick()
        assertTrue(splash.isFinishing)
        // OK finishes the splash without starting any other screen.
        assertEquals(null, nextStarted())
    }

    @Test
    fun closingTheConsentEndsTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        privacy.findViewById<LinearLayout>(R.id.ll_close).performClick()
        assertTrue(privacy.isFinishing)
        // Closing the consent finishes both it and the splash behind it.
        assertTrue(splash.isFinishing)
    }
}

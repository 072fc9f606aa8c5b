/*
 * Runs the app's backend tasks directly against the replacement and checks where their answers end
 * up: the MMKV stores, AdsCacheData, the request headers and the callbacks. Setup takes the app's
 * AdsNetworkManager and clears the cached token, so each test starts without one. Teardown clears
 * the ads state.
 */
package app.connect

import app.ads.BackgroundTask
import app.ads.StatusNotifier
import app.callback.FinishCallback
import app.callback.LinkResultCallback
import app.util.CacheManager
import com.talrolor.free.vpn.AdsPolicy
import com.talrolor.free.vpn.TestBackend
import com.talrolor.free.vpn.TestBackend.waitFor
import com.talrolor.free.vpn.activity.HomeActivity
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.utils.DeviceUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.talrolor.free.vpn.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import app.task.TokenFetchTask
import java.net.URI
import java.util.concurrent.atomic.AtomicInteger

@RunWith(AppTestRunner::class)
class BackendCallsTest {
    private val server = TestBackend.server
    private lateinit var manager: AdsNetworkManager

    @Before
    fun setUp() {
        manager = AdsNetworkManager.get(RuntimeEnvironment.getApplication())
        AdsCacheData.configInfo = null
        DeviceUtils.ready = true
    }

    @After
    fun tearDown() {
        TestBackend.resetAds()
    }

    @Test
    fun appConfigIsStoredInVpnSettings() {
        // With 2, the task's answer lands in vpn_settings. The -1 defaults tell a missing key
        // apart from a stored value; here the stored values are 60 and 5 from the replacement's
        // data.
        InitTask(manager, 2).run()
        waitFor { MMKV.mmkvWithID("vpn_settings").decodeInt("auto_disconnect_time", -1) == 60 }
        assertEquals(5, MMKV.mmkvWithID("vpn_settings").decodeInt("ad_click_limit", -1))
    }

    @Test
    fun adsListIsStoredParsedAndSpreadOverPositions() {
        // With 1, the task fetches the ads list. The replacement's data has eight entries; they
        // are stored raw under cyber_ads_config and handed out per position, with BACKAD getting
        // unit-back.
        InitTask(manager, 1).run()
        waitFor { AdsPolicy.getPositionAdsInfo(AdsCacheData.Position.BACKAD) != null }
        assertEquals(8, AdsCacheData.adsInfoList.size)
        assertNotNull(CacheManager.getInstance(manager.context).getString("cyber_ads_config"))
        assertEquals("unit-back", AdsPolicy.getPositionAdsInfo(AdsCacheData.Position.BACKAD)!!.adsId)
    }

    @Test
    fun requestsCarryTheTokenAfterTheTokenCall() {
        // Setup cleared the token, so the first read has no Authorization. The wait then gives the
        // token call time to answer.
        assertNull(DeviceUtils.getHeaders()["Authorization"])
        waitFor { AdsCacheData.configInfo != null }
        val token = DeviceUtils.getHeaders()["Authorization"]
        assertTrue(token!!.startsWith("tk-" + DeviceUtils.getDeviceId(manager.context)))
    }

    @Test
    fun aRefusedTokenRequestLetsALaterRequestCarryTheToken() {
        // What the app's start has under way is answered first.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Cleared again after the start has settled, so the next getHeaders has to fetch a token.
        AdsCacheData.configInfo = null
        DeviceUtils.ready = true
        val refused = AtomicInteger()
        // The first token request is refused with state 401. Once the block ends, the replacement
        // answers that path again.
        TestBackend.answering(URI(TokenFetchTask.TOKEN_URL).path, { refused.incrementAndGet(); "{\"state\":401}" }) {
            DeviceUtils.getHeaders()
            waitFor { refused.get() == 1 }
        }
        // getHeaders is called on every pass, so a later call can fetch a token from the
        // replacement and the header appears.
        waitFor { DeviceUtils.getHeaders()["Authorization"] != null }
    }

    @Test
    fun registrationStopsAfterItSucceeded() {
        val before = server.received.count { it[0] == "mountinfo" }
        BackgroundTask("device", "US", "N/A", manager).run()
        // The flag reads its default true until something stores false, so this waits for the
        // first run to store it.
        waitFor { !MMKV.defaultMMKV().decodeBool("vpn_upload_tag", true) }
        BackgroundTask("device", "US", "N/A", manager).run()
        Thread.sleep(300)
        // If before was 3 and one run registered, the count is 4. The 300 ms sleep gives a second
        // request time to arrive if one were sent.
        assertEquals(before + 1, server.received.count { it[0] == "mountinfo" })
    }

    @Test
    fun linkAnswerReachesItsCallbackAndBusyServerFails() {
        var profile: String? = null
        var failed = 0
        val connect = object : ConnectCallback {
            override fun onLinkFailed(callback: LinkResultCallback) {
                failed++
            }
        }
        val result = object : LinkResultCallback {
            override fun onResult(id: Int?, url: String?, result: LinkResultCallback.Result) {
                profile = url
            }
        }
        BackgroundTask(manager.context, connect, result, HomeActivity.LINK_URL + "1").run()
        waitFor { profile != null }
        assertTrue(profile!!.contains("remote 127.0.0.1 " + server.vpnPort()))
        BackgroundTask(manager.context, connect, result, HomeActivity.LINK_URL + "3").run()
        waitFor { failed == 1 }
    }
}

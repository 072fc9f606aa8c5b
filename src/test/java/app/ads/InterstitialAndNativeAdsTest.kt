/*
 * Tests the ad flow against the backend replacement. Setup waits for the app start to finish
 * loading the ads config, opens a RecordingAdActivity, and waits until both the interstitial and
 * the native ad are cached. Teardown destroys the screen and clears all ad state. Each test then
 * drives InterstitialAdManager or TemplateView and reads the screen's counters.
 */
package app.ads

import app.callback.FinishCallback
import app.connect.ConfigListener
import com.alibaba.fastjson.JSONObject
import com.talrolor.free.vpn.AppActivityCallbacks
import com.talrolor.free.vpn.CyberApp
import com.tencent.mmkv.MMKV
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicInteger
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import com.google.android.gms.ads.nativead.NativeAd
import com.talrolor.free.vpn.AdsPolicy
import com.talrolor.free.vpn.TestBackend
import com.talrolor.free.vpn.TestBackend.waitFor
import com.talrolor.free.vpn.activity.BaseAdActivity
import com.talrolor.free.vpn.admob.TemplateView
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.data.cache.AdsCacheData.AdCachePosition
import com.talrolor.free.vpn.data.cache.AdsCacheData.Position
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.talrolor.free.vpn.AppTestRunner
import android.view.View
import org.robolectric.android.controller.ActivityController

/** A screen on the app's ad base that counts the ad events relayed to it. */
class RecordingAdActivity : BaseAdActivity() {
    /**
     * Both counters start at 0 for each new screen, so the assertions compare absolute numbers.
     */
    var shown = 0
    var closed = 0

    override fun onAdShown(adPosition: AdCachePosition, currentPosition: Position, adType: AdsCacheData.AdType) {
        shown++
    }

    override fun onAdClosed(adPosition: AdCachePosition, adType: AdsCacheData.AdType) {
        closed++
    }
}

@RunWith(AppTestRunner::class)
class InterstitialAndNativeAdsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Touching the lazy server starts it on first use, so the backend.url property is set
            // for every test in the class.
            TestBackend.server
        }
    }

    private lateinit var controller: ActivityController<RecordingAdActivity>
    private lateinit var activity: RecordingAdActivity

    @Before
    fun loadConfigAndOpenScreen() {
        // The app's start loads the ads config; once it is in, a new ad screen preloads.
        waitFor { StatusNotifier.currentState == FinishCallback.Result.FINISH }
        controller = Robolectric.buildActivity(RecordingAdActivity::class.java).setup()
        activity = controller.get()
        // Preloading only happens after setup returns, so these waits keep a test from calling
        // showAd with nothing cached.
        waitFor { AdCache.get(AdCachePosition.INTERSTITIAL4DC)?.interstitialAd?.isFinish == true }
        waitFor { AdCache.get(AdCachePosition.NATIVE4DC)?.nativeAd?.isFinish == true }
    }

    @After
    fun tearDown() {
        controller.destroy()
        // Clears the ads config, the cache and the request holds, so the next test's app start
        // loads afresh.
        TestBackend.resetAds()
    }

    @Test
    fun interstitialReachesTheScreenUntilItsShowLimitIsUsed() {
        // BACKAD may show twice a day (showCount 2 in the backend's data).
        repeat(2) { round ->
            waitFor { AdCache.get(AdCachePosition.INTERSTITIAL4DC)?.interstitialAd?.isFinish == true }
            InterstitialAdManager.obtain().showAd(Position.BACKAD, activity)
            // Round 0 ends with shown 1 and closed 1, and round 1 ends with 2 and 2. Waiting on
            // closed makes sure the show has completed before the count is checked.
            waitFor { activity.closed == round + 1 }
            assertEquals(round + 1, activity.shown)
            // Nothing cached now: the next showAd only reloads (the requester lets one unit load once a second).
            Thread.sleep(1100)
            InterstitialAdManager.obtain().showAd(Position.BACKAD, activity)
        }
        // The two shows used up BACKAD's daily count, so the policy reports it disabled and the
        // last showAd must leave shown at 2.
        assertFalse(AdsPolicy.isEnabled(Position.BACKAD))
        InterstitialAdManager.obtain().showAd(Position.BACKAD, activity)
        waitFor { true }
        assertEquals(2, activity.shown)
    }

    @Test
    fun noPositionShowsOnceTheDaysShowsReachTheConfigsMaximum() {
        // The app config allows one show a day in all; the home's native ad takes it, as HomeActivity shows it.
        ConfigListener().onResponse("{\"condition\":200,\"dataInfo\":{\"userQuotidianTopAdsDisplayFigure\":1,\"userDailyMaximalAdsSlapData\":5}}")
        val native = AdCache.get(AdCachePosition.NATIVE4DC)!!.nativeAd
        native.nativeAdLoader.setPosition(Position.MAINBANNERAD)
        TemplateView(activity).apply { setStyles(AdTemplateStyle()) }.setNativeAd(native.adMobNativeAd)
        waitFor { activity.shown == 1 }
        // The back ad, loaded and under its own limit, is not shown.
        InterstitialAdManager.obtain().showAd(Position.BACKAD, activity)
        // Idling runs anything showAd posted to the main looper, so a late show would be counted
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.shown)
    }

    @Test
    fun aSlowFirstAdsListEndsInFinishAndALaterScreenPreloads() {
        // A first start: nothing loaded or cached, and the ads list answers after half a second.
        TestBackend.resetAds()
        // Removing the stored expiry makes the start find no cached config, so it has to ask the
        // backend.
        MMKV.mmkvWithID("cache_manager").remove("cyber_ads_config_expire")
        val app = RuntimeEnvironment.getApplication() as CyberApp
        val answered = AtomicInteger()
        val list = JSONObject().fluentPut("turnBack", 200).fluentPut("means", TestBackend.server.data.getJSONArray("ads"))
        // Each answer comes 500 ms late, so the splash's request can start before the first one is
        // answered.
        TestBackend.answering("/middleground/openapi/software/v1.0/adlisting", { Thread.sleep(500); answered.incrementAndGet(); list.toJSONString() }) {
            AdsManager.getInstance(app).loadAdsConfig() // CyberApp.onCreate
            AppActivityCallbacks(app).onForeground(activity) // the splash comes up
            // Two answers are needed: one for loadAdsConfig and one for the foreground call, since
            // both ask for the list.
            waitFor { answered.get() == 2 }
        }
        // Sleeping 300 ms and then idling lets any work after the second answer reach the main
        // looper before the state is checked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FinishCallback.Result.FINISH, StatusNotifier.currentState)
        // A screen opened after the slow start still gets an interstitial preloaded.
        val later = Robolectric.buildActivity(RecordingAdActivity::class.java).setup()
        waitFor { AdCache.get(AdCachePosition.INTERSTITIAL4DC)?.interstitialAd?.isFinish == true }
        later.destroy()
    }

    @Test
    fun nativeAdIsBoundIntoATemplateView() {
        // The !! relies on setup having already waited for the native ad to be cached.
        val ad: NativeAd = AdCache.get(AdCachePosition.NATIVE4DC)!!.nativeAd.adMobNativeAd
        val template = TemplateView(activity)
        template.setStyles(AdTemplateStyle())
        template.setNativeAd(ad)
        assertEquals(View.VISIBLE, template.visibility)
        assertEquals(ad.headline, template.headlineView.text.toString())
        // The impression is relayed to the screens as SHOWED.
        waitFor { activity.shown == 1 }
    }
}

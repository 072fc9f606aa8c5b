/*
 * Robolectric tests for the secondary screens (location, feedback, settings, language, about and
 * the home menu), each building its activity fresh and checking views, MMKV storage, backend
 * requests and started intents. The app sends its requests to the backend named by the backend.url
 * system property, which lets a test point it at a dead port to make a send fail. Because that
 * property, CyberApp's connection state and the backend's ads are shared, tearDown puts all three
 * back after every test.
 */
package com.talrolor.free.vpn.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.AppConstants
import com.talrolor.free.proxy.R
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.TestBackend
import com.talrolor.free.vpn.TestBackend.waitFor
import com.talrolor.free.vpn.utils.ConnectionConstants.ConnectionState
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.talrolor.free.vpn.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.Permission

@RunWith(AppTestRunner::class)
class ScreensTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.server
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        CyberApp.instance.updateConnectState(ConnectionState.DISCONNECTED)
        // Restores the address the feedback test points at a dead port; without it later tests
        // would talk to nothing.
        System.setProperty("backend.url", TestBackend.server.url())
        TestBackend.resetAds()
    }

    @Test
    fun locationShowsWhereTheConnectedServerIs() {
        MMKV.mmkvWithID("connection_data").encode("ip", "127.0.0.2")
        MMKV.mmkvWithID("connection_data").encode("image", "de")
        // Set before the screen is built so it reads the connected state on creation.
        CyberApp.instance.updateConnectState(ConnectionState.CONNECTED)
        val location = Robolectric.buildActivity(LocationActivity::class.java).setup().get()
        // The IP is read straight from connection_data, but the city and country arrive later, so
        // the test waits on the city first.
        waitFor { location.findViewById<TextView>(R.id.tv_city).text.toString() == "Frankfurt" }
        assertEquals("127.0.0.2", location.findViewById<TextView>(R.id.tv_ip).text.toString())
        assertEquals("Germany", location.findViewById<TextView>(R.id.tv_country).text.toString())
    }

    /**
     * Opens the type list, picks its first row, types a text and submits; the caller then watches
     * the returned screen finish or stay.
     */
    private fun fillFeedback(): FeedbackActivity {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.findViewById<LinearLayout>(R.id.ll_select).performClick()
        feedback.findViewById<TextView>(R.id.tv1).performClick()
        feedback.findViewById<EditText>(R.id.et_feedback_content).setText("It is slow at night")
        feedback.findViewById<Button>(R.id.iv_submit).performClick()
        return feedback
    }

    @Test
    fun feedbackReachesTheBackendAndAFailedSendKeepsTheScreen() {
        val sent = fillFeedback()
        waitFor { sent.isFinishing }
        // The last feedback entry's body must carry both the typed text and the chosen row's
        // label, which is the feedback_type2 string.
        val body = TestBackend.server.received.last { it[0] == "feedback" }[1]
        assertTrue(body.contains("It is slow at night") && body.contains(app.getString(R.string.feedback_type2)))

        // Points the app at port 1 on the loopback address so the next send cannot reach the
        // backend.
        System.setProperty("backend.url", "http://127.0.0.1:1")
        val failed = fillFeedback()
        // The send button coming back enabled marks the end of the failed send; the screen must
        // then stay open and unsubmitted.
        waitFor { failed.sendEnabled }
        assertFalse(failed.isFinishing)
        assertFalse(failed.isSubmitted)
    }

    @Test
    fun aSwitchSurvivesARestartOfTheScreen() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // One click turns allow_auto_retry on, from a default of off, in vpn_settings.
        settings.get().findViewById<ImageView>(R.id.iv_auto_retry_switch).performClick()
        assertTrue(MMKV.mmkvWithID("vpn_settings").decodeBool("allow_auto_retry", false))
        settings.destroy()
        // A rebuilt screen must show the on icon from the stored value alone.
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val icon = again.findViewById<ImageView>(R.id.iv_auto_retry_switch)
        assertEquals(R.drawable.ic_sw_on, shadowOf(icon.drawable).createdFromResId)
    }

    @Test
    fun choosingALanguageRestartsIntoIt() {
        val language = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        // The restart ends the process (System.exit); the host stops that here.
        System.setSecurityManager(object : SecurityManager() {
            // Throwing on exit stops System.exit, and allowing every other permission keeps the
            // rest of the test running under this manager.
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            override fun checkPermission(perm: Permission) {}
        })
        try {
            language.findViewById<ConstraintLayout>(R.id.cl_spanish).performClick()
        } catch (e: SecurityException) {
        } finally {
            // Removed in finally so the manager never outlives this test, whether or not the exit
            // was reached.
            System.setSecurityManager(null)
        }
        // Clicking the Spanish row stores 4 as the language value.
        assertEquals(4, AppConstants.getLanguage())
        // The restart starts SplashActivity through the application, not through the language
        // screen.
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // A screen built after the change gets a Spanish locale, so the choice applies to every
        // new activity.
        assertEquals("es", about.resources.configuration.locales[0].language)
        val again = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        // The rebuilt list marks Spanish as chosen.
        assertEquals(R.drawable.ic_radio_selected, shadowOf(again.findViewById<ImageView>(R.id.iv_spanish_done).drawable).createdFromResId)
    }

    @Test
    fun aboutShowsTheVersion() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("V1.0", about.findViewById<TextView>(R.id.tv_version_app).text.toString())
    }

    @Test
    fun menuRowsOpenTheirPagesAndIntents() {
        // Built here instead of per class, and destroyed at the end of the test since no tearDown
        // covers it.
        val homeController = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = homeController.get()
        home.findViewById<RelativeLayout>(R.id.rl_menu_1).performClick()
        val web = shadowOf(home).nextStartedActivity
        // The terms row hands its URL to the web screen in the intent_url extra, and the page must
        // load exactly that URL.
        assertEquals(app.getString(R.string.url_terms), web.getStringExtra("intent_url"))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, web).setup().get()
        waitFor { true }
        assertEquals(app.getString(R.string.url_terms), shadowOf(page.webView).lastLoadedUrl)
        home.findViewById<RelativeLayout>(R.id.rl_menu_4).performClick()
        // Row 4 wraps its intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).nextStartedActivity.action)
        // The host has a browser: rate opens the store page in it.
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName))
        // A made-up browser entry registered for exactly this intent gives the store link a
        // handler on the host.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(store, browser)
        home.findViewById<RelativeLayout>(R.id.rl_menu_5).performClick()
        // Only the data URI is compared, so the app may target any component as long as it opens
        // the store page for this package.
        assertEquals(store.data, shadowOf(home).nextStartedActivity.data)
        homeController.destroy()
    }
}

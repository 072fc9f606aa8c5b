/*
 * Checks the effects of CyberApp.onCreate, which runs when Robolectric creates the application for
 * the test: the notification channel, the unique id and the ads config fetch.
 */
package com.talrolor.free.vpn

import android.app.NotificationManager
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.utils.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class CyberAppTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Reading server starts the backend if no earlier class has done so.
            TestBackend.server
        }
    }    @Test
    fun onCreateSetsUpTheApp() {
        val app = RuntimeEnvironment.getApplication() as CyberApp
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(AdsPolicy.CHANNEL_ID))
        // uniqueId must equal the id DeviceUtils derives for the same application.
        assertEquals(DeviceUtils.getDeviceId(app), CyberApp.uniqueId)
        // With no ads config cached, loadAdsConfig fetched it and spread it over the positions.
        TestBackend.waitFor { AdsPolicy.getPositionAdsInfo(AdsCacheData.Position.SPLASHADCOLD) != null }
    }
}

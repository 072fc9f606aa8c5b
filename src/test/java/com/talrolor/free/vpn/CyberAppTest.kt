package com.talrolor.free.vpn

import android.app.NotificationManager
import app.ads2.AdsManager
import app.ads2.StatusNotifier
import com.talrolor.free.vpn.utils.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CyberAppTest {
    @Test
    fun onCreateSetsUpTheApp() {
        val app = RuntimeEnvironment.getApplication() as CyberApp
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(AdsPolicy.CHANNEL_ID))
        assertEquals(DeviceUtils.getDeviceId(app), CyberApp.uniqueId)
        // With no ads config cached, loadAdsConfig registered its listener and queued the ads-list request.
        assertTrue(StatusNotifier.listeners.contains(AdsManager.getInstance(app).listener))
    }
}

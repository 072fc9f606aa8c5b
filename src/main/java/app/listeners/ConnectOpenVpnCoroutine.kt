/*
 * Starts the OpenVPN service for the home screen, after a delay when reconnecting. invoke() must
 * run in a coroutine. It binds OpenVPNService to the activity's service connection, then starts
 * the VPN with the stored config file. If either step fails, it stops the VPN and disconnects
 * through the activity.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.activity.HomeActivity
import de.blinkt.openvpn.api.OpenVpnApi
import de.blinkt.openvpn.core.OpenVPNService
import kotlinx.coroutines.delay

/**
 * ================================================
 * 内部启动OpenVpn的逻辑处理
 * ================================================
 */
class ConnectOpenVpnCoroutine(
    private val reConnect: Boolean,
    activity: HomeActivity,
    file: String?
) {
    private val file: String?
    private val activity: HomeActivity

    suspend operator fun invoke() {
        if (reConnect) {
            // On reconnect it waits 5 s, then gives up if the activity's last state time is later
            // than its last no-process time, so a state change during the wait cancels the
            // restart.
            delay(5000L)
            //重连时等待5秒后，若时间条件不满足则不再启动
            if (activity.lastNoProcessTime < activity.lastStateTime) {
                return
            }
        }
        try {
            val intent: Intent = Intent(
                CyberApp.getAppContext(),
                OpenVPNService::class.java
            )
            intent.action = "de.blinkt.openvpn.START_SERVICE"
            val connection: ServiceConnection = activity.vpnServiceConnection
            // A bind failure is only printed, so startVpn still runs.
            try {
                com.blankj.utilcode.util.Utils.getApp()
                    .bindService(intent, connection, Context.BIND_AUTO_CREATE)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            OpenVpnApi.startVpn(CyberApp.getAppContext(), file)
        } catch (e: java.lang.Exception) {
            activity.vpnService?.stopVPN(true)
            activity.disconnectVpn()
            e.printStackTrace()
        }
    }

    init {
        this.activity = activity
        this.file = file
    }
}

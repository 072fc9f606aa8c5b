/*
 * Tracks connected time for ConnectInfoService by advancing service.timerStartTime on each tick
 * and ignoring the countdown's own remaining time. Each tick publishes elapsed time and traffic
 * through AdsCacheData static fields and a package-only broadcast. Once elapsed time reaches the
 * auto-disconnect setting, it signals the home screen, stops the VPN, cancels related timers and
 * marks the app disconnected.
 */
package timer;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.CountDownTimer;
import android.os.RemoteException;

import com.talrolor.free.proxy.R;
import com.talrolor.free.vpn.CyberApp;
import com.talrolor.free.vpn.activity.HomeActivity;
import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.talrolor.free.vpn.service.ConnectInfoService;
import com.talrolor.free.vpn.utils.ConnectionConstants;
import com.tencent.mmkv.MMKV;

import de.blinkt.openvpn.core.OpenVPNService;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ConnectTimer extends CountDownTimer {

    public final ConnectInfoService service;

    public ConnectTimer(ConnectInfoService connectInfoService, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = connectInfoService;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This check comes before any update, so setting timerTaskStop freezes the last published
        // values and ends ticking.
        if (AdsCacheData.timerTaskStop) {
            cancel();
            return;
        }
        // Adds a fixed 1000 ms per tick whatever countDownInterval was passed, so the count
        // matches real time only with a one-second interval.
        service.timerStartTime += 1000;
        // Splits elapsed ms into hours mod 24, minutes mod 60 and leftover seconds, each passed
        // through the two_number_unit format; 3,725,000 ms gives 1, 2 and 5.
        AdsCacheData.StringCountDown = String.format(Locale.ENGLISH, service.getString(R.string.two_number_unit), (service.timerStartTime / 3600000) % 24) + ":" + String.format(Locale.ENGLISH, service.getString(R.string.two_number_unit), TimeUnit.MILLISECONDS.toMinutes(service.timerStartTime) % 60) + ":" + String.format(Locale.ENGLISH, service.getString(R.string.two_number_unit), TimeUnit.MILLISECONDS.toSeconds(service.timerStartTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(service.timerStartTime)));
        // Uses the same three parts with h, m and s suffixes in place of colons.
        AdsCacheData.StringCountDownForReport = String.format(Locale.ENGLISH, service.getString(R.string.two_number_unit), (service.timerStartTime / 3600000) % 24) + "h " + String.format(Locale.ENGLISH, service.getString(R.string.two_number_unit), TimeUnit.MILLISECONDS.toMinutes(service.timerStartTime) % 60) + "m " + String.format(Locale.ENGLISH, service.getString(R.string.two_number_unit), TimeUnit.MILLISECONDS.toSeconds(service.timerStartTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(service.timerStartTime))) + "s";
        AdsCacheData.LongCountDown = service.timerStartTime;
        // The setting is read on every tick, so a change applies without a restart; the default of
        // 5 gives a 300,000 ms limit, reached on the 300th tick from zero.
        int autoDisconnectMinutes = MMKV.mmkvWithID("vpn_settings").decodeInt("auto_disconnect_time", 5);
        // Traffic counts since the lastDownload and lastUpload baselines, taken from device-wide
        // TrafficStats totals.
        AdsCacheData.download = TrafficStats.getTotalRxBytes() - AdsCacheData.lastDownload;
        AdsCacheData.upload = TrafficStats.getTotalTxBytes() - AdsCacheData.lastUpload;
        Intent intent = new Intent("cyber_connect_time_broadcast");
        intent.setPackage(service.getPackageName());
        service.sendBroadcast(intent);
        if (AdsCacheData.LongCountDown >= autoDisconnectMinutes * 60 * 1000) {
            Intent intent2 = new Intent("home_broadcast");
            intent2.putExtra("broadcast_type", 1);
            intent2.setPackage(service.getPackageName());
            service.sendBroadcast(intent2);
            try {
                OpenVPNService.stopVpn();
                CountDownTimer homeTimer = HomeActivity.timeOutTimer;
                if (homeTimer != null) {
                    homeTimer.cancel();
                }
                CountDownTimer serviceTimer = service.countDownTimer;
                if (serviceTimer != null) {
                    serviceTimer.cancel();
                }
                CyberApp.instance.updateConnectState(ConnectionConstants.ConnectionState.DISCONNECTED);
            } catch (RemoteException e) {
                e.printStackTrace();
                CyberApp.instance.updateConnectState(ConnectionConstants.ConnectionState.DISCONNECTED);
                CountDownTimer homeTimer = HomeActivity.timeOutTimer;
                if (homeTimer != null) {
                    homeTimer.cancel();
                }
            }
            // Cleared after disconnecting so displays show zero, each in its own format.
            AdsCacheData.StringCountDown = "00:00:00";
            AdsCacheData.StringCountDownForReport = "00h 00m 00s";
            AdsCacheData.LongCountDown = 0;
        }
    }

    /**
     * Nothing runs when millisInFuture runs out; the ticks simply stop.
     */
    @Override
    public void onFinish() {
    }
}

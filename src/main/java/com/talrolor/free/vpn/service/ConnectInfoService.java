/*
 * Runs as a VpnService that keeps a connection timer going in response to in-app broadcasts.
 * onCreate promotes the service to the foreground on API 26 and above, then registers a receiver
 * for "update_connect_info_broadcast" and "connect_stop". An update with connect_type 0 restarts a
 * 24-hour ConnectTimer that ticks every second, and a stop cancels it. The receiver, timerStart
 * and onDestroy all share countDownTimer and timerStartTime. attachBaseContext applies the locale
 * from SupportedLocales before any resources are read.
 */
package com.talrolor.free.vpn.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.net.VpnService;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.LocaleList;

import com.talrolor.free.proxy.R;
import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.talrolor.free.vpn.AdsPolicy;

import timer.ConnectTimer;

import java.util.Locale;
import java.util.Objects;

import app.util.SupportedLocales;

public class ConnectInfoService extends VpnService {

    /**
     * Null when no timer runs; timerStart replaces it, while the stop broadcast and onDestroy
     * cancel and clear it.
     */
    public CountDownTimer countDownTimer;
    public MgReceiver receiver;
    public static final int NOTIFICATION_ID = 0;

    public long timerStartTime = 0;

    public ConnectInfoService() {
    }

    @Override
    public void attachBaseContext(Context base) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources resources = base.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale customLocale = SupportedLocales.getLocale(base);
            configuration.setLocale(customLocale);
            configuration.locale = customLocale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(customLocale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
            }
            base.createConfigurationContext(configuration);
            Locale.setDefault(customLocale);
            // Reassigning base is what hands super the localized context; API 23 and below attach
            // the original context unchanged.
            base = base.createConfigurationContext(configuration);
            super.attachBaseContext(base);
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the service enters the foreground at once with notification id
            // 10009, before the receiver is registered.
            startForeground(10009, AdsPolicy.buildNotification(this,
                    getString(R.string.notification_tap_to_app)));
        }
        receiver = new MgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_connect_info_broadcast");
        filter.addAction("connect_stop");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        androidx.core.content.ContextCompat.registerReceiver(this, receiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered, so that failure is only
            // logged and teardown continues.
            if (null != receiver) unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            timerStartTime = 0L;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent noteIntent) {
        return null;
    }

    public class MgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, "connect_stop")) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    timerStartTime = 0L;

                    countDownTimer = null;
                }
            } else {
                // A missing extra reads as 0 and so also starts the timer; any other type is
                // ignored.
                int type = intent.getIntExtra("connect_type", 0);
                if (type == 0) {

                    timerStart();
                }
            }
        }
    }

    /**
     * Cancels any running timer first so only one ticks, clears the stop flag and records the
     * device-wide rx and tx totals. It then starts a ConnectTimer of 86,400,000 ms (24 hours) with
     * a 1000 ms tick. Any exception is dropped without logging.
     */
    private void timerStart() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            AdsCacheData.timerTaskStop = false;
            AdsCacheData.lastDownload = TrafficStats.getTotalRxBytes();
            AdsCacheData.lastUpload = TrafficStats.getTotalTxBytes();
            countDownTimer = new ConnectTimer(this, 86400000L, 1000L);
            countDownTimer.start();
        } catch (Exception ignored) {

        }

    }
}

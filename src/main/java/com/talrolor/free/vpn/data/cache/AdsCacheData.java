/*
 * Holds app-wide mutable state as public static fields shared by services and utilities: the
 * fetched config, traffic byte counters, countdown text, cross-thread flags, server and ad lists,
 * and a LiveData of the connection state. It also defines numeric codes for ad types and ad
 * positions, which are read through getValue rather than through the ordinal.
 */
package com.talrolor.free.vpn.data.cache;

import com.talrolor.free.vpn.ad.AdsInfo;
import com.talrolor.free.vpn.data.ConfigInfo;
import com.talrolor.free.vpn.data.ServerInfo;
import com.talrolor.free.vpn.utils.ConnectionConstants;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class AdsCacheData {

    /**
     * Stays null until assigned; DeviceUtils treats null as a reason to fetch a token and then
     * leaves out the Authorization header.
     */
    public static ConfigInfo configInfo;
    public static Long upload = 0L;
    public final static String POSITION_ADS_SETTINGS = "ads_position_settings";
    /**
     * ConnectInfoService.timerStart sets lastDownload and lastUpload to the device-wide
     * TrafficStats byte totals each time it starts the timer.
     */
    public static Long lastUpload = 0L;
    public static Long download = 0L;
    public static Long lastDownload = 0L;
    public static String StringCountDown;
    public static String StringCountDownForReport;
    public static long LongCountDown = 0;
    public static boolean VPN_UPLOAD_TAG = true;
    /**
     * Only these three flags are volatile, so a write made on one thread is visible to reads on
     * another.
     */
    public static volatile boolean speedTestTag = false;
    public static volatile boolean speedTestIsRunning = false;
    public static volatile boolean timerTaskStop = false;
    public static boolean INNER_AD_SHOWING = false;
    public static boolean INNER_AD_CONNECTED_SHOWED = false;
    public static List<ServerInfo> peersInfoListWithDelaySpeed = new ArrayList<>();
    public static List<ServerInfo> peersInfoListWithDelayDefult = new ArrayList<>();
    public static List<ServerInfo> peersInfoList = new ArrayList<>();
    public static List<AdsInfo> adsInfoList = new ArrayList<>();
    /**
     * Starts at DISCONNECTED, so an observer gets a state as soon as it becomes active, even
     * before any change is posted.
     */
    public static MutableLiveData<ConnectionConstants.ConnectionState> mainconnectionState =
            new MutableLiveData<>(ConnectionConstants.ConnectionState.DISCONNECTED);


    public enum AdType {


        /**
         * Codes do not follow declaration order: INTERSTITIALAD has ordinal 1 but getValue returns
         * 3, so store and compare the value, not the ordinal.
         */
        NULL(-1),
        INTERSTITIALAD(3),
        NATIVEAD(0),
        BANNERAD(1),
        NATIVEBANNERAD(4),
        OPENAD(5),
        REWARDEDAD(6);

        private Integer mValue;

        AdType(int i) {
            this.mValue = i;
        }

        public Integer getValue() {
            return this.mValue;

        }
    }

    public enum AdCachePosition {
        INTERSTITIAL4DC,
        INTERSTITIAL4C,
        NATIVE4DC,
        NATIVE4C,
        BANNER4NORMAL,
        REWARDED;


    }

    public enum Position {
        NULL(-1),
        SPLASHADCOLD(0),
        SPLASHADHOT(6),
        CONNECTAD(1),
        DISCONNECTAD(2),
        MAINBANNERAD(4),
        CONNECTREPORTAD(5),
        BACKAD(8),
        MAPNATIVEAD(95);
        private Integer mValue;

        Position(int i) {
            this.mValue = i;
        }

        public Integer getValue() {
            this.mValue.intValue();
            return mValue;
        }
    }

}

/*
 * Builds the identity data sent with network requests: a hashed device id, headers carrying the
 * app version and auth token, signing parameters with a server-offset timestamp, and the
 * advertising id. getHeaders first calls refreshConfig. That method asks AdsNetworkManager for a
 * token when configInfo is null or expired. It is guarded by the static ready flag, so while a
 * fetch is outstanding further calls return at once. The token is reported through a callback, so
 * getHeaders reads whatever configInfo holds when refreshConfig returns.
 */
package com.talrolor.free.vpn.utils;

import app.callback.TokenCallback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import android.util.Log;

import com.talrolor.free.vpn.CyberApp;
import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;


import app.connect.AdsNetworkManager;
import app.util.AppConstants;

public class DeviceUtils {

    /**
     * Joins ANDROID_ID, Build.SERIAL and Build.TIME, hashes the result with MD5 and hex-encodes
     * the 16 digest bytes into 32 characters. Because Build.TIME belongs to the system build, the
     * id changes after an OS update. If MD5 is unavailable, the unhashed joined string is returned
     * instead.
     */
    public static String getDeviceId(Context context) {
        String deviceId = new StringBuilder().append(
                Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID)).append(
                Build.SERIAL).append(
                Build.TIME).toString();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5In = md.digest(deviceId.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : md5In) {
                // Masking makes the byte unsigned: byte -1 becomes 255 and gives "ff", while 0x0a
                // gives "a", which the check below pads to "0a".
                int val = b & 0xff;
                String hex = Integer.toHexString(val);
                if (hex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(hex);
            }
            // Keeps hex characters 8 to 23, a 16-character id taken from digest bytes 4 to 11.
            return hexString.toString().substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * versionCode is sent as a decimal string. Authorization is added only when configInfo is
     * non-null after the refresh attempt. Any exception, such as a missing package, is logged and
     * the map built so far is returned.
     */
    public static HashMap<String, String> getHeaders() {
        HashMap<String, String> map = new HashMap<>();
        try {
            refreshConfig();
            Context context = CyberApp.getAppContext();
            PackageManager manager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            map.put("versionName", info.versionName);
            map.put("versionCode", info.versionCode + "");
            if (AdsCacheData.configInfo != null) {
                map.put("Authorization", AdsCacheData.configInfo.getCyv_token());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Allows one refresh at a time. It is set back to true by either fetch callback or when no
     * fetch is needed; every answer, a refused one too, reaches one of the two.
     */
    public static boolean ready = true;

    /**
     * Three paths: no config triggers a fetch, an expired config triggers a fetch, and a valid
     * config releases the flag directly.
     */
    public static void refreshConfig() {
        if (!ready) return;
        ready = false;
        if (AdsCacheData.configInfo == null) {
            AdsNetworkManager.Factory.get(CyberApp.getAppContext()).fetchToken(new TokenCallback() {
                @Override
                public void onFail() {
                    ready = true;
                }

                @Override
                public void onSuccess() {
                    ready = true;
                }
            });
        } else {
            Calendar calendar = Calendar.getInstance();
            long time = calendar.getTimeInMillis();
            // Server-adjusted time minus 120,000 ms is compared with the expiry. For example, with
            // offset 0 and expireTime 1,000,000, a now of 1,100,000 gives 980,000 and no fetch,
            // while 1,130,000 gives 1,010,000 and fetches. So a refresh starts only once the time
            // is more than two minutes past expiry.
            time -= 2 * 60 * 1000;
            time += AppConstants.getTimeOffset();
            if (time > AdsCacheData.configInfo.getCyv_expireTime()) {
                AdsNetworkManager.Factory.get(CyberApp.getAppContext()).fetchToken(new TokenCallback() {
                    @Override
                    public void onFail() {
                        ready = true;
                    }

                    @Override
                    public void onSuccess() {
                        ready = true;
                    }
                });
            } else {
                // No callback will run on this path, so the flag must be released here or every
                // later refresh would return early.
                ready = true;
            }

        }
    }

    /**
     * timeStamp is the local clock in milliseconds plus AppConstants.getTimeOffset(), as a decimal
     * string; deviceId comes from getDeviceId, so it is the 16-character hash whenever MD5 exists.
     */
    public static HashMap<String, String> getSignParams() throws NoSuchAlgorithmException {
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        time = time + AppConstants.getTimeOffset();
        String deviceId = DeviceUtils.getDeviceId(CyberApp.getAppContext());
        String timeStamp = time + "";
        HashMap<String, String> params = new HashMap();
        params.put("appId", "YOUR_APP_ID");
        params.put("packageName", CyberApp.getAppContext().getPackageName());
        params.put("deviceId", deviceId);
        params.put("timeStamp", timeStamp);
        return params;
    }

    /**
     * Returns the advertising id, or an empty string when it is unavailable.
     *
     * @param context Context
     * @return String
     * @throws Exception Exception
     */
    public static String getGaid(Context context) throws Exception {
        String tag = "getGAID";
        AdvertisingIdClient.Info adInfo = null;
        try {
            // This call throws IllegalStateException on the main thread; the generic catch below
            // absorbs it and the method returns an empty id.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            Log.d("getGAID", "tag");
            Log.e(tag, "IOException");
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.d("getGAID", "tag");
            Log.e(tag, "GooglePlayServicesNotAvailableException");
        } catch (Exception e) {
            Log.d("getGAID", "tag");
            String exceptionTxt = "Exception:" + e.toString();

            if (null != exceptionTxt) {
                Log.e(tag, exceptionTxt);
            }

        }
        String gaid = "";
        if (adInfo != null) {
            gaid = adInfo.getId();
            Log.w(tag, "gaid:" + gaid);
        }
        return gaid;
    }
}

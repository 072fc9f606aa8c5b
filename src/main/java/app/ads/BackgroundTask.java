/*
 * Packs one of four jobs into a Runnable so it can be handed to an executor or handler: showing a
 * cached interstitial, uploading device details, fetching a link as a string, or posting a JSON
 * body. Each constructor fixes taskType and stores its arguments in four untyped slots. run casts
 * those slots back by position, so the slot order in each constructor must match the casts in run.
 * Network jobs are added to the shared request queue singleton, and their outcome reaches the
 * listener objects built from the callbacks passed in.
 */
package app.ads;

import app.callback.LinkResultCallback;
import app.connect.AdEventTracker;
import app.connect.AdsNetworkManager;
import app.connect.ConnectCallback;
import app.connect.ConnectStatusListener;
import app.connect.ConnectionErrorListener;
import app.connect.ConnectionResponseListener;
import app.connect.JsonPostRequest;

import app.connect.StringRequest;
import app.connect.AdsErrorListener;
import app.listeners.ErrorCallbackListener;
import app.listeners.RequestFinishedHandler;
import app.listeners.UploadResponseListener;
import app.network.RequestQueueSingleton;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.talrolor.free.vpn.ad.MyInterstitialAd;
import com.talrolor.free.vpn.data.cache.AdsCacheData;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    /**
     * taskType picks the job in run: 0 shows an interstitial, 1 uploads device info, 2 requests a
     * link, 3 sends links. Any other value makes run do nothing.
     */
    public final int taskType; public final Object firstArg, secondArg, thirdArg, fourthArg;

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                // A slot holding the wrong type fails here with ClassCastException when the task
                // runs, not when it is built.
                BackgroundTask.showInterstitial((AdCache.CachedAd)firstArg, (AdsCacheData.Position)secondArg, (InterstitialAd)thirdArg, (Activity)fourthArg);
                return;
            case 1:
                BackgroundTask.uploadDeviceInfo((String)firstArg, (String)secondArg, (String)thirdArg, (AdsNetworkManager)fourthArg);
                return;
            case 2:
                BackgroundTask.requestLink((Context)firstArg, (ConnectCallback)secondArg, (LinkResultCallback)thirdArg, (String)fourthArg);
                return;
            case 3:
                BackgroundTask.sendLinks((Context)firstArg, (AdEventTracker.LogCallback)secondArg, (String)thirdArg, (JSONObject)fourthArg);
                return;
            default:
                return;
        }
    }

    public BackgroundTask(Context context, ConnectCallback connectCallback, LinkResultCallback linkResultCallback, String url) {
        this.taskType = 2;
        this.firstArg = context;
        this.secondArg = connectCallback;
        this.thirdArg = linkResultCallback;
        this.fourthArg = url;
    }

    public BackgroundTask(Context context, AdEventTracker.LogCallback logCallback, String url, JSONObject body) {
        this.taskType = 3;
        this.firstArg = context;
        this.secondArg = logCallback;
        this.thirdArg = url;
        this.fourthArg = body;
    }


    public BackgroundTask(String uniqueId, String country, String advertisingId, AdsNetworkManager adsNetworkManager) {
        this.taskType = 1;
        this.firstArg = uniqueId;
        this.secondArg = country;
        this.thirdArg = advertisingId;
        this.fourthArg = adsNetworkManager;
    }

    public BackgroundTask(AdCache.CachedAd cachedAd, AdsCacheData.Position position, InterstitialAd interstitialAd, Activity activity) {
        this.taskType = 0;
        this.firstArg = cachedAd;
        this.secondArg = position;
        this.thirdArg = interstitialAd;
        this.fourthArg = activity;
    }

    /**
     * Posts body to url through the shared request queue. fileStatus receives both the
     * success and the error outcome.
     */
    private static final void sendLinks(Context context, AdEventTracker.LogCallback fileStatus, String url, JSONObject body) {
        ConnectStatusListener statusListener = new ConnectStatusListener(fileStatus);
        ErrorCallbackListener targetListener = new ErrorCallbackListener(fileStatus);
        JsonPostRequest linksRequest = new JsonPostRequest(body, url, statusListener, targetListener);

        RequestQueueSingleton.getInstance(context).addToRequestQueue(linksRequest);
    }

    /**
     * Fetches url as a string. The response and error listeners both report to the same two
     * callbacks.
     */
    private static final void requestLink(Context context, ConnectCallback appStatusTracker, LinkResultCallback fileStatus, String url) {
        ConnectionResponseListener responseListener = new ConnectionResponseListener(context, appStatusTracker, fileStatus);
        ConnectionErrorListener errorListener = new ConnectionErrorListener(context, appStatusTracker, fileStatus);
        StringRequest stringRequest = new StringRequest(url, responseListener, errorListener);
        RequestQueueSingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    private static final void showInterstitial(AdCache.CachedAd cachedAd, AdsCacheData.Position position, InterstitialAd interstitialAd, Activity activity) {
        MyInterstitialAd interstitialAd2;

        // The position is recorded in InterstitialAdHolder only when the cached entry holds an
        // interstitial that has a loader. The ad is shown either way, using the separate
        // InterstitialAd argument rather than the cached wrapper.
        if ((interstitialAd2 = cachedAd.interstitialAd) != null && interstitialAd2.getInterstitialAdLoader() != null) {

            InterstitialAdHolder.position = position;
        }
        // The showing flag is raised before show is called, and nothing in this method clears it.
        AdsCacheData.INNER_AD_SHOWING = true;
        interstitialAd.show(activity);
    }

    private static final void uploadDeviceInfo(String uniqueId, String country, String advertisingId, AdsNetworkManager adsNetworkManager) {
        HashMap hashMap = new HashMap();
        hashMap.put("machineKey", uniqueId);
        hashMap.put("area", country);
        hashMap.put("mobileId", "YOUR_MOBILE_ID");
        // structureSort joins model, Android release and SDK level with pipes. For example, a
        // device reporting model "Pixel 7", release "14" and SDK 34 gives "Pixel 7|Android-14|34".
        StringBuilder v = new StringBuilder().append(Build.MODEL).append('|').append("Android-").append(Build.VERSION.RELEASE).append('|');
        hashMap.put("structureSort", v.append(Build.VERSION.SDK_INT).toString());
        hashMap.put("GoogAdsNum", advertisingId);
        JSONObject jsonObject = new JSONObject(hashMap);
        String string = jsonObject.toString();
        // org.json's toString returns null when encoding fails, and in that case the debug log
        // line is skipped.
        if (string != null) {
            Log.d("IDSUP", string);
        }
        UploadResponseListener INSTANCE_ONE = UploadResponseListener.VPN_UPLOAD;
        AdsErrorListener errorListener = AdsErrorListener.vpnUpload;
        JsonPostRequest vpnUpload = new JsonPostRequest(jsonObject, "https://api.service.example/center/platform/software/versions1/clients/mountinfo", INSTANCE_ONE, errorListener);

        // The upload is queued only when the vpn_upload_tag flag in the default MMKV store is
        // true; AdsCacheData.VPN_UPLOAD_TAG is used when nothing is stored. A finished-listener
        // holding this request and the manager is then registered on the whole queue, not just on
        // the request.
        if (MMKV.defaultMMKV().decodeBool("vpn_upload_tag", AdsCacheData.VPN_UPLOAD_TAG)) {
            RequestQueueSingleton.getInstance(adsNetworkManager.context).addToRequestQueue(vpnUpload);
            RequestQueueSingleton.getInstance(adsNetworkManager.context).getRequestQueue().addRequestFinishedListener(new RequestFinishedHandler(vpnUpload, adsNetworkManager));
        }
    }
}

/*
 * Runnable whose taskType selects one of three startup jobs for an AdsNetworkManager. Type 0
 * gathers device identifiers, saves them in the MMKV store vpn_unique_ids and runs a
 * BackgroundTask on WorkExecutor's executor. Type 1 queues an ad-listing request answered by
 * AdsInfoListener. Any other type queues an apps-info config request answered by ConfigListener.
 * Both requests go through the RequestQueueSingleton for the owner's context, so run only enqueues
 * them and returns.
 */
package app.connect;

import android.provider.Settings;

import app.ads.BackgroundTask;

import kotlin.jvm.internal.Intrinsics;

import app.network.RequestQueueSingleton;

import kotlin.jvm.internal.Ref;

import app.speedtest.ConfigFallbackListener;

import app.util.WorkExecutor;

import com.talrolor.free.vpn.AdsPolicy;

import com.talrolor.free.vpn.utils.DeviceUtils;

import com.tencent.mmkv.MMKV;

public final class InitTask implements Runnable {
    public final AdsNetworkManager owner;
    public final int taskType;

    public InitTask(AdsNetworkManager owner, int taskType) {
        this.taskType = taskType;
        switch(this.taskType){
            case 1:
                this.owner = owner;
                break;
            default:
                this.owner = owner;
        }

    }

    @Override
    public final void run() {
        switch(this.taskType){
            case 0:
                AdsNetworkManager owner = this.owner;
                try {

                    String uniId = DeviceUtils.getDeviceId(owner.context);
                    String androidId = Settings.System.getString(owner.context.getContentResolver(), "android_id");
                    String advertisingId = DeviceUtils.getGaid(owner.context);
                    String country = AdsPolicy.getCountry(owner.context);

                    MMKV kv = MMKV.mmkvWithID("vpn_unique_ids");
                    // The ids are saved before the null checks below; if a check then throws, the
                    // catch branch overwrites these same entries.
                    kv.putString("google_ad_id", advertisingId);
                    kv.putString("unique_id", uniId);
                    kv.putString("android_id", androidId);

                    // Each check throws NullPointerException on a null value, which sends control
                    // to the catch and its retry without an advertising id.
                    Intrinsics.checkNotNullExpressionValue(advertisingId, "googleAdId");
                    Intrinsics.checkNotNullExpressionValue(androidId, "androidId");
                    Intrinsics.checkNotNullExpressionValue(uniId, "uniqueId");
                    Intrinsics.checkNotNullExpressionValue(country, "country");

                    BackgroundTask task = new BackgroundTask(uniId, country, advertisingId, owner);
                    if (WorkExecutor.getInstance(owner.context) == null) {
                        throw null;
                    }
                    WorkExecutor.executor.execute(task);

                } catch (Exception e) {
                    // Any exception in the try, from an id lookup, a null check or the executor,
                    // ends up here; an exception thrown inside this branch is not caught and
                    // leaves run.
                    e.printStackTrace();
                    // Same registration without an advertising id
                    String uniId = DeviceUtils.getDeviceId(owner.context);
                    String androidId = Settings.System.getString(owner.context.getContentResolver(), "android_id");
                    String country = AdsPolicy.getCountry(owner.context);

                    MMKV kv = MMKV.mmkvWithID("vpn_unique_ids");
                    // N/A takes the place of the advertising id both in storage and in the
                    // BackgroundTask, so readers see a fixed marker instead of a missing value.
                    kv.putString("google_ad_id", "N/A");
                    kv.putString("unique_id", uniId);
                    kv.putString("android_id", androidId);

                    Intrinsics.checkNotNullExpressionValue(androidId, "androidId");
                    Intrinsics.checkNotNullExpressionValue(uniId, "uniqueId");
                    Intrinsics.checkNotNullExpressionValue(country, "country");

                    BackgroundTask task = new BackgroundTask(uniId, country, "N/A", owner);
                    if (WorkExecutor.getInstance(owner.context) == null) {
                        throw null;
                    }
                    WorkExecutor.executor.execute(task);
                }
                break;
            case 1:
                AdsNetworkManager owner3 = this.owner;
                Ref.ObjectRef<String> value = new Ref.ObjectRef<>();
                // The URL is carried in an ObjectRef for AdsInfoRequest and ends as "plateType=0"
                // after the append below.
                value.element = "https://api.backend.example/middleground/openapi/software/v1.0/adlisting?appId=YOUR_APP_ID&equipId="
                        + DeviceUtils.getDeviceId(owner3.context) + "&plateType=";
                value.element += "0";

                // AdsInfoListener is built with the owning manager; failures go to the shared
                // adsError instance, kind 2, which only logs under ADS_ERROR.
                AdsInfoListener cb = new AdsInfoListener(owner3);
                AdsErrorListener error = AdsErrorListener.adsError;

                AdsInfoRequest list = new AdsInfoRequest(value, cb, error);
                RequestQueueSingleton.getInstance(owner3.context).addToRequestQueue(list);
                break;
            // Every taskType other than 0 and 1 lands here, so an unexpected value queues the
            // config request without any error.
            default:
                AdsNetworkManager owner2 = this.owner;
                String url2 = "https://api.backend.example/software/paas/utility/v1/appsinfo?mobilephoneNum=YOUR_APP_ID&installationNum="
                        + DeviceUtils.getDeviceId(owner2.context);
                ConfigListener listener3 = new ConfigListener();
                ConfigFallbackListener errorListener3 = ConfigFallbackListener.CONFIG;

                ConfigRequest list3 = new ConfigRequest(url2, listener3, errorListener3);
                RequestQueueSingleton.getInstance(owner2.context).addToRequestQueue(list3);
        }
    }
}

/*
 * Reacts when a Volley request queue finishes a request, and acts only if it is the request
 * captured at construction. The constructor that was used sets the target and the type: 0 for the
 * feedback screen, 1 for the ads network manager. For feedback, it hides the loading view, shows a
 * success toast and closes the screen. For the manager, it stores the upload tag and logs a
 * first-open event.
 */
package app.listeners;

import android.content.Context;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.Toast;

import app.connect.AdEventTracker;
import app.connect.AdsNetworkManager;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.talrolor.free.proxy.R;
import com.talrolor.free.vpn.CyberApp;
import com.talrolor.free.vpn.activity.FeedbackActivity;
import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.tencent.mmkv.MMKV;

import app.connect.JsonPostRequest;

public final class RequestFinishedHandler implements RequestQueue.RequestFinishedListener {
    public final int type;
    public final JsonPostRequest requestTag;
    /**
     * Cast back to the concrete class in onRequestFinished according to type.
     */
    public final Object target;

    public RequestFinishedHandler(JsonPostRequest jsonPostRequest, AdsNetworkManager adsNetworkManager) {
        this.type = 1;
        this.requestTag = jsonPostRequest;
        this.target = adsNetworkManager;
    }

    public RequestFinishedHandler(JsonPostRequest jsonPostRequest, FeedbackActivity feedbackActivity) {
        this.type = 0;
        this.requestTag = jsonPostRequest;
        this.target = feedbackActivity;
    }

    @Override
    public final void onRequestFinished(Request request) {
        switch (type) {
            case 0:
                {
                    FeedbackActivity activity = (FeedbackActivity) this.target;
                    // The queue calls this for every request it finishes, so the identity check
                    // keeps only the tracked one. The branch also requires sendEnabled to be
                    // false.
                    if (requestTag == request && !activity.sendEnabled) {
                        activity.isSubmitted = true;
                        FrameLayout layout = activity.loadingLayout;
                        if (layout != null) {
                            layout.setVisibility(View.GONE);
                        }
                        Toast.makeText(CyberApp.Companion.getAppContext(),
                                activity.getString(R.string.feedback_toast_success), 1).show();
                        activity.finish();
                    }
                    return;
                }
            default:
                {
                    // Any type other than 0 reaches this branch, and only the manager constructor
                    // sets type 1.
                    AdsNetworkManager manager = (AdsNetworkManager) this.target;
                    if (request == requestTag) {
                        MMKV.defaultMMKV().encode("vpn_upload_tag", AdsCacheData.VPN_UPLOAD_TAG);
                        AdEventTracker tracker = AdEventTracker.Companion.getInstance();
                        Context context = manager.context;
                        tracker.logEvent(context, "key_first_open", "first_open");
                    }
                    return;
                }
        }
    }
}

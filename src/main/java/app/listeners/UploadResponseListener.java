/*
 * Volley success listener with two shared instances. FEEDBACK ignores the JSON response, while
 * VPN_UPLOAD clears the static AdsCacheData.VPN_UPLOAD_TAG flag once a response arrives.
 */
package app.listeners;

import com.android.volley.Response;
import com.talrolor.free.vpn.activity.FeedbackActivity;
import com.talrolor.free.vpn.data.cache.AdsCacheData;

import org.json.JSONObject;

public final class UploadResponseListener implements Response.Listener<JSONObject> {

    public static final UploadResponseListener FEEDBACK = new UploadResponseListener(0);

    public static final UploadResponseListener VPN_UPLOAD = new UploadResponseListener(1);

    public final int type;

    public UploadResponseListener(int type) {
        this.type = type;
    }

    @Override
    public void onResponse(JSONObject response) {
        switch (type) {
            case 0:
                break;

            // Any type other than 0 clears the flag; the response body is never read.
            default:
                AdsCacheData.VPN_UPLOAD_TAG = false;
                break;
        }
    }
}

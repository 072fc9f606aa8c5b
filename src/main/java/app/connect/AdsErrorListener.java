/*
 * Volley error handler whose kind picks how a failed request is handled, with three shared
 * instances for kinds 0, 1 and 2: kind 0 logs under LOCAL_INFO_ERROR, kind 1 only sets
 * AdsCacheData.VPN_UPLOAD_TAG, and the rest log under ADS_ERROR.
 */
package app.connect;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.free.vpn.data.cache.AdsCacheData;

public final class AdsErrorListener implements Response.ErrorListener {

    public static final AdsErrorListener localInfo = new AdsErrorListener(0);
    public static final AdsErrorListener vpnUpload = new AdsErrorListener(1);
    public static final AdsErrorListener adsError = new AdsErrorListener(2);
    /**
     * Fixed at construction; any value other than 0 or 1 takes the default branch, so kind 2 and
     * kind 7 behave alike.
     */
    public final int kind;

    public AdsErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch(this.kind){
            case 0:
                Log.d("LOCAL_INFO_ERROR", ""+error.getMessage());
                break;
            case 1:
                AdsCacheData.VPN_UPLOAD_TAG = true;
                break;
            default:
                Log.d("ADS_ERROR", "---"+error.getMessage());
                break;

        }

    }
}

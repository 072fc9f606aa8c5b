/*
 * Two shared instances differ only in their log tag; the constructor is private, so callers pick
 * one of the constants.
 */
package app.speedtest;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Error listeners that only log: CONFIG for the app config request, LOG_ERROR for the rest. */
public final class ConfigFallbackListener implements Response.ErrorListener {
    public static final ConfigFallbackListener CONFIG = new ConfigFallbackListener("CONFIG_ERROR");
    public static final ConfigFallbackListener LOG_ERROR = new ConfigFallbackListener("REQUEST_ERROR");
    private final String tag;

    private ConfigFallbackListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Concatenating with an empty string turns a null message into the text null instead of
        // passing null to Log.d.
        Log.d(tag, "" + error.getMessage());
    }
}

/*
 * Volley success handler that logs a connection-status response and then notifies a callback, if
 * one was given.
 */
package app.connect;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

public final class ConnectStatusListener implements Response.Listener {
    public final AdEventTracker.LogCallback callback;
    public ConnectStatusListener(AdEventTracker.LogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        AdEventTracker.LogCallback callback = this.callback;
        // The response is cast to org.json JSONObject, so a response of any other type throws
        // ClassCastException here before the callback runs.
        Log.d("upDateConnectStatus", String.valueOf((JSONObject) response));
        if (callback != null) {
            callback.onSuccess();
        }
    }
}

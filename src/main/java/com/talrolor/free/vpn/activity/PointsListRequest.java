/*
 * Volley string request whose method, URL and listeners come from the caller, and whose headers
 * are taken from DeviceUtils.getHeaders each time Volley asks for them while sending.
 */
package com.talrolor.free.vpn.activity;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.talrolor.free.vpn.utils.DeviceUtils;

import java.util.Map;

public class PointsListRequest extends StringRequest {

    public PointsListRequest(SelectServerActivity selectServerActivity, int get, String url, Response.Listener peersInfoResponseListener, Response.ErrorListener serverListErrorListener) {
        super(get, url, peersInfoResponseListener, serverListErrorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return DeviceUtils.getHeaders();
    }
}

/*
 * Provides the GET request for plain-text calls such as AdsNetworkManager's location lookup. The
 * listener receives the body as a String, and failures go to the error listener.
 */
package app.connect

import com.android.volley.toolbox.StringRequest as VolleyStringRequest
import com.android.volley.Request
import com.android.volley.Response
import com.talrolor.free.vpn.utils.DeviceUtils

/**
 * A GET through Volley's StringRequest that carries the DeviceUtils headers.
 */
class StringRequest(
    url: String?,
    listener: Response.Listener<String?>?,
    errorListener: Response.ErrorListener?
) : VolleyStringRequest(Request.Method.GET, url, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        return DeviceUtils.getHeaders()
    }
}

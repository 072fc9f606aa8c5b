/*
 * Sends a Volley GET request for a string body and attaches the map from DeviceUtils.getHeaders()
 * as the request headers on every call.
 */
package app.speedtest

import com.android.volley.Response
import com.talrolor.free.vpn.utils.DeviceUtils
import com.android.volley.toolbox.StringRequest

class HeaderStringRequest(url: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener?) :
    StringRequest(
        Method.GET, url, listener, errorListener
    ) {
    override fun getHeaders(): Map<String, String> {
        // Basic Headers
        return DeviceUtils.getHeaders()
    }
}

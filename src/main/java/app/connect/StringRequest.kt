package app.connect

import com.android.volley.toolbox.StringRequest as JsonRequest
import com.android.volley.Request
import com.android.volley.Response
import com.talrolor.free.vpn.utils.DeviceUtils

/**
 * A GET through JsonRequest that carries the DeviceUtils headers.
 */
class StringRequest(
    url: String?,
    listener: Response.Listener<String?>?,
    errorListener: Response.ErrorListener?
) : JsonRequest(Request.Method.GET, url, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        return DeviceUtils.getHeaders()
    }
}

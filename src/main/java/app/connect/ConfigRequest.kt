package app.connect

import com.android.volley.toolbox.StringRequest as JsonRequest
import com.android.volley.Request
import com.android.volley.Response
import com.talrolor.free.vpn.utils.DeviceUtils

class ConfigRequest(
    url: String?,
    listener: ConfigListener?,
    errorListener: Response.ErrorListener?
) : JsonRequest(Request.Method.GET, url, listener, errorListener) {

    /**
     * Replaces whatever headers JsonRequest supplies with the shared device headers.
     */
    override fun getHeaders(): Map<String, String> {
        return DeviceUtils.getHeaders()
    }
}

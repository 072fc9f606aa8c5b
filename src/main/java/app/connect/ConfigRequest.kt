/*
 * Requests the remote configuration with a GET and passes the body to ConfigListener; errors go to
 * the supplied error listener.
 */
package app.connect

import com.android.volley.toolbox.StringRequest
import com.android.volley.Request
import com.android.volley.Response
import com.talrolor.free.vpn.utils.DeviceUtils

class ConfigRequest(
    url: String?,
    listener: ConfigListener?,
    errorListener: Response.ErrorListener?
) : StringRequest(Request.Method.GET, url, listener, errorListener) {

    /**
     * Replaces whatever headers StringRequest supplies with the shared device headers.
     */
    override fun getHeaders(): Map<String, String> {
        return DeviceUtils.getHeaders()
    }
}

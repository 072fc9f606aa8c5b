/*
 * POSTs a JSONObject body, expects a JSON object reply and sends the DeviceUtils headers. The
 * constructor takes the body before the URL, the reverse of JsonObjectRequest.
 */
package app.connect

import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.talrolor.free.vpn.utils.DeviceUtils
import org.json.JSONObject

class JsonPostRequest(
    jsonObject: JSONObject?,
    url: String?,
    listener: Response.Listener<JSONObject?>?,
    errorListener: Response.ErrorListener?
) : JsonObjectRequest(Request.Method.POST, url, jsonObject, listener, errorListener) {
    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        return DeviceUtils.getHeaders()
    }
}

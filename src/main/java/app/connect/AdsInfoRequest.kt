/*
 * Issues a GET with the DeviceUtils headers and hands the body to AdsInfoListener.
 */
package app.connect

import kotlin.jvm.internal.Ref.ObjectRef
import com.android.volley.toolbox.StringRequest
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.talrolor.free.vpn.utils.DeviceUtils

/**
 * The URL is read from urlRef.element once, at construction; later changes to the reference do not
 * redirect the request.
 */
class AdsInfoRequest(
    urlRef: ObjectRef<String?>,
    listener: AdsInfoListener?,
    errorListener: Response.ErrorListener?
) : StringRequest(Request.Method.GET, urlRef.element, listener, errorListener) {
    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        return DeviceUtils.getHeaders()
    }
}

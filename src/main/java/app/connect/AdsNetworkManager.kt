/*
 * Holds a process-wide singleton that starts network work. Token fetching and revenue reporting
 * run as tasks on WorkExecutor, while location lookups go straight onto the shared Volley queue.
 * The nested classes cover the token exchange: TokenRequest posts encrypted device parameters and
 * records the server clock offset in MMKV while parsing the reply. TokenSuccessListener then
 * stores the parsed ConfigInfo in AdsCacheData before calling the TokenCallback. The listeners
 * catch their own exceptions and turn them into callback failures instead of rethrowing.
 */
package app.connect

import android.content.Context
import android.util.Base64
import android.util.Log
import com.alibaba.fastjson.JSON
import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.data.ConfigInfo
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.talrolor.free.vpn.utils.DeviceUtils
import com.facebook.appevents.AppEventsLogger
import com.tencent.mmkv.MMKV
import app.callback.LocalInfoCallback
import app.callback.TokenCallback
import app.listeners.ErrorCallbackListener
import app.network.RequestQueueSingleton
import com.android.volley.toolbox.StringRequest as VolleyStringRequest
import app.task.TokenFetchTask
import app.util.WorkExecutor
import java.io.UnsupportedEncodingException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class AdsNetworkManager private constructor(
    context: Context
) {

    /**
     * The context given on the first construction; listeners such as AdsInfoListener read it
     * through the manager.
     */
    @JvmField val context: Context = context

    /**
     * Built once per manager from the application-level context, not from the context field.
     */
    @JvmField val eventsLogger: AppEventsLogger =
        AppEventsLogger.newLogger(CyberApp.getAppContext())

    companion object Factory {

        // Volatile so the lock-free null check in get sees a fully constructed instance.
        @Volatile
        var instance: AdsNetworkManager? = null

        // The first check skips the lock once an instance exists, and the second, inside the lock,
        // stops two racing threads from both constructing one. Only the first caller's context is
        // kept; later arguments are ignored.
        fun get(context: Context): AdsNetworkManager =
            instance ?: synchronized(this) {
                instance ?: AdsNetworkManager(context).also { instance = it }
            }
    }

    fun fetchToken(callback: TokenCallback?) {
        // The task receives the callback, so results arrive on it later rather than as a return
        // value; a null callback is accepted.
        val task = TokenFetchTask(this, callback)
        // Called only for its effect; its return value is discarded and the static executor field
        // is used instead.
        WorkExecutor.getInstance(context)
        WorkExecutor.executor.execute(task)
    }

    fun fetchLocationInfo(ip: String?, callback: LocalInfoCallback) {
        // A null ip becomes an empty query value rather than the text "null".
        val url = "https://api.backend.example/software/paas/utility/v1/ipinfo?ip=" + (ip ?: "")
        // The unqualified StringRequest here is this package's GET with DeviceUtils headers, and
        // LocalInfoJsonListener expects the status envelope in the reply.
        RequestQueueSingleton.getInstance(context)
            .addToRequestQueue(StringRequest(url, LocalInfoJsonListener(callback), ErrorCallbackListener(callback)))
    }

    fun reportAdRevenue(
        adId: String?,
        ip: String?,
        adFormat: String?,
        currency: String?,
        precisionType: String,
        valueMicros: String,
        country: String?
    ) {
        // PriceLinkTask takes its arguments in a different order from this method's parameters.
        val task = PriceLinkTask(this, valueMicros, currency, ip, adId, adFormat, precisionType, country)
        // Same dispatch as fetchToken: the task runs off the caller's thread and nothing is
        // returned.
        WorkExecutor.getInstance(context)
        WorkExecutor.executor.execute(task)
    }

    class TokenErrorListener(
        private val callback: TokenCallback?
    ) : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            // Network and HTTP errors end in onFail before the error message is logged.
            callback?.onFail()
            Log.d("TOKEN_GET_Error", "" + error?.message)
        }
    }

    class TokenSuccessListener(
        private val callback: TokenCallback?
    ) : Response.Listener<String?> {
        override fun onResponse(response: String?) {
            val json = response
            Log.d("TOKEN_GET_SUCCESS", "" + json?.length)
            try {
                // A null or malformed body throws inside the try and ends in onFail.
                val jsonObject = JSON.parseObject(json)
                val state = jsonObject.getInteger("state")
                // Only state 200 proceeds. Any other or missing state, a refusal, calls onFail.
                if (state != null && state == 200) {
                    val configInfo = JSON.parseObject(
                        jsonObject.getString("means"),
                        ConfigInfo::class.java
                    )
                    // Stored before onSuccess, so the callback can already read
                    // AdsCacheData.configInfo.
                    AdsCacheData.configInfo = configInfo
                    Log.d("TOKEN_GET_EXT", "" + configInfo.getCyv_expireTime())
                    // Logs only whether a token is present, never its value.
                    Log.d("TOKEN_GET_TK", "" + (configInfo.getCyv_token() != null))
                    callback?.onSuccess()
                } else {
                    callback?.onFail()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.onFail()
                Log.d("TOKEN_GET_Error", "" + e.message)
            }
        }
    }

    /**
     * POSTs the device parameters to the given URL; TokenSuccessListener gets the body and
     * TokenErrorListener gets failures.
     */
    class TokenRequest(
        url: String?,
        listener: TokenSuccessListener?,
        errorListener: TokenErrorListener?
    ) : VolleyStringRequest(Request.Method.POST, url, listener, errorListener) {

        // Sends the device parameters encrypted and Base64-encoded
        override fun getBody(): ByteArray? {
            var json = ""
            try {
                // A serialization failure is printed, not thrown, so the request still goes out
                // with whatever json holds.
                json = JSON.toJSONString(DeviceUtils.getSignParams())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.d("TOKEN_DS", "" + json)
            var encodedBody = ""
            encodedBody = try {
                // The bytes are encrypted and then Base64-encoded with NO_WRAP, which leaves no
                // line breaks in the body.
                val encrypted: ByteArray = ByteCipher.encrypt(
                    json.toByteArray(charset("UTF-8")),
                    "YOUR_16_BYTE_KEY".toByteArray(charset("UTF-8"))
                )
                String(Base64.encode(encrypted, Base64.NO_WRAP))
            } catch (e: UnsupportedEncodingException) {
                // Only UnsupportedEncodingException is wrapped; other exceptions from encryption
                // propagate unchanged.
                throw RuntimeException("encrypt fail!", e)
            }
            // The body sent is the Base64 text as UTF-8 bytes, not raw JSON.
            return encodedBody.toByteArray(Charsets.UTF_8)
        }

        override fun getBodyContentType(): String {
            return "application/json; charset=utf-8"
        }

        /**
         * Volley's older hook for the POST content type, kept in step with getBodyContentType.
         */
        override fun getPostBodyContentType(): String {
            return "application/json; charset=utf-8"
        }

        @Throws(AuthFailureError::class)
        override fun getHeaders(): Map<String, String> {
            // Keeps StringRequest's own headers, so unlike the other requests here it does not add
            // the DeviceUtils headers.
            val headers = super.getHeaders()
            return headers
        }

        override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
            if (response != null) {
                val serverDate = response.headers?.get("Date")
                // Matches the HTTP Date header format; Locale.US lets English day and month names
                // parse whatever the device locale.
                val pattern = "EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz"
                val sdf = SimpleDateFormat(pattern, Locale.US)
                val cal = Calendar.getInstance()
                // Local time is read when the reply is parsed, so the offset also includes the
                // time the reply spent in transit.
                val localTimeInMillis = cal.timeInMillis
                var date: Date? = null
                try {
                    if (serverDate != null) {
                        // With no Date header, date stays null and nothing is stored or logged.
                        date = sdf.parse(serverDate)
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                date?.let {
                    // A positive value means the server clock is ahead. For example, a server
                    // 90000 ms behind gives -90000, which is stored, while 30000 is only logged
                    // and leaves any earlier stored value in place.
                    val json = it.time - localTimeInMillis
                    // Stores the server/local clock offset once it exceeds one minute
                    if (abs(json) > 60000L) {
                        MMKV.defaultMMKV().encode("difference_time", json)
                    }
                    Log.d("TOKEN_DATE_DIFF", "" + json)
                }
            }
            // Body decoding is left to StringRequest, so the response the listener sees is
            // unaffected by the clock check.
            return super.parseNetworkResponse(response)
        }
    }

    class IpPriceListener : Response.Listener<String?> {
        /**
         * Logs and parses the body; a malformed body is printed and swallowed, and nothing is
         * stored or signalled.
         */
        override fun onResponse(response: String?) {
            val json = response
            try {
                Log.d("ADS_IP_PRICE", "" + json)
                val jsonObject = JSON.parseObject(json)
                val condition = jsonObject.getInteger("condition")
                if (condition != null && condition == 200) {
                    jsonObject.getString("dataInfo")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A GET with the DeviceUtils headers whose successful body goes to IpPriceListener.
     */
    class IpPriceRequest(
        url: String?,
        listener: IpPriceListener?,
        errorListener: Response.ErrorListener?
    ) : VolleyStringRequest(Request.Method.GET, url, listener, errorListener) {
        @Throws(AuthFailureError::class)
        override fun getHeaders(): Map<String, String> {
            return DeviceUtils.getHeaders()
        }
    }
}

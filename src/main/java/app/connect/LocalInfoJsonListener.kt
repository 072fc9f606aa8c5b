/*
 * Parses a location reply wrapped in a status envelope. The data field becomes a
 * LocalInfoFromMain, which is wrapped in a fresh LocalInfo and passed to onLocalInfo.
 */
package app.connect

import android.util.Log
import com.alibaba.fastjson.JSON
import com.android.volley.Response
import com.talrolor.free.vpn.data.LocalInfo
import app.callback.LocalInfoCallback

class LocalInfoJsonListener(
    private val callback: LocalInfoCallback
) : Response.Listener<String?> {
    override fun onResponse(response: String?) {
        val json = response
        try {
            json?.let { Log.d("LOCAL_INFO_JSON_2", it) }
            // A null body makes the parse return null, so the next call throws and the catch calls
            // onError.
            val jsonObject = JSON.parseObject(json)
            val msg = jsonObject.getInteger("status")
            // Only status 200 reaches onLocalInfo; other statuses and parse errors reach onError.
            if (msg != null && msg == 200) {
                val localData = JSON.parseObject(
                    jsonObject.getString("data"),
                    LocalInfo.LocalInfoFromMain::class.java
                )
                val localInfo = LocalInfo()
                localInfo.setLocalInfoFromMain(localData)
                // An exception thrown by onLocalInfo itself is caught below, so the callback then
                // also receives onError.
                callback.onLocalInfo(localInfo)
            } else {
                callback.onError()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onError()
        }
    }
}

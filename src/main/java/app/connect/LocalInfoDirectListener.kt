package app.connect

import android.util.Log
import com.alibaba.fastjson.JSON
import com.android.volley.Response
import com.talrolor.free.vpn.data.LocalInfo
import app.callback.LocalInfoCallback

class LocalInfoDirectListener(
    private val callback: LocalInfoCallback
) : Response.Listener<String?> {
    override fun onResponse(response: String?) {
        val json = response
        try {
            json?.let { Log.d("LOCAL_INFO_JSON_1", it) }
            // The body is the LocalInfoFromMain object itself with no status envelope; parse
            // failures are printed and reach onError.
            val localData = JSON.parseObject(json, LocalInfo.LocalInfoFromMain::class.java)
            val localInfo = LocalInfo()
            localInfo.setLocalInfoFromMain(localData)
            callback.onLocalInfo(localInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onError()
        }
    }
}

/*
 * Handles the ads list response. When turnBack is 200 and the means array parses to a non-empty
 * list of AdsInfo, it records a save marker, caches the raw body, replaces
 * AdsCacheData.adsInfoList and reports SUCCESS to StatusNotifier. Any other status, an empty list
 * or a parse error changes nothing and notifies nothing.
 */
package app.connect

import android.util.Log
import com.alibaba.fastjson.JSON
import com.android.volley.Response
import com.talrolor.free.vpn.ad.AdsInfo
import com.talrolor.free.vpn.data.cache.AdsCacheData
import app.ads.StatusNotifier
import app.callback.FinishCallback
import app.util.CacheManager

class AdsInfoListener(
    private val manager: AdsNetworkManager
) : Response.Listener<String?> {

    override fun onResponse(response: String?) {
        val json = response
        try {
            Log.d("ADS_INFO_JSON", "" + json)
            // A null body makes the parse return null, so the next call throws inside the try and
            // is printed.
            val jsonObject = JSON.parseObject(json)
            val turnBack = jsonObject.getInteger("turnBack")
            if (turnBack != null && turnBack == 200) {
                val means = jsonObject.getString("means")
                val adsInfoList = JSON.parseArray(means, AdsInfo::class.java)
                if (adsInfoList != null && !adsInfoList.isEmpty()) {
                    AdEventTracker.instance().save(
                        manager.context,
                        "key_save_ads",
                        "config_ads"
                    )
                    // The whole response body is cached, not only the means array, with 3600 as
                    // the lifetime argument.
                    CacheManager.getInstance(manager.context).put(
                        "cyber_ads_config",
                        json,
                        3600
                    )
                    // toMutableList builds a new list that replaces the previous one rather than
                    // adding to it.
                    AdsCacheData.adsInfoList = adsInfoList.toMutableList()
                    StatusNotifier.setState(FinishCallback.Result.SUCCESS)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

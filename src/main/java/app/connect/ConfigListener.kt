/*
 * Stores the remote configuration. When condition is 200, it saves the raw body, then reads ad
 * click and impression limits, country block lists, auto-disconnect minutes, ad refresh time and a
 * filter flag from dataInfo. The two ad limits are written both to the default MMKV store and to
 * the vpn_settings store under different keys, so readers of either store get the same numbers.
 * Failures are printed and leave earlier values in place.
 */
package app.connect

import android.util.Log
import com.alibaba.fastjson.JSON
import com.android.volley.Response
import com.tencent.mmkv.MMKV

class ConfigListener : Response.Listener<String?> {
    override fun onResponse(response: String?) {
        val json = response
        try {
            json?.let { Log.d("CONFIG_JSON", it) }
            val sharedPreferences = MMKV.mmkvWithID("vpn_settings")
            val jsonObj = JSON.parseObject(json)
            val condition = jsonObj.getInteger("condition")
            if (condition != null && condition == 200) {
                // Saved before dataInfo is parsed, so a malformed dataInfo keeps the new raw body
                // but updates no settings.
                MMKV.defaultMMKV().encode("save_config_json", json)
                val dataInfo = jsonObj.getString("dataInfo")
                val jsonDataObj = JSON.parseObject(dataInfo)
                val block_country_code = jsonDataObj.getString("debilitateCountries")
                val block_whitelist = jsonDataObj.getString("implementEmpowerMeter")
                // getIntValue yields 0 for a missing key, so an absent limit overwrites the stored
                // one with 0.
                val show_ad_current_day_click_max_count =
                    jsonDataObj.getIntValue("userDailyMaximalAdsSlapData")
                val show_ad_current_day_max_show_count =
                    jsonDataObj.getIntValue("userQuotidianTopAdsDisplayFigure")
                val auto_disconnect_time =
                    jsonDataObj.getIntValue("autoDisconnectMinute")
                val app_filter_flow =
                    jsonDataObj.getIntValue("localAssignee")
                val auto_refresh_ads_time =
                    jsonDataObj.getIntValue("placardBraceTime")
                MMKV.defaultMMKV()
                    .encode("show_ad_current_day_max_show_count",
                        show_ad_current_day_max_show_count)
                MMKV.defaultMMKV()
                    .encode("show_ad_current_day_click_max_count",
                        show_ad_current_day_click_max_count)
                sharedPreferences.encode("ad_click_limit",
                    show_ad_current_day_click_max_count)
                sharedPreferences.encode("ad_impress_limit",
                    show_ad_current_day_max_show_count)
                sharedPreferences.encode("block_country", block_country_code)
                sharedPreferences.encode("block_white", block_whitelist)
                // Absent, the auto-disconnect time is not stored, so ConnectTimer's default applies.
                if (jsonDataObj.containsKey("autoDisconnectMinute")) sharedPreferences.encode("auto_disconnect_time", auto_disconnect_time)
                // Written even when absent, in which case it becomes 0, unlike the guarded
                // auto-disconnect value above.
                sharedPreferences.encode("auto_refresh_ads_time", auto_refresh_ads_time)
                // Stored as a boolean: 1 gives true, and any other value, including 0 for a
                // missing key, gives false.
                MMKV.defaultMMKV()
                    .encode("app_filter_flow", app_filter_flow == 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

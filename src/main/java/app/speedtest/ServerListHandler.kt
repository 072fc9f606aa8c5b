/*
 * Turns a server-list JSON response into ServerInfo objects and keeps them on this handler and in
 * AdsCacheData. It can also save which server is selected. handleServerListResponse checks the
 * "condition" code, parses "information" and reports the outcome through SimpleResultCallback.
 * Every failure, including a parse exception, is reported as ERROR. When saving is requested, it
 * caches the raw response and finds the previously connected server by id in the "connection_data"
 * MMKV store. It then writes that server's id, localized name, image key and IP back to the store
 * and copies them into CyberApp fields. getLocalizedNodeName gives the display name for the
 * current language and falls back to English.
 */
package app.speedtest

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.callback.SimpleResultCallback
import app.connect.AdEventTracker
import app.connect.AdsNetworkManager
import app.connect.ConnectCallback
import app.util.CacheManager
import app.util.SupportedLocales
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.talrolor.free.vpn.CyberApp
import com.talrolor.free.vpn.data.ServerInfo
import com.talrolor.free.vpn.data.cache.AdsCacheData
import com.tencent.mmkv.MMKV
import java.util.Locale

class ServerListHandler(
    val activity: Activity,
    connectCallback: ConnectCallback?,
    val callback: AdsNetworkManager
) : ViewModel() {

    /**
     * Last list assigned by handleServerListResponse; null before any response reaches that
     * assignment.
     */
    var serverList: List<ServerInfo>? = null
    /**
     * Index of the chosen server in serverList; it is recomputed only when a response is saved,
     * and otherwise keeps its earlier value.
     */
    var selectedIndex = 0

    /**
     * Returns the node name for the current language from the entry at the given index (the
     * parameter shadows the field of the same name). It falls back to the English name and then to
     * an empty string, so it never returns null despite its nullable type. For example, with
     * Spanish active, es null and en "Tokyo", it returns "Tokyo". An empty list returns "", and an
     * index outside a non-empty list throws IndexOutOfBoundsException.
     */
    fun getLocalizedNodeName(data: List<ServerInfo>, selectedIndex: Int): String? {
        // Only the language code is compared, so region variants such as zh-TW also take the
        // Chinese branch.
        val language = SupportedLocales.getLocale(activity).language
        if (data.isNotEmpty() && data[selectedIndex] != null){
            if (Locale.ENGLISH.language==language) {
                // English has no further fallback: the result is the en name or an empty string.
                return  if (  data[selectedIndex]?.cyv_nodeNames?.en!=null)data[selectedIndex]?.cyv_nodeNames?.en!! else ""
            } else if (Locale.CHINESE.language==language) {
                return  if (  data[selectedIndex]?.cyv_nodeNames?.cn!=null)data[selectedIndex]?.cyv_nodeNames?.cn!!
                     else if (data[selectedIndex]?.cyv_nodeNames?.en!=null)data[selectedIndex]?.cyv_nodeNames?.en!!
                      else  ""
            } else if ( Locale.FRENCH.language==language) {
                return  if (  data[selectedIndex]?.cyv_nodeNames?.fr!=null)data[selectedIndex]?.cyv_nodeNames?.fr!!
                      else if (  data[selectedIndex]?.cyv_nodeNames?.en!=null)data[selectedIndex]?.cyv_nodeNames?.en!!
                     else ""
            } else if ( SupportedLocales.SPANISH.language==language) {
                return  if (  data[selectedIndex]?.cyv_nodeNames?.es!=null)data[selectedIndex]?.cyv_nodeNames?.es!!
                      else if (  data[selectedIndex]?.cyv_nodeNames?.en!=null)data[selectedIndex]?.cyv_nodeNames?.en!!
                       else  ""
            } else if (SupportedLocales.PORTUGUESE.language==language) {
                return  if (  data[selectedIndex]?.cyv_nodeNames?.pt!=null)data[selectedIndex]?.cyv_nodeNames?.pt!!
                       else if (  data[selectedIndex]?.cyv_nodeNames?.en!=null)data[selectedIndex]?.cyv_nodeNames?.en!!
                       else  ""
            } else if (SupportedLocales.ARABIC.language==language) {
                return  if (  data[selectedIndex]?.cyv_nodeNames?.sa!=null)data[selectedIndex]?.cyv_nodeNames?.sa!!
                     else if (  data[selectedIndex]?.cyv_nodeNames?.en!=null)data[selectedIndex]?.cyv_nodeNames?.en!!
                     else  ""
            } else if (SupportedLocales.PERSIAN.language==language) {
                return  if (  data[selectedIndex]?.cyv_nodeNames?.ir!=null)data[selectedIndex]?.cyv_nodeNames?.ir!!
                     else if (  data[selectedIndex]?.cyv_nodeNames?.en!=null)data[selectedIndex]?.cyv_nodeNames?.en!!
                     else  ""
            } else if (SupportedLocales.INDONESIAN.language==language) {
                return  if (  data[selectedIndex]?.cyv_nodeNames?.id!=null) data[selectedIndex]?.cyv_nodeNames?.id!!
                     else if (  data[selectedIndex]?.cyv_nodeNames?.en!=null)data[selectedIndex]?.cyv_nodeNames?.en!!
                      else  ""
            } else if (SupportedLocales.HINDI.language==language) {
                // The Hindi branch reads the field named in, which must be backquoted because in
                // is a Kotlin keyword.
                return  if (  data[selectedIndex]?.cyv_nodeNames?.`in`!=null)data[selectedIndex]?.cyv_nodeNames?.`in`!!
                       else if (  data[selectedIndex]?.cyv_nodeNames?.en!=null)data[selectedIndex]?.cyv_nodeNames?.en!!
                      else  ""
            }else{
                // Any language not listed above, for example German, uses the English name.
                return  if (  data[selectedIndex]?.cyv_nodeNames?.en!=null)data[selectedIndex]?.cyv_nodeNames?.en!!
                else  ""
            }
        }else{
            return "" }
    }


    // 处理服务器列表请求回调
    fun handleServerListResponse(response: String, resultCallback: SimpleResultCallback, saveResponse: Boolean) {
        // Every exception raised inside, such as malformed JSON or an index error, ends in ERROR
        // through the catch below.
        try {
            // Parse the JSON response and extract the server list
            val jsonObject: JSONObject = JSON.parseObject(response)
            // getInteger yields null when the key is missing, and the check below treats that as
            // failure.
            val status = jsonObject.getInteger("condition")

            // Check if the response status is successful
            if (status != null && status == 200) {
                // Parse the "information" field into a list of ServerInfo objects

                // Validate the server list
                val peersInfoList =JSON.parseArray(jsonObject.getString("information"), ServerInfo::class.java)

                // An empty list fails early and leaves serverList and the cache untouched. A null
                // list falls through, and the ArrayList copy below then throws, which the catch
                // turns into ERROR.
                if (peersInfoList!=null && peersInfoList.isEmpty()) {
                    // Notify the result callback with an error status
                    resultCallback.onResult(SimpleResultCallback.Result.ERROR)
                    return
                } else {
                    serverList = peersInfoList
                }

                // Update cached server list
                AdsCacheData.peersInfoList = ArrayList(peersInfoList)

                // Save the response for future use when requested
                if (saveResponse) {
                    // Save the response to the app's storage
                        AdEventTracker.instance().save(activity, "key_save_node", "config_node")


                    val cache = CacheManager.getInstance(
                        CyberApp.getAppContext()
                    )

                    // Cache the peers info for 3600 seconds
                    cache.put("save_last_time_peers_info_json", response, 3600)

                    // Update the connection information
                    val data = MMKV.mmkvWithID("connection_data")
                    // The default is the string "NULL". With nothing stored, the loop matches only
                    // a server whose id is literally "NULL", so index 0 normally stays.
                    val lastconnectid = data.decodeString("id", "NULL")
                    // The last matching server wins. With no match, the first server is chosen.
                    selectedIndex = 0
                    // Example: ids [a, b, a] with stored id a give selectedIndex 2.
                    for (index in 0 until serverList!!.size)
                    {
                        if (serverList!![index].cyv_id == lastconnectid) {
                            selectedIndex = index
                        }
                    }




                    // AdsCacheData.peersInfoList was copied from this same list just above, so the
                    // index points at the same server in both.
                    if (serverList!![selectedIndex] != null) {
                        data.encode(
                            "id",
                            AdsCacheData.peersInfoList[selectedIndex].cyv_id
                        )
                        CyberApp.selectedServerId = AdsCacheData.peersInfoList[selectedIndex].cyv_id

                        val getLocalizedNodeNameStr = getLocalizedNodeName(serverList!!,selectedIndex)

                        // "city" and "country" both receive the same localized node name.
                        data.encode(
                            "city",
                            getLocalizedNodeNameStr
                        )
                        if (getLocalizedNodeNameStr != null) {
                            CyberApp.selectedNodeKey = getLocalizedNodeNameStr
                        }

                        data.encode(
                            "country",
                           getLocalizedNodeNameStr
                        )
                        data.encode(
                            "image",
                            serverList!![selectedIndex].cyv_enSimpleName
                        )
                        // These CyberApp fields mirror the MMKV values so that other code can read
                        // the selection without the store.
                        CyberApp.selectedEnSimpleName = serverList!![selectedIndex].cyv_enSimpleName

                        data.encode(
                            "ip",
                            serverList!![selectedIndex].cyv_nodeIp
                        )

                    }
                }

                // Notify the result callback with a success status
                resultCallback.onResult(SimpleResultCallback.Result.SUCCESS)
            } else {
                // Reached when "condition" is missing or is any value other than 200.
                resultCallback.onResult(SimpleResultCallback.Result.ERROR)
            }
        } catch (e: Exception) {
            // Handle any parsing or data retrieval errors
            resultCallback.onResult(SimpleResultCallback.Result.ERROR)
        }
    }
}

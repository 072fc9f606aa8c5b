/*
 * Handles the Volley string response that lists servers. It parses the response with fastjson,
 * accepts it only when the condition field is 200, and caches the raw text. It then publishes the
 * parsed ServerInfo list both to the activity's serverList and, as a copy, to
 * AdsCacheData.peersInfoList. Parse failures are caught and printed, leaving the earlier lists in
 * place.
 */
package app.listeners;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.blankj.utilcode.util.LogUtils;
import com.talrolor.free.vpn.activity.SelectServerActivity;
import com.talrolor.free.vpn.data.ServerInfo;
import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;


public class PeersInfoResponseListener implements Response.Listener<String> {
    public final SelectServerActivity activity;

    public PeersInfoResponseListener(final SelectServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final String response) {
        LogUtils.d("PEERSINFO_JSON", response);
        try {
            JSONObject json = JSON.parseObject(response);
            // getInteger returns a boxed value that is unboxed here, so a missing condition key
            // throws, and the outer catch logs it.
            int condition = json.getInteger("condition");
            if (condition == 200) {
                try {
                    // The raw response is cached under a fixed key with a lifetime argument of
                    // 3600, and only after condition 200.
                    app.util.CacheManager.getInstance(activity).put("save_last_time_peers_info_json", response, 3600);
                    activity.serverList = JSON.parseArray(json.getString("information"), ServerInfo.class);
                    // A new ArrayList is made so later changes to the activity's serverList do not
                    // change the shared cache list.
                    AdsCacheData.peersInfoList = new ArrayList<>(activity.serverList);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Volley success handler for the link request that parses the body with fastjson and branches on
 * returnStatus. On a usable 200 reply it stores the link data in the MMKV store connection_data
 * and then passes it to the LinkResultCallback. Every other outcome, including a caught exception,
 * goes to owner.onLinkFailed with the same callback. So the callback hears of success directly but
 * of failure through the owner.
 */
package app.connect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.callback.LinkResultCallback;
import kotlin.text.StringsKt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.talrolor.free.vpn.utils.ConnectionConstants;
import com.tencent.mmkv.MMKV;

public final class ConnectionResponseListener implements Response.Listener {
    public final Context context;
    public final ConnectCallback owner;
    public final LinkResultCallback fileStatus;

    public ConnectionResponseListener(Context context, ConnectCallback owner, LinkResultCallback fileStatus) {
        this.context = context;
        this.owner = owner;
        this.fileStatus = fileStatus;
    }

    @Override
    public final void onResponse(Object response) {
        Context context = this.context;
        ConnectCallback owner = this.owner;
        LinkResultCallback fileStatus = this.fileStatus;
        String body = (String) response;
        if (body != null) {
            Log.d("LINK_JSON", body);
        }
        MMKV kv = MMKV.mmkvWithID("connection_data");
        // A body that is empty or not a JSON object has no status, so it fails like any unknown one.
        JSONObject jsonResponse = JSON.isValidObject(body) ? JSON.parseObject(body) : new JSONObject();
        String returnStatus = jsonResponse.getString("returnStatus");
        // Both status tests ignore case; a missing returnStatus matches neither and reaches the
        // final else.
        if (StringsKt.equals(ConnectionConstants.CODE, returnStatus, true)) {
            AdEventTracker.Companion.getInstance().logEvent(context, 3, "SERVER_BUSY");
            owner.onLinkFailed(fileStatus);
        } else if (StringsKt.equals("200", returnStatus, true)) {
            try {
                // fastjson's getString returns a nested object as its JSON text, which is parsed
                // again below; data that is not a JSON object makes parseObject throw, and the
                // catch reports the failure.
                String configResponse = jsonResponse.getString("data");
                if (TextUtils.isEmpty(configResponse)) {
                    AdEventTracker.Companion.getInstance().logEvent(context, 3, "Get_File_SUCCESS : 200, but data is null");
                    owner.onLinkFailed(fileStatus);
                } else {
                    JSONObject jsonData = JSON.parseObject(configResponse);
                    String realFile = jsonData.getString("skinnyParam");
                    if (!TextUtils.isEmpty(realFile)) {
                        // getIntValue yields 0 when agreement is absent, so such a reply stores
                        // and reports proxy type 0.
                        int proxyType = jsonData.getIntValue("agreement");
                        String serverId = jsonData.getString("serverId");
                        // Written before onResult so code run from the callback can already read
                        // file, proxy_type_from_server and server_id.
                        kv.encode("file", realFile);
                        kv.encode("proxy_type_from_server", proxyType);
                        kv.encode("server_id", serverId);
                        fileStatus.onResult(proxyType, realFile, LinkResultCallback.Result.SUCCESS);
                    } else {
                        owner.onLinkFailed(fileStatus);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                owner.onLinkFailed(fileStatus);
                AdEventTracker.Companion.getInstance().logEvent(context, 3, "Get_File_Catch : "+e.getMessage());
            }
        } else {
            owner.onLinkFailed(fileStatus);
        }
    }
}

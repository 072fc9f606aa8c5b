/*
 * Volley error listener for the server-selection screen that discards every error, so a failed
 * request changes nothing here.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.free.vpn.activity.SelectServerActivity;

public class ServerListErrorListener implements Response.ErrorListener {

    public ServerListErrorListener(SelectServerActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 忽略错误
    }
}

/*
 * Volley error handler for the link request: it logs the failure to Logcat and to AdEventTracker,
 * then passes the pending LinkResultCallback back to the ConnectCallback owner as failed.
 */
package app.connect;

import android.content.Context;
import android.util.Log;

import app.callback.LinkResultCallback;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ConnectionErrorListener implements Response.ErrorListener {
    public final Context context;
    public final ConnectCallback owner;
    public final LinkResultCallback fileStatus;

    public ConnectionErrorListener(Context context, ConnectCallback owner, LinkResultCallback fileStatus) {
        this.context = context;
        this.owner = owner;
        this.fileStatus = fileStatus;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Context context = this.context;
        ConnectCallback owner = this.owner;
        LinkResultCallback fileStatus = this.fileStatus;
        Log.d("LINK_ERROR", Log.getStackTraceString(error));
        // Event code 3 with the Volley message; a null message becomes the text "null" through
        // string concatenation.
        AdEventTracker.Companion.getInstance().logEvent(context, 3, "Get_File_Error : "+error.getMessage());
        // Runs after both logs, so the owner hears of the failure only once the event has been
        // recorded.
        owner.onLinkFailed(fileStatus);
    }
}

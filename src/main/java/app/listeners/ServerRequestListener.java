/*
 * Completion hook registered on the Volley queue for one server-list request. When that request
 * finishes and dismissLoading is set, it pushes the activity's current serverList into the
 * adapter, refreshes it and hides the loading overlay, all on the UI thread.
 */
package app.listeners;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.talrolor.free.vpn.activity.SelectServerActivity;

import com.talrolor.free.vpn.activity.PointsListRequest;

public class ServerRequestListener implements RequestQueue.RequestFinishedListener<String> {

    public final boolean dismissLoading;
    public final SelectServerActivity activity;
    public final PointsListRequest request;

    public ServerRequestListener(
            SelectServerActivity activity, PointsListRequest request, boolean dismissLoading) {
        this.activity = activity;
        this.request = request;
        this.dismissLoading = dismissLoading;
    }

    @Override
    public void onRequestFinished(Request<String> request) {
        // The queue reports every finished request to each registered listener, so the identity
        // check keeps only the request this instance was built for.
        if (request != this.request) {
            return;
        }

        // runOnUiThread makes the adapter and view updates run on the main thread.
        activity.runOnUiThread(
                new Runnable() {

                    @Override
                    public void run() {
                        // With dismissLoading false the finished request causes no UI change.
                        if (dismissLoading) {
                            activity.adapter.setServers(activity.serverList);
                            activity.adapter.notifyDataSetChanged();
                            activity.loadingLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

}

/*
 * Runs on the UI thread after all speed tests finish and rebuilds the server lists from
 * AdsCacheData.peersInfoList. It copies that list into the default and speed lists, then calls
 * sortBySpeed on the activity. SelectServerActivity.sortMode chooses which copy becomes the
 * activity's serverList, and the adapter is then refreshed. The speed-test layout is hidden last.
 */
package app.listeners;

import com.talrolor.free.vpn.activity.SelectServerActivity;
import com.talrolor.free.vpn.data.cache.AdsCacheData;

import java.util.ArrayList;
import java.util.Objects;

public class SpeedResultRunnable implements Runnable {
    public final SpeedTestCompleteListener listener;

    public SpeedResultRunnable(SpeedTestCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Two separate copies of the same source list are made, so sorting one leaves the other in
        // its original order.
        AdsCacheData.peersInfoListWithDelayDefult = new ArrayList<>(AdsCacheData.peersInfoList);
        AdsCacheData.peersInfoListWithDelaySpeed = new ArrayList<>(AdsCacheData.peersInfoList);
        SelectServerActivity.testStarted = false;
        listener.activity.sortBySpeed();
        // Sort mode 2 shows the speed list; any other mode shows the default-order list.
        if (SelectServerActivity.sortMode == 2) {
            Objects.requireNonNull(listener.activity);
            listener.activity.serverList = AdsCacheData.peersInfoListWithDelaySpeed;
            // With a null adapter, serverList is still replaced, but nothing is redrawn.
            if (listener.activity.adapter != null) {
                listener.activity.adapter.setServers(listener.activity.serverList);
                listener.activity.adapter.notifyDataSetChanged();
            }
            Objects.requireNonNull(listener.activity);
        } else {
            listener.activity.serverList = AdsCacheData.peersInfoListWithDelayDefult;
            if (listener.activity.adapter != null) {
                listener.activity.adapter.setServers(listener.activity.serverList);
                listener.activity.adapter.notifyDataSetChanged();
            }
        }
        // Hidden in both branches, after the list has been updated.
        listener.activity.hideSpeedTestLayout();
    }
}

/*
 * Refreshes the home header with incoming and outgoing traffic amounts and records the download
 * and upload totals in the shared cache. The values are fixed at construction, so each instance
 * applies one snapshot. Exceptions are caught and printed so that an update cannot throw out of
 * run.
 */
package app.listeners;

import com.talrolor.free.vpn.Utils;
import com.talrolor.free.vpn.activity.HomeActivity;
import com.talrolor.free.vpn.data.cache.AdsCacheData;
import com.talrolor.free.vpn.view.HeaderView;

public final class TrafficUpdateTask implements Runnable {
    public final HomeActivity activity;
    public final long diffIn;
    public final long diffOut;
    public final long download;
    public final long upload;

    public TrafficUpdateTask(HomeActivity homeActivity, long diffIn, long diffOut, long download, long upload) {
        this.activity = homeActivity;
        this.diffIn = diffIn;
        this.diffOut = diffOut;
        this.download = download;
        this.upload = upload;
    }

    @Override
    public final void run() {
        try {
            HeaderView view = activity.headerView;
            if (view != null) {
                // byteWithUnit returns the number and its unit as elements 0 and 1, and it is
                // called once for each part.
                String inValue = Utils.byteWithUnit(diffIn)[0];
                String inUnit = Utils.byteWithUnit(diffIn)[1];
                String outValue = Utils.byteWithUnit(diffOut)[0];
                String outUnit = Utils.byteWithUnit(diffOut)[1];
                view.setHeaderValues(inValue, inUnit, outValue, outUnit);
            }
            // Totals are stored only when both are nonzero. If either is 0, the cached totals stay
            // as they were.
            if (download != 0L && upload != 0L) {
                AdsCacheData.upload = upload;
                AdsCacheData.download = download;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

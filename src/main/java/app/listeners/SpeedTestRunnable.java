/*
 * Walks the shared server list in order and submits one PingTask per node address, passing the
 * index of that node in the list.
 */
package app.listeners;


import com.talrolor.free.vpn.activity.SelectServerActivity;
import com.talrolor.free.vpn.data.cache.AdsCacheData;

/** The server list's ping test: one PingTask per server on the screen's executor, kept in its futures. */
public final class SpeedTestRunnable implements Runnable {
    private final SelectServerActivity activity;

    public SpeedTestRunnable(SelectServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < AdsCacheData.peersInfoList.size(); i++) {
            // Checked before each submission, so setting stopPing stops any further tasks; tasks
            // already submitted keep running.
            if (SelectServerActivity.stopPing) break;
            String host = AdsCacheData.peersInfoList.get(i).getCyv_nodeIp();
            activity.futures.add(activity.executor.submit(new PingTask(activity, host, 0, i)));
        }
    }
}

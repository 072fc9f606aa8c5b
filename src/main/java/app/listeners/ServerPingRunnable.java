/*
 * Runs a latency test over the cached server list on a worker thread. It submits one PingTask per
 * server to the activity's executor and waits for the futures. Then, on the UI thread, it copies
 * the updated list, sorts it and shows it in the chosen order, and hides the speed-test view.
 * Nothing happens when the list is null or empty.
 */
package app.listeners;

import com.talrolor.free.vpn.activity.SelectServerActivity;
import com.talrolor.free.vpn.data.cache.AdsCacheData;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class ServerPingRunnable implements Runnable {
    public final SelectServerActivity activity;

    public ServerPingRunnable(SelectServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AdsCacheData.peersInfoList != null && !AdsCacheData.peersInfoList.isEmpty()) {
            for (int i = 0; i < AdsCacheData.peersInfoList.size(); i++) {

                String host = AdsCacheData.peersInfoList.get(i).getCyv_nodeIp();

                PingTask pingTask = new PingTask(activity, host, 0, i);
                // The futures are kept on the activity so the wait below can poll them.
                Future<?> future = activity.executor.submit(pingTask);
                activity.futures.add(future);
                // stopPing is checked after each submit, so the first server is always pinged, and
                // no further tasks are submitted once the flag is set.
                if (SelectServerActivity.stopPing) {
                    break;
                }
            }

            // Waits here, on the worker, until every ping task has finished, so the UI thread is
            // never held.
            boolean allDone = true;
            while (allDone) {
                // allDone stays true while any future is still pending. Each pass rescans the
                // list, and the loop exits on the first pass that finds none pending.
                allDone = false;
                for (Future<?> future : activity.futures) {
                    if (!future.isDone()) {
                        allDone = true;
                        break;
                    }
                }
            }
            SelectServerActivity.testStarted = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both are new lists over the same server entries, made after every ping
                        // finished, so they carry this run's delays.
                        AdsCacheData.peersInfoListWithDelayDefult = new ArrayList<>(AdsCacheData.peersInfoList);
                        AdsCacheData.peersInfoListWithDelaySpeed = new ArrayList<>(AdsCacheData.peersInfoList);
                        SelectServerActivity.testStarted = false;
                        activity.sortBySpeed();
                        // Sort mode 2 shows the speed list, and every other mode shows the
                        // default-order copy.
                        if (SelectServerActivity.sortMode == 2) {
                            activity.serverList = AdsCacheData.peersInfoListWithDelaySpeed;
                            if (activity.adapter != null) {
                                activity.adapter.setServers(activity.serverList);
                                activity.adapter.notifyDataSetChanged();
                            }
                        } else {
                            activity.serverList = AdsCacheData.peersInfoListWithDelayDefult;
                            if (activity.adapter != null) {
                                activity.adapter.setServers(activity.serverList);
                                activity.adapter.notifyDataSetChanged();
                            }
                        }
                        activity.hideSpeedTestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}

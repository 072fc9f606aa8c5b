/*
 * Click handler for three controls on the server-selection screen, picked by the type given at
 * construction. Type 0 switches the list between the speed-sorted and default-sorted server lists
 * cached in AdsCacheData, tracking the current order in the static sortMode. Type 1 starts a speed
 * test. Any other type hides the speed-test layout, sets serverSaved and cancels a pending
 * speed-test future.
 */
package app.listeners;

import android.os.Build;
import android.view.View;

import com.talrolor.free.vpn.activity.SelectServerActivity;
import com.talrolor.free.vpn.data.ServerInfo;
import com.talrolor.free.vpn.data.cache.AdsCacheData;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import adapter.ServerListAdapter;

public final class ServerSelectClickListener implements View.OnClickListener {

    public final int type;

    public final SelectServerActivity activity;

    public ServerSelectClickListener(SelectServerActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                SelectServerActivity activity = this.activity;


                Objects.requireNonNull(activity);
                // The sort toggle does nothing while testStarted is set, so the lists are never
                // swapped during a test.
                if (SelectServerActivity.testStarted) {
                    return;
                }

                // 在速度排序与默认排序之间切换
                List<ServerInfo> list = AdsCacheData.peersInfoListWithDelaySpeed;
                // Trace: with a non-empty speed list and sortMode 1, the else branch shows the
                // speed list and sets sortMode to 2. With sortMode 2 and a non-empty default list,
                // the default list is shown and sortMode goes back to 1. Any other state, such as
                // an empty cache, calls sortBySpeed.
                if ((list == null || list.isEmpty()) || SelectServerActivity.sortMode != 1) {

                    List<ServerInfo> list2 = AdsCacheData.peersInfoListWithDelayDefult;
                    if ((list2 != null && !list2.isEmpty()) && SelectServerActivity.sortMode == 2) {

                        ServerListAdapter adapter = activity.adapter;
                        // With a null adapter, sortMode stays as it was and nothing is redrawn.
                        if (adapter != null) {
                            SelectServerActivity.sortMode = 1;

                            activity.serverList = AdsCacheData.peersInfoListWithDelayDefult;
                            adapter.setServers(AdsCacheData.peersInfoListWithDelayDefult);

                            activity.adapter.notifyDataSetChanged();
                        }
                    } else {
                        activity.sortBySpeed();
                    }
                } else {

                    ServerListAdapter adapter = activity.adapter;
                    if (adapter != null) {
                        SelectServerActivity.sortMode = 2;

                        activity.serverList = AdsCacheData.peersInfoListWithDelaySpeed;

                        adapter.setServers(AdsCacheData.peersInfoListWithDelaySpeed);

                        activity.adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 1: {
                SelectServerActivity activity = this.activity;
                activity.startSpeedTest(true);
                return;
            }
            default: {
                SelectServerActivity activity = this.activity;
                activity.hideSpeedTestLayout();
                SelectServerActivity.serverSaved = true;
                // CompletableFuture exists only from API 24, so below that the future is left
                // alone. cancel(false) does not interrupt a task that is already running.
                if (Build.VERSION.SDK_INT >= 24) {
                    CompletableFuture<Void> speedTestFuture = activity.runFuture;
                    if (speedTestFuture != null) {
                        speedTestFuture.cancel(false);
                        activity.runFuture = null;
                    }
                }
                return;
            }
        }
    }
}

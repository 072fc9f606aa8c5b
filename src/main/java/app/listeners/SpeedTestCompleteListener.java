/*
 * Completion callback for the speed test run. It waits until every future in the activity's
 * futures list reports done, then posts a SpeedResultRunnable to the UI thread to publish the
 * results.
 */
package app.listeners;

import com.blankj.utilcode.util.LogUtils;
import com.talrolor.free.vpn.activity.SelectServerActivity;

import java.util.concurrent.Future;
import java.util.function.BiConsumer;

public class SpeedTestCompleteListener implements BiConsumer<Void, Throwable> {
    public final SelectServerActivity activity;

    public SpeedTestCompleteListener(final SelectServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Void v, Throwable t) {
        // Busy-waits until every speed test future has finished
        boolean allDone = false;
        while (!allDone) {
            allDone = true;
            // An empty futures list passes the check at once.
            for (Future<?> f : activity.futures) {
                if (!f.isDone()) {
                    allDone = false;
                    break;
                }
            }
        }
        LogUtils.d("SPEED", "执行完成");
        // The result work touches views, so it is posted with runOnUiThread rather than run on the
        // calling thread.
        activity.runOnUiThread(new SpeedResultRunnable(this));
    }
}

/*
 * Runs when a speed-test future finishes and loops until every future in pendingTasks reports
 * done. It then copies the peer list into both delay lists, calls sortPeersByDelay, clears the
 * running flag and posts SpeedTestCompletedEvent.
 */
package app.speedtest

import android.util.Log
import com.talrolor.free.vpn.data.cache.AdsCacheData
import events.SpeedTestCompletedEvent
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

// 等待全部测速任务结束后更新缓存并发出通知
class SpeedTestCallback(private val speedTester: HomeController) : (Void?, Throwable?) -> Unit {
    override fun invoke(ignored: Void?, error: Throwable?) {
        // The loop has no sleep and exits only through the return; an empty pendingTasks finishes
        // on the first pass.
        while (true) {
            var allTasksCompleted = true
            for (task in speedTester.pendingTasks) {
                if (!task.isDone) {
                    allTasksCompleted = false
                    break
                }
            }

            if (allTasksCompleted) {
                AdsCacheData.peersInfoListWithDelayDefult = ArrayList(AdsCacheData.peersInfoList)
                AdsCacheData.peersInfoListWithDelaySpeed = ArrayList(AdsCacheData.peersInfoList)
                speedTester.sortPeersByDelay()
                AdsCacheData.speedTestIsRunning = false
                EventBus.getDefault().post(SpeedTestCompletedEvent())
                Log.d("SPEED_HOME", "执行完成")
                return
            }
        }
    }


}

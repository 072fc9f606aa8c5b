/*
 * Names each new thread "DownloadTask#" plus a shared atomic counter, so threads get numbers 1, 2,
 * 3 in creation order.
 */
package app.speedtest

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

// 自定义线程工厂
 class DownloadThreadFactory : ThreadFactory {
    val counter = AtomicInteger(1)
    override fun newThread(r: Runnable): Thread {
        return Thread(r, "DownloadTask#" + counter.getAndIncrement())
    }
}

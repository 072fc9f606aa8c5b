/*
 * Thread factory that names each new thread DownloadTask# plus a counter starting at 1, giving
 * DownloadTask#1, DownloadTask#2 and so on.
 */
package app.listeners;

import com.talrolor.free.vpn.activity.SelectServerActivity;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadThreadFactory implements ThreadFactory {

    /**
     * Atomic, so concurrent newThread calls still get distinct numbers.
     */
    public final AtomicInteger counter = new AtomicInteger(1);

    public DownloadThreadFactory(SelectServerActivity activity) {

    }

    @Override
    public Thread newThread(Runnable runnable) {

        return new Thread(runnable, "DownloadTask#" + this.counter.getAndIncrement());
    }
}

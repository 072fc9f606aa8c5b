/*
 * Holds one process-wide thread pool for background work, created lazily through getInstance. Pool
 * sizes, the bounded queue and the thread factory are fixed in a static block from the CPU count.
 * Tasks that do not fit are discarded without an exception.
 */
package app.util;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkExecutor {
    public static WorkExecutor instance;
    public static ExecutorService executor;

    public static final int corePoolSize;

    public static final int maximumPoolSize;
    public static final BlockingQueue<Runnable> workQueue;

    public static final ThreadFactory threadFactory;

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Core size lies between 2 and 4. With 8 CPUs it is min(7, 4) = 4; with 2 CPUs min(1, 4) =
        // 1, which is raised to 2.
        corePoolSize = Math.max(2, Math.min(availableProcessors - 1, 4));
        maximumPoolSize = availableProcessors * 2;
        // The pool fills core threads first, then this queue of 8, then extra threads up to the
        // maximum. With 8 CPUs that is 4 running, 8 queued, then up to 16 threads, so about 24
        // tasks are in flight before any is dropped.
        workQueue = new LinkedBlockingQueue<>(8);
        threadFactory = new ThreadFactory() {
            public final AtomicInteger threadCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are numbered from 1 upward across the whole process.
                return new Thread(runnable, "WorkTask #" + this.threadCount.getAndIncrement());
            }
        };
    }

    public WorkExecutor(Context context) {
        new WeakReference<>(context);
        ThreadPoolExecutor httpExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60L, TimeUnit.SECONDS, workQueue, threadFactory, new DiscardHandler());
        // Core threads also end after 60 idle seconds, so an idle pool holds no threads.
        httpExecutor.allowCoreThreadTimeOut(true);
        // Each new WorkExecutor replaces the shared static executor.
        executor = httpExecutor;
    }

    public static WorkExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new WorkExecutor(context);
        }
        return instance;
    }

    /* Silently drops tasks the pool cannot accept. */
    public class DiscardHandler implements RejectedExecutionHandler {
        public DiscardHandler() {
        }

        /**
         * The empty body keeps execute() from throwing RejectedExecutionException when the pool is
         * full.
         */
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        }
    }
}

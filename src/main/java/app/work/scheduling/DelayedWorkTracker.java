/*
 * Groups the state that delayed scheduling shares: the WorkScheduler that ScheduleWorkRunnable
 * hands work to, an ilIlL1Ltl_2 instance, and a string-keyed map of runnables that starts empty.
 */
package app.work.scheduling;

import logging.WorkLogger;

import androidx.appcompat.app.ilIlL1Ltl_2;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {

    /**
     * ScheduleWorkRunnable also logs under this tag.
     */
    public static final String TAG = WorkLogger.createTag("DelayedWorkTracker");

    public final WorkScheduler scheduler;
    public final ilIlL1Ltl_2 runnableScheduler;

    public final Map<String, Runnable> runnables;

    public DelayedWorkTracker(WorkScheduler scheduler,
                              ilIlL1Ltl_2 runnableScheduler) {
        this.scheduler = scheduler;
        this.runnableScheduler = runnableScheduler;
        this.runnables = new HashMap<>();
    }
}

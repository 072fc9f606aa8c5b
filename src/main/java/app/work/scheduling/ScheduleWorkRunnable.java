/*
 * A deferred task that, when run, logs the work spec's id under DelayedWorkTracker's tag and then
 * passes the spec to the tracker's WorkScheduler.
 */
package app.work.scheduling;

import logging.WorkLogger;

import model.WorkSpec;

public class ScheduleWorkRunnable implements Runnable {

    public final DelayedWorkTracker tracker;
    public final WorkSpec workSpec;

    public ScheduleWorkRunnable(DelayedWorkTracker tracker, WorkSpec workSpec) {
        this.tracker = tracker;
        this.workSpec = workSpec;
    }

    @Override
    public void run() {
        WorkLogger.get().debug(DelayedWorkTracker.TAG, String.format("Scheduling work %s", workSpec.id));
        tracker.scheduler.schedule(workSpec);
    }
}

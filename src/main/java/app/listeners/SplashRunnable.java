/*
 * Delayed tasks for the splash screen, with the task chosen by type. Type 0 starts loading the
 * splash ad, and any other type calls scheduleNavigation(false) on the activity.
 */
package app.listeners;

import com.talrolor.free.vpn.activity.SplashActivity;

public final class SplashRunnable implements Runnable {
    public final SplashActivity splashActivity;
    public final int type;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SplashActivity splashActivity = this.splashActivity;
                // A delayed run is dropped if navigation has already begun or the activity is
                // finishing or destroyed; waitingForAd is set before loadSplashAd is called.
                if (!splashActivity.navigating && com.blankj.utilcode.util.ActivityUtils.isActivityAlive(splashActivity)) {
                    splashActivity.waitingForAd = true;
                    splashActivity.loadSplashAd();
                }
                break;
            default:
                SplashActivity splashActivity1 = this.splashActivity;
                // Every type other than 0 takes this branch.
                splashActivity1.scheduleNavigation(false);
                break;
        }
    }

    public SplashRunnable(SplashActivity splashActivity, int type) {
        this.type = type;
        this.splashActivity = splashActivity;
    }
}

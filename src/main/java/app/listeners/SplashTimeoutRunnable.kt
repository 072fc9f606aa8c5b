/*
 * Runs once on the splash screen. The useSplashAd flag given at construction picks between going
 * home at once and marking the splash as waiting before its ad load starts.
 */
package app.listeners

import com.talrolor.free.vpn.activity.SplashActivity

/**
 * The splash's timed step (2.5 s): without the splash ad it goes home; with it, unless the splash
 * is already leaving, it waits for the ad and shows it.
 */
class SplashTimeoutRunnable(private val activity: SplashActivity, private val useSplashAd: Boolean) : Runnable {
    override fun run() {
        if (!useSplashAd) {
            activity.goToHome()
        } else if (!activity.navigating) {
            activity.waitingForAd = true
            activity.loadSplashAd()
        }
    }
}

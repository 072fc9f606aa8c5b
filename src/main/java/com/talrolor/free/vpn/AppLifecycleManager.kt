/*
 * Holds one shared AppLifecycleManager instance and a set of activity callbacks that report each
 * activity resume and pause to the Adjust SDK. A caller has to register LifecycleCallbacks with
 * the Application for these events to reach Adjust.
 */
package com.talrolor.free.vpn

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust

class AppLifecycleManager(context: Context?) {
    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {

            // Adjust tracks sessions from matched resume and pause calls, so onActivityPaused must
            // keep calling onPause for every resume.
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        @Volatile
        private var instance: AppLifecycleManager? = null

        /**
         * Uses double-checked locking on the volatile field, so only the first call builds the
         * instance and any later context argument is ignored.
         */
        fun getInstance(context: Context?): AppLifecycleManager {
            return instance ?: synchronized(this) {
                instance ?: AppLifecycleManager(context).also { instance = it }
            }
        }
    }

}

/*
 * Every track and logEvent method writes one debug line under the AD_EVENT tag. save puts a string
 * into MMKV's default store and overwrites any value already under that key. getInstance and
 * instance return the same object, which is created when the companion is first used.
 */
package app.connect

import android.content.Context
import android.util.Log
import com.tencent.mmkv.MMKV

/**
 * Records ad and app events in the log; save keeps a value in MMKV's default store.
 */
class AdEventTracker private constructor() {

    /** The outcome of a reported status. */
    interface LogCallback {
        fun onSuccess()
        fun onError()
    }

    /**
     * A null adId prints as the text null.
     */
    fun trackRequest(adId: String?, position: String) = Log.d(TAG, "request $adId at $position")

    fun trackLoaded(adId: String?, position: String) = Log.d(TAG, "loaded $adId at $position")

    fun trackFailure(adId: String?, position: String, message: String) =
        Log.d(TAG, "failed $adId at $position: $message")

    fun trackEvent(context: Context?, name: String, adId: String?, position: String, message: String) =
        Log.d(TAG, "$name $adId at $position: $message")

    fun logEvent(context: Context?, key: String, value: String) = Log.d(TAG, "$key: $value")

    /**
     * Chosen over the String-key overload when the second argument is an Int; the line then reads,
     * for example, event 3: followed by the value.
     */
    fun logEvent(context: Context?, type: Int, value: String) = Log.d(TAG, "event $type: $value")

    fun save(context: Context?, key: String, value: String) {
        MMKV.defaultMMKV().encode(key, value)
    }

    companion object {
        private const val TAG = "AD_EVENT"
        private val tracker = AdEventTracker()

        @JvmStatic
        fun getInstance() = tracker

        @JvmStatic
        fun instance() = tracker
    }
}

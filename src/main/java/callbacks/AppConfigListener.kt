/*
 * Implements SimpleResultCallback by printing the result, through its toString, as one debug line.
 */
package callbacks

import android.util.Log
import app.callback.SimpleResultCallback

/** Told whether the server list the splash loaded could be used; it only logs. */
class AppConfigListener : SimpleResultCallback {
    override fun onResult(r: SimpleResultCallback.Result) {
        Log.d("PEERSINFO_JSON", "server list: $r")
    }
}

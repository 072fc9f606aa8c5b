/*
 * One listener class serves both toolbar buttons. The type fixed at construction picks the action,
 * and any value other than 0 goes back.
 */
package handlers

import android.view.View
import com.talrolor.free.vpn.activity.LocationActivity

/** The location screen's toolbar: 0 refreshes the IP information, 1 goes back. */
class ToolbarClickListener(private val activity: LocationActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 0) activity.refreshConnectionInfo() else activity.onBackPressed()
    }
}

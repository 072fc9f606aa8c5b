/*
 * The click's whole effect is one dismiss call on the dialog; ending the splash is left to the
 * dialog's dismiss handling.
 */
package splash

import android.view.View
import com.talrolor.free.vpn.activity.SplashActivity
import per.goweii.anylayer.Layer
import per.goweii.anylayer.dialog.DialogLayer

/** The network-error dialog's OK: closes the dialog, whose dismiss listener then ends the splash. */
class NetErrorClickListener(private val dialog: DialogLayer, private val activity: SplashActivity) : Layer.OnClickListener {
    override fun onClick(layer: Layer, view: View) {
        dialog.dismiss(true)
    }
}

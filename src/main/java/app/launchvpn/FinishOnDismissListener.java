/*
 * Finishes the stored LaunchVPN activity once the dialog is dismissed, which Android reports both
 * for button-driven closes and after a cancel.
 */
package app.launchvpn;

import android.content.DialogInterface;

import de.blinkt.openvpn.LaunchVPN;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    public final LaunchVPN activity;

    public FinishOnDismissListener(LaunchVPN activity) {
        this.activity =  activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}

/*
 * Finishes the stored LaunchVPN activity whenever the dialog it is set on is cancelled, for
 * example by Back or an outside tap.
 */
package app.launchvpn;

import android.content.DialogInterface;

import de.blinkt.openvpn.LaunchVPN;

public class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    public final LaunchVPN activity;

    public FinishOnCancelListener(LaunchVPN activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

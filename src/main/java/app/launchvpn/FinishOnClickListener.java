/*
 * Finishes the stored LaunchVPN activity on any click of the dialog button it is set on, ignoring
 * the dialog and which button was pressed.
 */
package app.launchvpn;

import android.content.DialogInterface;

import de.blinkt.openvpn.LaunchVPN;

public class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final LaunchVPN activity;

    public FinishOnClickListener(LaunchVPN activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

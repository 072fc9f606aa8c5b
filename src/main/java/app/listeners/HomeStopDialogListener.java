/*
 * Confirm handler for a dialog on the server-selection screen. It dismisses the dialog, broadcasts
 * the home_broadcast_stop action, then shows the speed-test layout with its loading animation.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.talrolor.free.vpn.activity.SelectServerActivity;

public class HomeStopDialogListener implements per.goweii.anylayer.Layer.OnClickListener {

    public final SelectServerActivity activity;

    public final per.goweii.anylayer.dialog.DialogLayer dialog;

    public HomeStopDialogListener(SelectServerActivity activity, per.goweii.anylayer.dialog.DialogLayer dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(per.goweii.anylayer.Layer layer, View view) {

        this.dialog.dismiss(true);
        this.activity.sendBroadcast(new Intent("home_broadcast_stop"));

        SelectServerActivity activity = this.activity;


        activity.showSpeedTestLayout();
        this.activity.startLoadingAnimation();
        // Message 275 reaches the activity's handler 1500 ms later, after the layout and animation
        // are already visible.
        this.activity.handler.sendEmptyMessageDelayed(275, 1500L);
    }
}

/*
 * Dialog button handler for the server-selection screen. It dismisses the dialog first and then
 * hides the speed-test layout.
 */
package app.listeners;

import android.view.View;

import com.talrolor.free.vpn.activity.SelectServerActivity;

public class ServerDialogConfirmListener implements per.goweii.anylayer.Layer.OnClickListener {

    public final SelectServerActivity activity;

    public final per.goweii.anylayer.dialog.DialogLayer dialog;

    public ServerDialogConfirmListener(SelectServerActivity activity, per.goweii.anylayer.dialog.DialogLayer dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(per.goweii.anylayer.Layer layer, View view) {

        this.dialog.dismiss(true);

        SelectServerActivity activity = this.activity;


        activity.hideSpeedTestLayout();
    }
}

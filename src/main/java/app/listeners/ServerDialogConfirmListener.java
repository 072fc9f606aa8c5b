package app.listeners;

import android.view.View;

import com.talrolor.free.vpn.activity.SelectServerActivity;

public class ServerDialogConfirmListener implements per.goweii.anylayer.tIltLII1I_2.I1It11i_2 {

    public final SelectServerActivity activity;

    public final per.goweii.anylayer.dialog.II1ii1l_2 dialog;

    public ServerDialogConfirmListener(SelectServerActivity activity, per.goweii.anylayer.dialog.II1ii1l_2 dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * On confirm the dialog is handled first, then the speed test layout is hidden. No speed test
     * future is cancelled here.
     */
    @Override
    public void lltiLLI1(per.goweii.anylayer.tIltLII1I_2 layer, View view) {

        this.dialog.lltiLLI1(true);

        SelectServerActivity this$0 = this.activity;

        boolean stateFlag = SelectServerActivity.stateFlag;

        this$0.hideSpeedTestLayout();
    }
}

package app.listeners;

import android.content.Intent;
import android.view.View;

import com.talrolor.free.vpn.activity.SelectServerActivity;

public class HomeStopDialogListener implements per.goweii.anylayer.tIltLII1I_2.I1It11i_2 {

    public final SelectServerActivity activity;

    public final per.goweii.anylayer.dialog.II1ii1l_2 dialog;

    public HomeStopDialogListener(SelectServerActivity activity, per.goweii.anylayer.dialog.II1ii1l_2 dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void lltiLLI1(per.goweii.anylayer.tIltLII1I_2 layer, View view) {

        this.dialog.lltiLLI1(true);
        // The stop broadcast is sent right after the dialog call and before the speed test layout
        // is shown.
        this.activity.sendBroadcast(new Intent("home_broadcast_stop"));

        SelectServerActivity this$0 = this.activity;

        boolean stateFlag = SelectServerActivity.stateFlag;

        this$0.showSpeedTestLayout();
        this.activity.startLoadingAnimation();
        // Message 275 is queued on the activity's handler and delivered after 1500 ms, which is
        // 1.5 s. The loading animation starts first.
        this.activity.handler.sendEmptyMessageDelayed(275, 1500L);
    }
}

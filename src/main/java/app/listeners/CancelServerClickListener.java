/*
 * Click handler for the server-selection screen's cancel action: it asks the activity to show its
 * back ad, then closes that activity.
 */
package app.listeners;

import android.view.View;

import com.talrolor.free.vpn.activity.SelectServerActivity;

public class CancelServerClickListener implements View.OnClickListener {

    public final SelectServerActivity activity;

    public CancelServerClickListener(SelectServerActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        SelectServerActivity activity = this.activity;


        activity.showBackAd();

        this.activity.finish();
    }
}

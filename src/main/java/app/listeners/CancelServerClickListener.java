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

        SelectServerActivity this$0 = this.activity;


        // showBackAd is called before finish, while the activity is not yet finishing.
        this$0.showBackAd();

        this.activity.finish();
    }
}

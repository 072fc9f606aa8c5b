/*
 * Handles the two buttons on the privacy screen: index 0 declines and any other index agrees. Both
 * buttons post a PrivacyEvent with the choice and close the screen without a transition animation.
 */
package app.listeners;

import android.view.View;

import app.connect.AdEventTracker;
import events.PrivacyEvent;
import com.talrolor.free.vpn.CyberApp;
import com.talrolor.free.vpn.activity.PrivacyActivity;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

public final class PrivacyClickListener implements View.OnClickListener {
    public final int index;
    public final PrivacyActivity activity;

    public PrivacyClickListener(PrivacyActivity privacyActivity, int i) {
        this.index = i;
        this.activity = privacyActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.index != 0) {
            // Agreeing logs an analytics event and sets is_new_user to false in both MMKV and the
            // app flag, and it does this before the event is posted.
            AdEventTracker.Companion.getInstance().logEvent(activity, "key_privacy_agree", "privacy_agree");
            MMKV.defaultMMKV().encode("is_new_user", false);
            CyberApp.isNewUser = false;
            PrivacyEvent event = new PrivacyEvent();
            event.agreed = true;
            EventBus.getDefault().post(event);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else {
            PrivacyEvent event = new PrivacyEvent();
            event.agreed = false;
            EventBus.getDefault().post(event);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}

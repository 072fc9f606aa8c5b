/*
 * A Runnable that holds a context and, when run, replaces an activity with the home screen.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talrolor.free.vpn.activity.HomeActivity;

/**
 * The delayed step after a splash screen: from an activity (SplashTmpAdActivity) it opens home and
 * closes that screen. Posted by the application at start, where there is no screen to leave, it does
 * nothing.
 */
public final class OpenHomeRunnable implements Runnable {
    private final Context context;

    public OpenHomeRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A screen that is already finishing is left alone, so a late run opens no second home
            // screen.
            if (activity.isFinishing()) return;
            // Home is started before finish, so the task is not left without a screen between the
            // two calls.
            activity.startActivity(new Intent(activity, HomeActivity.class));
            activity.finish();
        }
    }
}

/*
 * Attaches a listener to a menu row so a tap runs the home-screen action chosen by its index.
 */
package app.listeners;

import android.widget.RelativeLayout;

import com.talrolor.free.vpn.activity.HomeActivity;

public final class HomeMenuBinder {
    public static void bind(HomeActivity activity, int index, RelativeLayout layout) {
        layout.setOnClickListener(new HomeMenuClickListener(activity, index));
    }
}

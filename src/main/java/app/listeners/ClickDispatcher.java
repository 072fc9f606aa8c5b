/*
 * A shared click listener whose branch is chosen by the integer type given at construction; three
 * preset static instances carry types 0, 1 and 2.
 */
package app.listeners;

import android.view.View;

import com.talrolor.free.vpn.activity.LocationActivity;
import com.talrolor.free.vpn.activity.SelectServerActivity;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Fixed for the instance's lifetime; onClick switches on it each time, and any value other
     * than 0 or 1 takes the default branch.
     */
    public final int type;

    public static final ClickDispatcher locationClickListener = new ClickDispatcher(0);
    public static final ClickDispatcher locationClickListenerAlt = new ClickDispatcher(1);
    public static final ClickDispatcher serverClickListener = new ClickDispatcher(2);

    public ClickDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            default:
                boolean serverSaved = SelectServerActivity.serverSaved;
                break;
            case 0:
                break;
            case 1:
                break;
        }
    }
}

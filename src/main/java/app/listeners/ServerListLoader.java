/*
 * Runnable wrapper that, when run, calls the screen's static requestServerList for the stored
 * activity, always with true as the second argument.
 */
package app.listeners;

import com.talrolor.free.vpn.activity.SelectServerActivity;

/** Loads the server list for the server screen from the backend. */
public final class ServerListLoader implements Runnable {
    private final SelectServerActivity activity;

    public ServerListLoader(SelectServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SelectServerActivity.requestServerList(activity, true);
    }
}

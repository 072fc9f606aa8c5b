/*
 * Token callback that lets the target listener proceed on success; on failure it clears the shared
 * running flag and refreshes device state.
 */
package app.util;

import app.callback.ResultListener;
import app.callback.TokenCallback;

import com.talrolor.free.vpn.utils.DeviceUtils;

import state.StateHolder;

import java.util.Objects;

public class ExitCallback implements TokenCallback {
    public final ResultListener target;

    public ExitCallback(ResultListener target) {
        this.target = target;
    }

    @Override
    public void onFailure() {
        // A null target throws NullPointerException and a target that is not a
        // StateHolder.Listener throws ClassCastException, both before any state changes.
        Objects.requireNonNull((StateHolder.Listener) this.target);
        StateHolder.isRunning = false;
        DeviceUtils.refreshState();
    }

    @Override
    public void onSuccess() {
        ((StateHolder.Listener) this.target).proceed();
    }
}

/*
 * Holds the latest finish result and pushes it to callbacks. A callback added later is called at
 * once with the current result, so a late subscriber still sees it.
 */
package app.ads;

import app.callback.FinishCallback;

import java.util.concurrent.CopyOnWriteArrayList;

public class StatusNotifier {
    public static CopyOnWriteArrayList<FinishCallback> listeners = new CopyOnWriteArrayList<>();
    public static FinishCallback.Result currentState = FinishCallback.Result.NONE;

    public static synchronized void addListener(FinishCallback listener) {
        // A callback already in the list is ignored, so it is neither duplicated nor replayed.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listener.onFinish(currentState);
        }
    }

    public static synchronized void setState(FinishCallback.Result state) {
        currentState = state;
        for (FinishCallback listener : listeners) {
            listener.onFinish(state);
        }
    }
}

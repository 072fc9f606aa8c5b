/*
 * Base for interceptors that also listen for events: `onEvent` does nothing and `isEnabled` always
 * returns true, so subclasses override only what they need.
 */
package app.server.callback;

import android.content.Context;

import request.FallbackListener;

public abstract class BaseEventInterceptor extends BaseInterceptor implements EventListener {
    @Override
    public void onEvent(Context context, FallbackListener callBack) {

    }

    public boolean isEnabled(){
        return true;
    }
}

/*
 * Abstract base whose `intercept` does nothing, so subclasses override it only when they need to
 * act.
 */
package app.server.callback;

import android.content.Context;

import request.AppsInfoRequest;
import request.RequestChain;

public abstract class BaseInterceptor implements Interceptor{

    @Override
    public void intercept(Context context, RequestChain chain, AppsInfoRequest request) {
    }

}

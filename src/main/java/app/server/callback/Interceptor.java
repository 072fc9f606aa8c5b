/*
 * Deprecated single-method interface; `intercept` receives a `Context`, the `RequestChain` and the
 * `AppsInfoRequest` being handled.
 */
package app.server.callback;

import android.content.Context;

import request.AppsInfoRequest;
import request.RequestChain;

/**
 * 类拦截器
 */

@Deprecated
public interface Interceptor {

    void intercept(Context context, RequestChain chain,AppsInfoRequest request);

}

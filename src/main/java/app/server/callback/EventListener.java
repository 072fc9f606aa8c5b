/*
 * Deprecated callback whose single method receives a `Context` and a `FallbackListener`.
 */
package app.server.callback;

import android.content.Context;

import request.FallbackListener;

@Deprecated
public interface EventListener {

    void onEvent(Context context, FallbackListener callBack);
}

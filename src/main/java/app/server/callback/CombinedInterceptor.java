/*
 * Deprecated interface joining `Interceptor` and `EventListener` into one type, with no methods of
 * its own.
 */
package app.server.callback;

@Deprecated
public interface CombinedInterceptor extends Interceptor, EventListener {
}

/*
 * A single-method contract; the implementer decides how the failure reaches the given callback.
 */
package app.connect;

import app.callback.LinkResultCallback;

/** Told when the VPN link could not be had; the callback is the one the request was made for. */
public interface ConnectCallback {
    void onLinkFailed(LinkResultCallback callback);
}

/*
 * Forwards the raw response text and the given callback to handleServerListResponse, always with
 * true as the third argument.
 */
package app.speedtest

import app.callback.SimpleResultCallback
import com.android.volley.Response

/** The splash's server-list answer: parsed, kept and saved by the presenter. */
class PeersInfoResponseListener(
    private val presenter: ServerListHandler,
    private val listener: SimpleResultCallback
) : Response.Listener<String> {
    override fun onResponse(response: String) {
        presenter.handleServerListResponse(response, listener, true)
    }
}

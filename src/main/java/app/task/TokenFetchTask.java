/*
 * When run, builds a token request whose success and error listeners both wrap the same callback,
 * so the callback hears either outcome. The request goes onto the shared Volley queue, where the
 * backend.url rewrite can redirect it.
 */
package app.task;

import app.callback.TokenCallback;
import app.connect.AdsNetworkManager;
import app.network.RequestQueueSingleton;

/** Queues the token request; its answer sets AdsCacheData.configInfo and reaches the callback. */
public final class TokenFetchTask implements Runnable {
    public static final String TOKEN_URL = "https://api.backend.example/software/paas/utility/v1/token";
    private final AdsNetworkManager manager;
    private final TokenCallback callback;

    public TokenFetchTask(AdsNetworkManager manager, TokenCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        AdsNetworkManager.TokenRequest request = new AdsNetworkManager.TokenRequest(TOKEN_URL,
                new AdsNetworkManager.TokenSuccessListener(callback), new AdsNetworkManager.TokenErrorListener(callback));
        // manager.context is used only if this call creates the queue; later calls reuse the
        // existing queue.
        RequestQueueSingleton.getInstance(manager.context).addToRequestQueue(request);
    }
}

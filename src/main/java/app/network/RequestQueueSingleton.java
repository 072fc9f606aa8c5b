/*
 * Builds one Volley queue on first use, with a disk cache in the app's cache directory and a
 * HurlStack that uses rewriteUrl as its URL rewriter, so every request passes through it before
 * being sent. getInstance keeps only the application context, never the caller's activity.
 */
package app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

/**
 * The app's one Volley request queue. When the system property "backend.url" is set (for example
 * http://127.0.0.1:8390), the placeholder backend hosts (https://api.*.example) are sent there
 * instead; unset, URLs are left as they are.
 */
public class RequestQueueSingleton {
    private static RequestQueueSingleton instance;
    private final RequestQueue requestQueue;

    private RequestQueueSingleton(Context context) {
        HurlStack stack = new HurlStack(RequestQueueSingleton::rewriteUrl);
        requestQueue = new RequestQueue(new DiskBasedCache(context.getCacheDir()), new BasicNetwork(stack));
        requestQueue.start();
    }

    public static synchronized RequestQueueSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueSingleton(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A URL whose host is api.backend.example has its scheme and host replaced by the property
     * value while its path is kept; a middle label that contains digits or a hyphen does not
     * match, and neither does a match that is not at the very start.
     */
    public static String rewriteUrl(String url) {
        String backend = System.getProperty("backend.url");
        if (backend == null || backend.isEmpty()) return url;
        return url.replaceFirst("^https://api\\.[a-z]+\\.example", backend);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}

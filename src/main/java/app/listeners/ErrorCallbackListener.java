package app.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrolor.free.vpn.activity.FeedbackActivity;

import app.callback.LocalInfoCallback;
import app.connect.AdEventTracker.LogCallback;

/**
 * 统一的错误响应监听器实现
 */
public final class ErrorCallbackListener implements Response.ErrorListener {

    /** 类型标识 */
    public final int type;
    /** 持有的 Activity 或 Callback */
    public final Object target;

    /**
     * 构造函数 - 用于 FeedbackActivity
     * 
     * @param activity FeedbackActivity 实例
     */
    public ErrorCallbackListener(FeedbackActivity activity) {
        super();
        this.type = 0;
        this.target = activity;
    }

    /**
     * 构造函数 - 用于 LocalInfoCallback
     * 
     * @param callback LocalInfoCallback 实例
     */
    public ErrorCallbackListener(LocalInfoCallback callback) {
        super();
        this.type = 1;
        this.target = callback;
    }

    /**
     * 构造函数 - 用于 LogCallback
     * 
     * @param listener LogCallback 实例
     */
    public ErrorCallbackListener(LogCallback listener) {
        super();
        this.type = 2;
        this.target = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The type comes only from the constructor used, so each cast matches its target: 0 is
        // FeedbackActivity, 1 is LocalInfoCallback, 2 is LogCallback.
        switch (type) {
            case 0:
                // FeedbackActivity 的处理逻辑
                FeedbackActivity activity = (FeedbackActivity) target;
                // A failed request turns sendEnabled back on in the feedback page.
                activity.sendEnabled = true;
                break;

            case 1:
                // LocalInfoCallback 的处理逻辑
                LocalInfoCallback callback = (LocalInfoCallback) target;
                callback.onError();
                break;

            // Type 2 always logs the error text. It notifies the listener only when one was given,
            // because a null listener is allowed here.
            default:
                // LogCallback 的处理逻辑
                LogCallback listener = (LogCallback) target;
                String errorMsg = "----" + error;
                if (errorMsg != null) {
                    Log.d("upDateConnectStatus", errorMsg);
                }
                if (listener != null) {
                    listener.onError();
                }
                break;
        }
    }
}

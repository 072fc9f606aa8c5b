/*
 * Hides the location page's loading bar once the WebView reports full progress.
 */
package app.listeners

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.talrolor.free.vpn.activity.LocationActivity

/**
 * ================================================
 * 自定义位置显示页面
 * ================================================
 */
class LocationChromeClient
    (val activity: LocationActivity) : WebChromeClient() {
    override fun onProgressChanged(webView: WebView, i: Int) {
        // Progress runs from 0 to 100, so only a finished load hides the bar; a null loadingBar is
        // skipped.
        if (i == 100) {
            val loadingBar: ProgressBar? = activity.loadingBar
            if (loadingBar != null) {
                loadingBar.setVisibility(View.GONE)
            }
        }
    }
}

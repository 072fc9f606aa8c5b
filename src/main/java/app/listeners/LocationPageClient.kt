/*
 * Hides the location page's loading bar when the WebView finishes loading a page; this is the same
 * loadingBar that LocationChromeClient hides at full progress.
 */
package app.listeners

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.talrolor.free.vpn.activity.LocationActivity

/**
 * ================================================
 *
 * 自定义位置显示页面
 * ================================================
 */
class LocationPageClient
    (val activity: LocationActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        // Calls the base implementation first, then skips hiding when the activity has no
        // loadingBar.
        super.onPageFinished(view, url)
        //页面加载完成,进度条停止显示,并隐藏进度条
        val loadingBar: ProgressBar? = activity.loadingBar
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE)
        }
    }
}

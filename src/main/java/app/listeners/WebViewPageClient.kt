/*
 * Keeps link navigation inside WebViewActivity by loading each requested URL into the activity's
 * webView.
 */
package app.listeners

import android.webkit.WebView
import android.webkit.WebViewClient
import com.talrolor.free.vpn.activity.WebViewActivity

/**
 * ================================================
 * 用于显示网页页面 客户端
 * ================================================
 */
class WebViewPageClient
    (val activity: WebViewActivity) : WebViewClient() {
    public override fun shouldOverrideUrlLoading(webView: WebView, str: String): Boolean {
        // 在启动的Activity中加载 网页(即用当前浏览器打开网页,并非调用系统自带浏览器Intent.ACTION_VIEW,而是当前webview.loadUrl(str)打开)
        activity.webView?.loadUrl(str)
        return super.shouldOverrideUrlLoading(webView, str)
    }
}

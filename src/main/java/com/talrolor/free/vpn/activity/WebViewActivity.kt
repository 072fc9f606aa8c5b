/*
 * Displays the page named by the "intent_url" extra in a WebView built in code and added to the
 * webview_content container. Page events go to WebViewPageClient, and the back row is wired to
 * FinishClickListener.
 */
package com.talrolor.free.vpn.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout

import app.listeners.WebViewPageClient
import app.listeners.FinishClickListener

import com.talrolor.free.proxy.R

class WebViewActivity : BaseActivity() {

    var backButton: LinearLayout? = null

    var webView: WebView? = null
    var webContent: LinearLayout? = null

    companion object {
        public const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // If either lookup fails, the field stays null and the safe calls below skip it.
        try {
            webContent = findViewById(R.id.webview_content)
            backButton = findViewById(R.id.ll_web_back)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        backButton?.setOnClickListener(FinishClickListener(this))
        val intent = getIntent()
        try {
            // The WebView is created in code rather than inflated, so onDestroy must call
            // destroy() on it to release it.
            webView = WebView(this)
            webView?.setWebViewClient(WebViewPageClient(this))
            val settings = webView?.getSettings()
            // Enables JavaScript, wide viewport and file access, and allows pinch zoom while
            // hiding the on-screen zoom controls.
            settings?.setJavaScriptEnabled(true)
            settings?.setUseWideViewPort(true)
            settings?.setDisplayZoomControls(false)
            settings?.setAllowFileAccess(true)
            settings?.setSupportZoom(true)
            val url = intent.getStringExtra("intent_url")
            // A missing extra makes url!! throw before addView, so the catch logs it and the
            // container stays empty.
            webView?.loadUrl(url!!)
            webContent?.addView(webView)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy() finishes the activity's teardown.
        webView?.destroy()
        super.onDestroy()
    }
}

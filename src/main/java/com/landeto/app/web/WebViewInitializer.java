/*
 * Configures a WebView for app pages and returns the same instance.
 */
package com.landeto.app.web;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewInitializer {

    /**
     * JavaScript and DOM storage on; links open inside the same WebView.
     */
    public WebView initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // A wide viewport with overview mode shows a page zoomed out to the screen width.
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true marks the navigation as handled here, after the view has loaded
                // it.
                return true;
            }
        });
        return webView;
    }
}

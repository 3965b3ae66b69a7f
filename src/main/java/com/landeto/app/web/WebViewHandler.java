/*
 * One shared instance, built on the first getInstance by the holder class. loadPage needs the
 * delegate's WebView already made by setLayout.
 */
package com.landeto.app.web;

public class WebViewHandler {

    private static final class Holder {
        private static final WebViewHandler INSTANCE = new WebViewHandler();
    }

    public static WebViewHandler getInstance() {
        return Holder.INSTANCE;
    }

    public void loadPage(WebDelegateImpl delegate, String url) {
        delegate.getWebView().loadUrl(url);
    }
}

/*
 * A fragment holding one WebView. create stores the URL in its arguments, setLayout builds the
 * WebView through WebViewInitializer, and onBindView loads the stored URL through WebViewHandler.
 */
package com.landeto.app.web;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import com.landeto.app.base.RainBowDelagate;
import com.solvorio.rainbow.app.Constants;

/**
 * Fragment that is one WebView loading the URL it was created with.
 */
public class WebDelegateImpl extends RainBowDelagate {
    private WebView mWebView;

    public static WebDelegateImpl create(String url) {
        Bundle args = new Bundle();
        args.putString(Constants.WEB_URL_KEY, url);
        WebDelegateImpl delegate = new WebDelegateImpl();
        delegate.setArguments(args);
        return delegate;
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public Object setLayout() {
        // Called more than once by onCreateView, so the view is made only once.
        if (mWebView == null) {
            mWebView = new WebViewInitializer().initWebView(new WebView(getContext()));
        }
        return mWebView;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // Runs after setLayout, so the WebView that WebViewHandler reaches through getWebView
        // already exists.
        WebViewHandler.getInstance().loadPage(this, getArguments().getString(Constants.WEB_URL_KEY));
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed with the fragment; it is null only if setLayout never ran.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Shows a course introduction web page: newInstance stores the URL in the arguments, and
 * onBindView prepares the WebView through WebViewInitializer and then loads that URL into it.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.web.WebViewInitializer;

public class CouserIntroductionFragment
        extends RainBowDelagate
{


    @Override
    public Object setLayout() {
        return R.layout.fragment_couser_intro;
    }

    public static CouserIntroductionFragment newInstance(String webUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", webUrl);
        CouserIntroductionFragment fragment = new CouserIntroductionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        String webUrl = getArguments().getString("webUrl");
        WebView contentWebView = view.findViewById(R.id.wb_content);

        WebView webView = new WebViewInitializer().initWebView(contentWebView);

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the clicked URL here and returning true keeps every link navigation
                // inside this WebView, rather than letting the system pick another app to open it.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(webUrl);

    }
}

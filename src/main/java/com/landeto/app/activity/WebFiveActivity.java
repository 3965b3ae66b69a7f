/*
 * Launch puts a url and a title into the Intent. onCreate shows the title, sets up the WebView
 * through WebViewInitializer and loads the url, and onDestroy destroys that WebView.
 */
package com.landeto.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landeto.app.R;
import com.landeto.app.web.WebViewInitializer;

/**
 * A title bar and a WebView showing the given page (privacy policy, user agreement).
 */
public class WebFiveActivity extends Activity {
    /**
     * Held as a field only so that onDestroy can reach the same WebView that onCreate loaded.
     */
    private WebView web_five;

    public static void Launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebFiveActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_five);
        ((TextView) findViewById(R.id.tv_bar_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web_five = new WebViewInitializer().initWebView(findViewById(R.id.web_five));
        web_five.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the page's WebView is released together with the
        // activity.
        web_five.destroy();
        super.onDestroy();
    }
}

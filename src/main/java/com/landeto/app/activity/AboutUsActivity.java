/*
 * Shows a fixed about page. It sets the bar title, builds the version text from the installed
 * app's version name, and closes when the back control is tapped.
 */
package com.landeto.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landeto.app.R;
import com.solvorio.rainbow.utils.device.DeviceUtils;

/**
 * About page: app name, version and a short introduction.
 */
public class AboutUsActivity extends Activity {

    /**
     * Starts this screen from any Context and passes no extras.
     */
    public static void Launch(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.tv_bar_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_about_version)).setText("版本号：v" + DeviceUtils.getAppVersionName(this));
        // The back control only finishes this activity, which returns to the screen that launched
        // it.
        findViewById(R.id.tv_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Reads picPath and content from the launching Intent, loads the picture with Glide and shows the
 * caption. Tapping the image finishes the activity, and the save button passes that same path to
 * CommonUtils.downLoadImg.
 */
package com.landeto.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landeto.app.R;
import com.landeto.app.utils.CommonUtils;

/**
 * Full-screen picture from the "picPath" extra with the "content" caption; 保存 saves it, a tap
 * closes.
 */
public class PicPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_preview);
        // Final so that the Glide load and the save listener both use this one path; a missing
        // extra gives null.
        final String picPath = getIntent().getStringExtra("picPath");
        ImageView img_preview = findViewById(R.id.img_preview);
        ((TextView) findViewById(R.id.tv_preview_content)).setText(getIntent().getStringExtra("content"));
        Glide.with(this).load(picPath).into(img_preview);
        img_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_preview_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.downLoadImg(picPath);
            }
        });
    }
}

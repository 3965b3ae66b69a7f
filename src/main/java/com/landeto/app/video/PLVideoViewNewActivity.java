/*
 * Plays a video with the platform VideoView and its MediaController, starting as soon as the
 * screen is created. The back label closes it.
 */
package com.landeto.app.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.landeto.app.R;

/**
 * Plays the video at the given address with a title bar and back.
 */
public class PLVideoViewNewActivity extends Activity {
    private VideoView video_view;

    /**
     * isLiveStreaming (the PLDroid player's live flag) is false at every call and not used here.
     */
    public static void Launch(Context context, String videoUrl, boolean isLiveStreaming) {
        Intent intent = new Intent(context, PLVideoViewNewActivity.class);
        intent.putExtra("videoPath", videoUrl);
        // No new-task flag is added, so the context should be an activity.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_video);
        ((TextView) findViewById(R.id.tv_bar_title)).setText("视频播放");
        findViewById(R.id.tv_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        video_view = findViewById(R.id.video_view);
        video_view.setMediaController(new MediaController(this));
        // Reads the path Launch stored under videoPath. Playback is requested right away and the
        // VideoView handles preparation.
        video_view.setVideoPath(getIntent().getStringExtra("videoPath"));
        video_view.start();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player before the activity goes away.
        video_view.stopPlayback();
        super.onDestroy();
    }
}

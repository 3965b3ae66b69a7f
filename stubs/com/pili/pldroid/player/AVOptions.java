// Stand-in for the PLDroid player device (com.pili.pldroid.player), not served by any registry: player options
// (taken and dropped; android.media.MediaPlayer has no use for them).
package com.pili.pldroid.player;

public class AVOptions {
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_OPEN_RETRY_TIMES = "open-retry-times";
    public static final String KEY_CACHE_BUFFER_DURATION = "cache-buffer-duration";
    public static final String KEY_VIDEO_DATA_CALLBACK = "video-data-callback";
    public static final int MEDIA_CODEC_AUTO = 2;

    /**
     * Drops the option; PLDroid keeps it.
     */
    public void setInteger(String key, int value) {
    }
}

// Stand-in for the PLDroid player device (com.pili.pldroid.player.PLMediaPlayer), not served by any registry:
// hands the work on to android.media.MediaPlayer and forwards its callbacks. Lenient like the device: calls in a
// state MediaPlayer refuses are ignored; setting the same source again keeps the current playback. Audio frames
// are not delivered (MediaPlayer does not expose them).
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;

public class PLMediaPlayer {
    private final MediaPlayer mPlayer = new MediaPlayer();
    private PLOnPreparedListener mOnPreparedListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnInfoListener mOnInfoListener;
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener;
    private String mSource;
    private boolean mPreparing;
    private boolean mPrepared;
    private long mPrepareStart;

    public PLMediaPlayer(Context context) {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPreparing = false;
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - mPrepareStart));
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPreparing = false;
                mPrepared = false;
                // Passes on MediaPlayer's own what codes, with extra boxed as extraData, not the
                // library's error constants.
                return mOnErrorListener != null && mOnErrorListener.onError(what, extra);
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(what, extra, null);
                }
                return true;
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
    }

    /**
     * Options are dropped here, so codec, retry, cache-buffer and video-callback settings have no
     * effect, whereas the library's player applies them.
     */
    public void setAVOptions(AVOptions options) {
    }

    public void setDataSource(String path) throws IOException {
        if (mSource != null && mSource.equals(path)) {
            return;
        }
        mSource = null;
        mPreparing = false;
        mPrepared = false;
        mPlayer.reset();
        if (TextUtils.isEmpty(path)) {
            throw new IOException("empty data source");
        }
        try {
            mPlayer.setDataSource(path);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
        mSource = path;
    }

    public void prepareAsync() {
        // An already prepared player gets onPrepared(0) again at once instead of a fresh
        // preparation.
        if (mPrepared && mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(0);
        } else if (mSource != null && !mPreparing) {
            try {
                mPrepareStart = SystemClock.elapsedRealtime();
                mPlayer.prepareAsync();
                mPreparing = true;
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /** Starts a prepared player; an unprepared one is prepared first (onPrepared follows). */
    public void start() {
        if (mPrepared) {
            mPlayer.start();
        } else {
            prepareAsync();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stop() {
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    public void seekTo(long msec) {
        if (mPrepared) {
            mPlayer.seekTo((int) msec);
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
    }
}

/*
 * Plays a course's audio tracks on one PLMediaPlayer shared through MainApplication, so the player
 * outlives this screen. onBindView wires the views and listeners, reads the audio id from the
 * arguments and requests the course details. The success callback then fills in the track list,
 * title, cover and current URL. Clicks set the player's source and prepare it, and onPrepared
 * starts it, while a Handler loop polls the player to move the seek bar and time labels.
 * mDuration, selectAudioPosition, audioUrl and catalogs are the state these paths share, and a
 * positive mDuration marks a prepared track.
 */
package com.landeto.app.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.landeto.app.MainApplication;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.CouserCataLogsItem;
import com.landeto.app.model.CousersDeatilListModel;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.DetailListDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MP3PlayerFragment extends RainBowDelagate implements PLOnPreparedListener, PLOnInfoListener, PLOnCompletionListener, PLOnErrorListener, PLOnBufferingUpdateListener, View.OnClickListener {


    private PLMediaPlayer plMediaPlayer;
    private ImageView img_audio;
    private SeekBar id_seekbar;
    private TextView tv_play_time;
    private TextView tv_end_time;
    private ImageView img_play;
    private ImageView img_play_left;
    private ImageView img_play_right;
    private LinearLayout lt_play_list;
    private TextView tv_voice_title;
    /**
     * Stays -1 until getIntentData copies the argument value in.
     */
    private  String audioId="-1";
    private RequestOptions options;
    /**
     * Stream address of the selected track; it is empty until the course request succeeds and is
     * replaced on each track switch.
     */
    private  String audioUrl="";
    /**
     * The what code of the progress-refresh message, which the handler re-posts to itself.
     */
    private static final int SHOW_PROGRESS = 2;
    /**
     * Tracks of the course; null until the request succeeds, and onClick uses this as its guard.
     */
    private List<CouserCataLogsItem> catalogs;
    /**
     * Index into catalogs of the current track; it wraps at both ends when stepping.
     */
    private  int selectAudioPosition=0;
    /**
     * Stores the id under the audioId key, which getIntentData later reads back.
     */
    public static MP3PlayerFragment newInstance(String audioId) {
        Bundle args = new Bundle();
        args.putString("audioId",audioId);
        MP3PlayerFragment fragment = new MP3PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_mp3_play;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView,"播放");
        img_audio=rootView.findViewById(R.id.img_audio);
        id_seekbar=rootView.findViewById(R.id.id_seekbar);
        tv_play_time=rootView.findViewById(R.id.tv_play_time);
        tv_end_time=rootView.findViewById(R.id.tv_end_time);
        img_play=rootView.findViewById(R.id.img_play);
        img_play_left=rootView.findViewById(R.id.img_play_left);
        img_play_right=rootView.findViewById(R.id.img_play_right);
        lt_play_list=rootView.findViewById(R.id.lt_play_list);
        tv_voice_title=rootView.findViewById(R.id.tv_voice_title);
        img_audio.setOnClickListener(this);
        img_play.setOnClickListener(this);
        img_play_left.setOnClickListener(this);
        img_play_right.setOnClickListener(this);
        lt_play_list.setOnClickListener(this);
        // Reuses the application-wide player if one exists; otherwise creates it and publishes it
        // for later screens.
        plMediaPlayer = MainApplication.plMediaPlayer;
        if (plMediaPlayer==null){
            plMediaPlayer = new PLMediaPlayer(_mActivity);
            MainApplication.plMediaPlayer=plMediaPlayer;
        }
        plMediaPlayer.setAVOptions(getAvOptions());

        try {
            plMediaPlayer.setDataSource(audioUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        plMediaPlayer.setOnPreparedListener(this);
        plMediaPlayer.setOnInfoListener(this);
        plMediaPlayer.setOnCompletionListener(this);
        plMediaPlayer.setOnBufferingUpdateListener(this);
        plMediaPlayer.setOnErrorListener(this);
        // Must run before getFMAudio below, which sends audioId as the id parameter.
        getIntentData();
        plMediaPlayer.setOnAudioFrameListener(new PLOnAudioFrameListener() {
            @Override
            public void onAudioFrameAvailable(final byte[] data, final int size, int samplerate, int channelCount, int volumn, final long dts) {

            }
        });
        id_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("onProgressChanged", progress+"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the refresh loop while the thumb is dragged, so setProgress does not pull
                // it back to the playing position.
                mHandler.removeMessages(SHOW_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is kept in thousandths of the track, so the target is duration ×
                // progress / 1000 ms. With mDuration 200000 and progress 250, the player seeks to
                // 50000. mDuration is a long, so the product is computed in long.
                plMediaPlayer.seekTo((mDuration * seekBar.getProgress() )/1000);
                mHandler.removeMessages(SHOW_PROGRESS);
                // Removing the message first keeps a single refresh loop, which restarts one
                // second later.
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
            }
        });

        getFMAudio(audioId);
        // Cover images are clipped to 18-pixel rounded corners, with a transparent placeholder
        // while loading.
        options= RequestOptions.bitmapTransform(new RoundedCorners(18)).placeholder(R.color.transparent);
    }

    private  void  getIntentData(){
        // Throws if the fragment was built without arguments; newInstance always supplies them.
        audioId= getArguments().getString("audioId");
    }
    /**
     * Settings applied to the shared player on every bind: codec chosen automatically, up to 3
     * open retries, a cache buffer duration of 1000 and the video data callback switched on.
     */
    private AVOptions getAvOptions() {
        AVOptions options = new AVOptions();
          options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_AUTO);
        options.setInteger(AVOptions.KEY_OPEN_RETRY_TIMES, 3);

        options.setInteger(AVOptions.KEY_CACHE_BUFFER_DURATION, 1000);
        options.setInteger(AVOptions.KEY_VIDEO_DATA_CALLBACK, 1);
        return options;
    }

    private   void  getFMAudio(String audioId){
        // The request carries the stored token and the course id. Errors are ignored, so after a
        // failure catalogs stays null and every click does nothing.
        String  token = (String) SPUtils.get(_mActivity,CST_APPINFO.TOKEN,"");
        RestClient.builder().setUrl("fm/info").setParams("id",audioId).setParams("token",token).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                CousersDeatilListModel cousersDeatilListModel= new GSONUtil<CousersDeatilListModel>().JsonStrToObject(response,CousersDeatilListModel.class);
                // Only a parsed body with code 200 updates the screen; anything else leaves the
                // earlier state.
                if (cousersDeatilListModel!=null&&cousersDeatilListModel.code==200){
                    CousersDeatilListModel.CousersDeatilBean model=cousersDeatilListModel.data;
                    Glide.with(_mActivity).load(model.bannerUrl).apply(options).into(img_audio);
                    // A missing or empty catalogue leaves catalogs null, so the controls stay
                    // inert; otherwise the first track becomes current. The player's source is not
                    // set here; the play click does that.
                    if (model.catalogs!=null&&model.catalogs.size()>0){
                        catalogs=model.catalogs;
                        selectAudioPosition=0;
                        tv_voice_title.setText(model.catalogs.get(selectAudioPosition).name);
                        audioUrl=model.catalogs.get(selectAudioPosition).videoLink;
                    }

                }
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {

            }
        }).build().get();
    }
    /**
     * Reads position and duration from the player, moves the bar and the labels, caches the
     * duration in mDuration and returns the position to the refresh loop.
     */
    private long setProgress() {
        if (plMediaPlayer == null) {
            return 0;
        }
        long position = plMediaPlayer.getCurrentPosition();
        long duration = plMediaPlayer.getDuration();
        if (id_seekbar != null) {
            // A zero or unknown duration leaves the bar where it is instead of dividing by zero.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                id_seekbar.setProgress((int) pos);
            }
        }

        // Stored even when it is 0, so mDuration turns positive only once the player reports a
        // real duration.
        mDuration = duration;
        tv_end_time.setText(generateTime(mDuration));
        tv_play_time.setText(generateTime(position));
        return position;
    }
    /**
     * Formats milliseconds as mm:ss, adding an hours field from one hour up, with seconds
     * truncated. 3725000 ms is 3725 s, shown as 01:02:05; 65000 ms is shown as 01:05. Locale.US
     * keeps the digits ASCII.
     */
    private  static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    public void onInfo(int what, int extra, Object extraData) {
    }

    /**
     * Duration in ms of the prepared track, refreshed by setProgress. A value of 0 means nothing
     * is prepared, and this decides between resume and prepare in the play click.
     */
    private long mDuration = 0;

    @Override
    public void onCompletion() {
        Log.e("onCompletion--->", "onCompletion");
        // Resetting to 0 makes the next play click set the source and prepare the track again
        // instead of calling start.
        mDuration = 0;
       mHandler.removeMessages(SHOW_PROGRESS);
        img_play.setImageResource(R.drawable.icon_voice_play);
        tv_play_time.setText("00:00");
        id_seekbar.setProgress(0);
    }

    @Override
    public void onPrepared(int preparedTime) {
         // Every prepareAsync in onClick relies on this to begin playback, so a prepared track
         // starts at once.
         plMediaPlayer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared player outlives this screen: it lets go of the screen's listeners and the
        // progress loop ends.
        mHandler.removeMessages(SHOW_PROGRESS);
        plMediaPlayer.setOnPreparedListener(null);
        plMediaPlayer.setOnInfoListener(null);
        plMediaPlayer.setOnCompletionListener(null);
        plMediaPlayer.setOnBufferingUpdateListener(null);
        plMediaPlayer.setOnErrorListener(null);
        plMediaPlayer.setOnAudioFrameListener(null);
        Log.e("onDestroy--->", "onDestroy");

    }

    @Override
    public void onBufferingUpdate(int percent) {
        Log.e("onBufferingUpdate", percent+"");
    }

    @Override
    public boolean onError(int errorCode, Object extraData) {
      return false;
    }

    @Override
    public void onClick(View v) {
        // Until the course request has brought a catalogue there is nothing to play or switch to.
        if (catalogs == null) return;
        switch (v.getId()){
            case R.id.img_play:
                // Only a track not yet prepared is given its source; a playing or paused one
                // keeps it.
                if (mDuration <= 0 && !plMediaPlayer.isPlaying()) {
                    try {
                        plMediaPlayer.setDataSource(audioUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Flags the current item in catalogs as playing and clears the others.
                resetPlaying(selectAudioPosition);
               if (!plMediaPlayer.isPlaying()){ //暂停状态
                   // A known duration means the track was prepared and then paused, so it resumes
                   // in place. Otherwise it is prepared, onPrepared starts it, and the refresh
                   // loop first runs a second later.
                   if (mDuration>0){
                       plMediaPlayer.start();
                   }else {
                       plMediaPlayer.prepareAsync();
                       mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                   }
                    img_play.setImageResource(R.drawable.icon_voice_pause);
               }else {
                   // Pausing leaves any running refresh loop going, so the labels keep showing the
                   // paused position.
                   plMediaPlayer.pause();
                   img_play.setImageResource(R.drawable.icon_voice_play);
               }

                break;
            case R.id.img_play_left:
                // Steps back, wrapping from the first track to the last; with 5 tracks, index 0
                // becomes 4.
                if (selectAudioPosition==0){
                    selectAudioPosition=catalogs.size()-1;
                }else {
                    selectAudioPosition--;
                }
                audioUrl=catalogs.get(selectAudioPosition).videoLink;
                tv_voice_title.setText(  catalogs.get(selectAudioPosition).name);
                resetPlaying(selectAudioPosition);
                // The current track is stopped before the player is pointed at the new URL and
                // prepared; onPrepared then starts it.
                plMediaPlayer.stop();
                try {
                    plMediaPlayer.setDataSource(audioUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                plMediaPlayer.prepareAsync();
                img_play.setImageResource(R.drawable.icon_voice_pause);
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                break;
            case R.id.img_play_right:
                // Steps forward, wrapping from the last track to the first; with 5 tracks, index 4
                // becomes 0.
                if (selectAudioPosition==catalogs.size()-1){
                    selectAudioPosition=0;
                }else {
                    selectAudioPosition++;
                }
                audioUrl=catalogs.get(selectAudioPosition).videoLink;
                tv_voice_title.setText(  catalogs.get(selectAudioPosition).name);
                resetPlaying(selectAudioPosition);
                plMediaPlayer.stop();
                try {
                    plMediaPlayer.setDataSource(audioUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                plMediaPlayer.prepareAsync();
                img_play.setImageResource(R.drawable.icon_voice_pause);
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                break;
            case R.id.lt_play_list:
                // The dialog gets the same catalogs list. Choosing an entry runs the same
                // switching steps as the arrows, with the chosen index.
                DetailListDialog detailListDialog=   new DetailListDialog(getActivity(), catalogs, new DetailListDialog.onConfirmOnClickListener() {
                    @Override
                    public void onConfirm(int position, CouserCataLogsItem couserCataLogsItem) {
                        // position is used directly as an index into catalogs, so it must lie
                        // between 0 and size − 1.
                        selectAudioPosition=position;
                        audioUrl=catalogs.get(selectAudioPosition).videoLink;
                        tv_voice_title.setText(  catalogs.get(selectAudioPosition).name);
                        resetPlaying(selectAudioPosition);
                        plMediaPlayer.stop();
                        try {
                            plMediaPlayer.setDataSource(audioUrl);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        plMediaPlayer.prepareAsync();
                        img_play.setImageResource(R.drawable.icon_voice_pause);
                        mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);

                    }

                });

                break;
        }
    }

    /**
     * Sets isPlaying only on the item at the given index and clears it on all others, so an index
     * outside the list clears every flag. The parameter hides the field of the same name. Needs
     * catalogs to be non-null, which the guard in onClick ensures.
     */
    private void resetPlaying(int selectAudioPosition){
        for (int  i=0;i<catalogs.size();i++){
            if (selectAudioPosition==i){
                catalogs.get(i).isPlaying=true;
            }else {
                catalogs.get(i).isPlaying=false;
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case SHOW_PROGRESS:
                    // Each message refreshes once and queues the next one 500 ms later. The loop
                    // ends only when setProgress returns -1, or when onStartTrackingTouch,
                    // onCompletion or onDestroy removes the message.
                    pos = setProgress();
                    if (pos == -1) return;
                    sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 500);
                    break;
            }

        }
    };
}

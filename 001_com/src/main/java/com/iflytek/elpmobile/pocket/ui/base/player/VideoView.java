/*
 * Activity that plays the single video URL passed in its intent, on top of a VideoPlayer built
 * over its views. The first toggle, from a tap or from auto-play once the player exists, loads the
 * URL; later toggles pause and resume. canStart marks that the next toggle must load from scratch:
 * it is true at start and again after completion. The control bar hides itself after
 * CONTROL_HIDE_DELAY, and tapping the surface toggles it. A seek-bar position chosen before
 * preparation is kept and applied once the video is prepared.
 */
package com.iflytek.elpmobile.pocket.ui.base.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class VideoView extends Activity {

    public static final String TAG = "VideoView";
    /**
     * 10000 ms before the controls hide themselves.
     */
    public static final int CONTROL_HIDE_DELAY = 10 * 1000;

    private static final int MSG_HIDE_CONTROLS = 0;

    private SurfaceView surfaceView;
    private ImageView playIcon;
    private SeekBar seekBar;
    private VideoPlayer videoPlayer;
    private TextView currentTimeView;
    private RelativeLayout controlLayout;
    private ProgressBar progressBar;

    private SeekListener seekListener;
    /**
     * True until a load starts and again after completion; togglePlayPause, the seek listener and
     * onPause branch on it.
     */
    private boolean canStart = true;
    /**
     * Mirrors controlLayout's visibility and is shared by toggleControls and hideHandler.
     */
    private boolean controlsVisible = true;
    private String videoUrl;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.play_icon) {
                togglePlayPause();
            } else if (id == R.id.video_playview) {
                toggleControls();
            }
        }
    };


    /**
     * Handler() takes the looper of the thread that creates the activity. The flag check makes a
     * late message harmless once the bar is already hidden.
     */
    Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (controlsVisible) {
                controlsVisible = false;
                controlLayout.setVisibility(View.GONE);
            }
        }
    };

    public static void start(Context context, String url, boolean autoPlay) {
        // An empty or null URL throws before anything starts. The context must be an Activity,
        // because it is cast for the transition.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("videoUrl must not be null");
        }
        Intent intent = new Intent(context, VideoView.class);
        intent.putExtra("videourl", url);
        intent.putExtra("autoPlay", autoPlay);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds the content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pocket_video_play_layout);
        videoUrl = getIntent().getStringExtra("videourl");
        bindViews();
        initPlayer();
    }

    private void initPlayer() {
        videoPlayer = new VideoPlayer(surfaceView, seekBar, playIcon, progressBar);
        videoPlayer.setCallback(new VideoPlayer.PlayerCallback() {

            @Override
            public void onPlayerCreated(MediaPlayer player) {
                // Auto-play needs canStart still true, so a load that the user already started is
                // not repeated.
                if (canStart && getIntent().getBooleanExtra("autoPlay", false)) {
                    togglePlayPause();
                }
            }

            @Override
            public void onVideoPrepared(MediaPlayer mp) {
                // Before preparation, progress holds the raw bar value, which is turned into
                // milliseconds here. Example: 250 of max 1000 with a 200000 ms duration seeks to
                // 50000 ms.
                if (seekListener.progress != 0) {
                    seekListener.progress = (int) ((seekListener.progress * 1f / seekBar.getMax()) * videoPlayer.getDuration());
                    videoPlayer.seekTo(seekListener.progress);
                }
                // onPrepared has already called play, so a pause the user asked for during
                // preparation is applied here.
                if (videoPlayer.paused) {
                    videoPlayer.pause();
                }
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                canStart = true;
                seekListener.progress = 0;
                // On completion, the time text shows the full duration on both sides of the slash.
                currentTimeView.setText(TimeUtils.formatDuration(videoPlayer.getDuration()) + "/" + TimeUtils.formatDuration(videoPlayer.getDuration()));
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The return value is not used: VideoPlayer's own error listener always returns
                // false.
                return false;
            }
        });
    }

    private void bindViews() {
        progressBar = (ProgressBar) this.findViewById(R.id.video_progressBar);
        playIcon = (ImageView) this.findViewById(R.id.play_icon);
        currentTimeView = (TextView) this.findViewById(R.id.video_curplace);
        surfaceView = (SurfaceView) this.findViewById(R.id.video_playview);
        controlLayout = (RelativeLayout) this.findViewById(R.id.video_play_control_layout);
        seekBar = (SeekBar) this.findViewById(R.id.video_controlprogress);

        playIcon.setOnClickListener(clickListener);
        seekListener = new SeekListener();
        seekBar.setOnSeekBarChangeListener(seekListener);

        surfaceView.setOnClickListener(clickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when playing, or marks a still-preparing player as paused; an idle or already
        // paused player is left alone.
        if (videoPlayer.isPlaying()) {
            togglePlayPause();
        } else if (!canStart && !videoPlayer.isPrepared() && !videoPlayer.paused) {
            pausePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // The player and pending hide messages are cleared before the superclass tears down.
        videoPlayer.release();
        hideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Three cases: load when canStart is set, resume when paused, and pause otherwise. On load,
     * the spinner stays visible until onPrepared or a reset hides it.
     */
    protected void togglePlayPause() {
        if (canStart) {
            canStart = false;
            videoPlayer.load(videoUrl);
            videoPlayer.paused = false;
            progressBar.setVisibility(View.VISIBLE);
            playIcon.setImageResource(R.drawable.pocket_video_pause_btn_selector);
            hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, CONTROL_HIDE_DELAY);
        } else if (videoPlayer.paused) {
            videoPlayer.paused = false;
            playIcon.setImageResource(R.drawable.pocket_video_pause_btn_selector);
            videoPlayer.play();
        } else {
            pausePlayback();
        }
    }

    private void pausePlayback() {
        // The flag is set even when pause finds nothing playing, so onVideoPrepared can pause a
        // player that is still preparing.
        videoPlayer.paused = true;
        playIcon.setImageResource(R.drawable.pocket_video_play_btn_selector);
        videoPlayer.pause();
        progressBar.setVisibility(View.GONE);
    }

    protected void toggleControls() {
        if (controlsVisible) {
            controlsVisible = false;
            controlLayout.setVisibility(View.GONE);
            // Hiding by hand cancels the pending auto-hide, and showing schedules a new one.
            hideHandler.removeMessages(MSG_HIDE_CONTROLS);
        } else {
            controlsVisible = true;
            controlLayout.setVisibility(View.VISIBLE);
            hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, CONTROL_HIDE_DELAY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the transition used in start.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Holds a raw bar value while the player is unprepared, and a position in milliseconds
         * after preparation.
         */
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int seekProgress, boolean byTouch) {
            if (!videoPlayer.isPrepared()) {
                progress = seekProgress;
                return;
            }
            // The text shows the player's current position, not the dragged target.
            progress = (int) ((seekProgress * 1f / seekBar.getMax()) * videoPlayer.getDuration());

            currentTimeView.setText(TimeUtils.formatDuration(videoPlayer.getCurrentPosition()) + "/" + TimeUtils.formatDuration(videoPlayer.getDuration()));

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Releasing the bar before any load starts playback, and onVideoPrepared then applies
            // the stored position. Otherwise the bar value is converted to milliseconds against
            // getDuration and the player seeks there.
            if (!videoPlayer.isPrepared() && canStart) {
                togglePlayPause();
            } else {
                int seekProgress = (int) ((seekBar.getProgress() * 1f / seekBar.getMax()) * videoPlayer.getDuration());
                Log.e("zhangsan", "seekProgress:" + seekProgress);
                videoPlayer.seekTo(seekProgress);
            }
        }
    }

    private class PhoneCallListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only ringing pauses playback; all other call states are ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    VideoView.this.pausePlayback();
                    break;
                default:
                    break;
            }
        }

    }
}

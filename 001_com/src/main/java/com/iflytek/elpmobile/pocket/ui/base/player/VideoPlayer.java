/*
 * Wraps a MediaPlayer drawn on a SurfaceView and keeps a seek bar, a play/pause image and a
 * loading spinner in step with it. The MediaPlayer is only created in surfaceCreated, so load,
 * play, pause and seekTo need the surface to exist first. load resets the player and prepares it
 * asynchronously. onPrepared sets prepared, and when the video has a size it starts playback.
 * Playback posts a once-a-second progress tick to a main-looper handler, which stops rescheduling
 * itself once the player stops. Errors and failed loads reset the state and are reported to the
 * optional callback.
 */
package com.iflytek.elpmobile.pocket.ui.base.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.pocket.R;

import java.io.IOException;

public class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

    private static final long PROGRESS_INTERVAL_MS = 1000l;
    private static final int MSG_UPDATE_PROGRESS = 0;
    private static final int MSG_PAUSED = 1;
    private static final int MSG_COMPLETED = 2;
    private int videoWidth;
    private int videoHeight;
    private MediaPlayer mediaPlayer;
    private PlayerCallback callback;
    /**
     * Public because the host activity writes it too. The handler sets it true on pause or
     * completion and false on every progress tick.
     */
    public boolean paused = false;
    /**
     * True from onPrepared until completion, resetState or release. It decides whether play
     * resumes playback or reloads, and whether position and duration are read from the player.
     */
    private boolean prepared = false;
    /**
     * The last URL passed to load; play reuses it to prepare again once prepared has been cleared.
     */
    private String loadedUrl;
    /**
     * Bound to the main looper, so the view changes in handleMessage run on the UI thread.
     */
    Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAUSED:
                case MSG_COMPLETED:
                    paused = true;
                    playButton.setImageResource(R.drawable.pocket_video_play_btn_selector);
                    break;
                case MSG_UPDATE_PROGRESS:
                    int current = getCurrentPosition();
                    int total = getDuration();
                    // Skips the update while the user is holding the bar. Example: at 30000 ms of
                    // 120000 ms with max 100, progress is 25.
                    if (total > 0 && !seekBar.isPressed()) {
                        int progress = (int) (current * (seekBar.getMax() * 1f) / total);
                        seekBar.setProgress(progress);
                    }
                    paused = false;
                    playButton.setImageResource(R.drawable.pocket_video_pause_btn_selector);
                    // Reschedules only while playing, so the loop ends on its own once playback
                    // stops.
                    if (mediaPlayer.isPlaying()) {
                        progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_INTERVAL_MS);
                    }
                    break;
            }
        }
    };
    private SurfaceView surfaceView;
    private SeekBar seekBar;
    private ImageView playButton;
    private ProgressBar loadingView;
    private SurfaceHolder surfaceHolder;

    public VideoPlayer(SurfaceView surfaceView, SeekBar seekBar, ImageView playButton, ProgressBar progressBar) {
        this.surfaceView = surfaceView;
        this.seekBar = seekBar;
        this.playButton = playButton;
        this.loadingView = progressBar;
        surfaceHolder = this.surfaceView.getHolder();
        // Registering as the surface callback is what eventually creates the MediaPlayer, in
        // surfaceCreated.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setCallback(PlayerCallback playerCallback) {
        this.callback = playerCallback;
    }

    /**
     * Returns the player to idle and re-enables the controls. Clearing every pending message stops
     * a stale progress tick from reading the reset player.
     */
    private void resetState() {
        prepared = false;
        mediaPlayer.reset();
        loadingView.setVisibility(View.GONE);
        progressHandler.removeCallbacksAndMessages(null);
        seekBar.setProgress(0);
        playButton.setClickable(true);
        seekBar.setEnabled(true);
    }

    public void play() {
        // When not prepared, the last video is loaded again and onPrepared starts playback. An
        // IllegalStateException from the current player state goes to the handler.
        if (!prepared) {
            try {
                if (loadedUrl != null) {
                    load(loadedUrl);
                } else {
                    mediaPlayer.prepareAsync();
                }
            } catch (IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            mediaPlayer.start();
            // Removes any pending tick before posting a new one, so at most one progress loop
            // runs.
            progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    }

    /**
     * 加载并设定视频
     */
    public void load(String videoUrl) {
        loadedUrl = videoUrl;
        try {
            // The controls stay disabled until onPrepared or resetState enables them again.
            playButton.setClickable(false);
            seekBar.setEnabled(false);
            // setDataSource is only accepted in the idle state, so any earlier source is cleared
            // first.
            mediaPlayer.reset();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    resetState();
                    if (callback != null) {
                        callback.onError(mp, what, extra);
                    }
                    // Returning false makes MediaPlayer also call the completion listener, so
                    // onCompletion follows every error.
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(this);
            // 指定需要播放的视频
            mediaPlayer.setDataSource(videoUrl);
            // 把视频画面输出到SurfaceView
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
            // All three failures take the same path and report MEDIA_ERROR_UNKNOWN with an extra
            // value of 0.
            loadFailed();
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
            loadFailed();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            loadFailed();
        }
    }

    private void loadFailed() {
        resetState();
        if (callback != null) {
            callback.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        // Does nothing unless the player is playing. Otherwise it stops the tick loop, then posts
        // MSG_PAUSED so the handler switches the icon to play.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            loadingView.setVisibility(View.GONE);
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessage(MSG_PAUSED);
        }
    }

    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    public void release() {
        progressHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            // stop is only called after preparation, since calling it on an idle player raises an
            // invalid-state error. The field is then set to null, so a later surfaceCreated builds
            // a new player.
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public int getCurrentPosition() {
        // Returns 0 before preparation, so callers see the start of the video.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // Never below 1, so the progress ratios can divide by it safely. Before preparation it is
        // exactly 1.
        return Math.max(prepared ? mediaPlayer.getDuration() : 1, 1);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first surface creates and configures the player, then calls onPlayerCreated. Later
        // surfaces only attach the player's display again and seek to the current position, which
        // is 0 when the player is not prepared.
        try {
            if (mediaPlayer != null) {
                surfaceHolder = surfaceView.getHolder();
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                mediaPlayer.setDisplay(surfaceView.getHolder());
                mediaPlayer.seekTo(getCurrentPosition());
            } else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDisplay(surfaceHolder);
                // 设置播放的视频流类型
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                // Keeps the screen on only while playback runs.
                mediaPlayer.setScreenOnWhilePlaying(true);
                if (callback != null) {
                    callback.onPlayerCreated(mediaPlayer);
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        // Starts automatically only when both video dimensions are known. Otherwise the player
        // stays prepared until play is called.
        if (videoHeight != 0 && videoWidth != 0) {
            play();
        }

        playButton.setClickable(true);
        seekBar.setEnabled(true);
        loadingView.setVisibility(View.GONE);

        if (callback != null) {
            callback.onVideoPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.sendEmptyMessage(MSG_COMPLETED);
        loadingView.setVisibility(View.GONE);
        if (callback != null) {
            callback.onCompletion(mp);
        }
        // Cleared last, so the next play call reloads loadedUrl from the start instead of
        // resuming.
        prepared = false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (prepared) {
            // Both values are in seek-bar units. Example: max 100, 60% played and 40% buffered
            // gives 60 against 40, so the spinner shows while playing.
            int currentWidth = (int) ((1f * seekBar.getMax() * getCurrentPosition() / getDuration()));
            int bufferwidth = seekBar.getMax() * percent / 100;
            seekBar.setSecondaryProgress(bufferwidth);
            if (bufferwidth < currentWidth && mediaPlayer.isPlaying()) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width != 0 && height != 0) {
            updateVideoSize(width, height);
        }
    }

    private void updateVideoSize(int w, int h) {
        int width = surfaceView.getWidth();
        // Keeps the aspect ratio at the surface's current width using integer division; 1080 wide
        // with a 1280x720 video gives 607. The new params replace any existing RelativeLayout
        // rules.
        int height = width * h / w;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        surfaceView.setLayoutParams(lp);
    }

    /**
     * Also receives the completion and error events that VideoPlayer passes on.
     */
    public interface PlayerCallback extends MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        /**
         * 当player初始化之后回调此方法(比如:我可以在这个方法中设置player的某状态)。
         */
        public void onPlayerCreated(MediaPlayer mediaPlayer);

        /**
         * 当player的视频准备工作完成之后
         */
        public void onVideoPrepared(MediaPlayer mp);

    }
}

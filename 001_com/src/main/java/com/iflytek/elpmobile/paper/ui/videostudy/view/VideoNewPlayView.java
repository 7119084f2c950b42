/*
 * Plays one lesson video in a layout that holds two parallel control sets, a small one and a big
 * one, and keeps both showing the same state. Public calls, button clicks, seek-bar drags and
 * player callbacks mostly become messages to PlayHandler. The handler checks the integer playState
 * and then runs the matching private step, which drives the PlayerManager from getInstance and
 * updates both control sets. Playback starts only from STATE_PREPARED: startPlay first offers the
 * request to an optional PlayRequestListener and otherwise queues MSG_PLAY through playAt.
 * Playback uses a downloaded copy from VideoDownloadManager when one exists and otherwise streams
 * if the network is up. Other listeners report fullscreen changes, closing, completion and passing
 * 80% of the length.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.player.PlayerManager;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.videostudy.helper.VideoDownloadManager;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * Implements the player and seek-bar callback interfaces itself and registers itself for them on
 * each start, so every player event arrives back in this view.
 */
public class VideoNewPlayView extends RelativeLayout implements MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerManager.OnLengthListener, PlayerManager.OnProgressListener {

    private static final String TAG = "VideoNewPlayView";

    private Context context;

    private SurfaceView surfaceView;

    private RelativeLayout playLayout;
    private RelativeLayout controlLayout;
    private LinearLayout bottomLayout;
    private ImageView thumbnail;
    private ImageView centerStart;
    private ImageView startAndPause;
    private TextView currentTime;
    private ImageView fullscreen;
    private TextView totalTime;
    private SeekBar seekBar;

    private RelativeLayout bigControlLayout;
    private RelativeLayout bigBottomLayout;
    private ImageView bigThumbnail;
    private ImageView bigCenterStart;
    private ImageView bigStartAndPause;
    private TextView bigCurrentTime;
    private ImageView bigFullscreen;
    private TextView bigTotalTime;
    private SeekBar bigSeekBar;
    private ImageView bigReturn;

    private PlayListener playListener = null;

    private BaseVideoDetailInfo videoInfo;
    private String localUrl;

    private MediaPlayer.OnCompletionListener completionListener;
    private FullscreenListener fullscreenListener;
    private PlayRequestListener requestListener;
    private CloseListener closeListener;
    private ThresholdListener thresholdListener = null;

    /**
     * True while the user drags either seek bar. MSG_PROGRESS is ignored during a drag, so player
     * ticks do not pull the thumb away from the finger.
     */
    private boolean isTracking = false;
    private boolean isForeground = true;

    /**
     * Comes from PlayerManager.getInstance, so this view does not own a private player;
     * startPlayer re-registers all listeners before each play.
     */
    private PlayerManager player;

    public interface FullscreenListener {

        public void onFullscreenChanged(int mode);
    }

    public interface PlayRequestListener {

        public void onRequestPlay(int position, String lessonId);
    }

    public interface CloseListener {

        public void onClose();
    }

    public interface ThresholdListener {

        public void onThreshold(boolean isThreshold);
    }

    public interface PlayListener {
        public void onPlay();
    }

    /**
     * Every state change goes through this handler, which runs on the looper of the thread that
     * constructed the view.
     */
    private PlayHandler handler;

    /**
     * The numeric order matters: PlayHandler uses >= against STATE_READY, STATE_PREPARED and
     * STATE_PLAYING, so reordering or renumbering these constants changes which messages are acted
     * on.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_SEEKING = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_ENDED = 7;

    /**
     * Time the bottom bars stay visible after the last interaction while playing; every reschedule
     * removes the pending MSG_HIDE_CONTROLS first, so the timer restarts instead of stacking.
     */
    private static final int HIDE_CONTROLS_DELAY_MS = 5000;

    /**
     * A fresh view is already in the state from which the play buttons and MSG_PLAY accept a
     * start.
     */
    private int playState = STATE_PREPARED;

    public VideoNewPlayView(Context context) {
        this(context, null);
    }

    /**
     * The handler is created here rather than in onFinishInflate, so calls such as reset or pause
     * can queue messages before inflation. The messages still touch the inflated child views when
     * they run.
     */
    public VideoNewPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new PlayHandler(this);
        player = PlayerManager.getInstance(this.context);
    }

    /**
     * Holds the view only weakly, so queued or delayed messages do not keep a detached view alive;
     * once the view has been collected, messages are dropped.
     */
    private static class PlayHandler extends Handler {
        static final int MSG_RESET = 0;
        static final int MSG_PLAY = 1;
        static final int MSG_PAUSE = 2;
        static final int MSG_BUFFER_START = 3;
        static final int MSG_BUFFER_END = 4;
        static final int MSG_PROGRESS = 5;
        static final int MSG_SHOW_PAUSED = 6;
        static final int MSG_HIDE_CONTROLS = 7;
        static final int MSG_STOP = 8;
        static final int MSG_SHOW_IDLE = 9;
        static final int MSG_SHOW_UI = 10;

        private WeakReference<VideoNewPlayView> viewRef;

        PlayHandler(VideoNewPlayView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoNewPlayView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case MSG_RESET:
                        // Only a view still in STATE_IDLE skips the reset; onError sets
                        // STATE_READY just before sending this, so the reset always runs after an
                        // error.
                        if (view.playState >= STATE_READY) {
                            view.resetToIdle();
                        }
                        break;
                    case MSG_PLAY:
                        // STATE_IDLE and STATE_READY cannot start playback; every state from
                        // PREPARED up can, including restarting while already playing.
                        if (view.playState >= STATE_PREPARED) {
                            // playAt stores an Integer, so the cast to int must match that type;
                            // any other boxed type here would throw ClassCastException.
                            long position = msg.obj != null ? (int) msg.obj : 0;
                            view.startPlayer(position);
                        }
                        break;
                    case MSG_PAUSE:
                        // Moves into STATE_ENDED through pausePlayer; that state is what isPaused
                        // reports and what MSG_BUFFER_END resumes from.
                        if (view.playState >= STATE_PREPARED) {
                            view.pausePlayer();
                        }
                        break;
                    case MSG_BUFFER_START:
                        // Buffering only interrupts active playback or an ongoing seek; in any
                        // other state the player is already paused.
                        if (view.playState == STATE_PLAYING || view.playState == STATE_SEEKING) {
                            view.waitForSeek();
                        }
                        break;
                    case MSG_BUFFER_END:
                        // Resumes from a user pause (ENDED), a background stop (STOPPED) or a seek
                        // that was waiting for buffering (SEEKING).
                        if (view.playState == STATE_ENDED || view.playState == STATE_STOPPED || view.playState == STATE_SEEKING) {
                            view.togglePlayPause();
                        }
                        break;
                    case MSG_PROGRESS:
                        // onProgress stores a Long, so the cast to long matches. Updates are
                        // dropped unless playing and not dragging, so a paused or seeking bar
                        // keeps its value.
                        if (view.playState == STATE_PLAYING && !view.isTracking && msg.obj != null) {
                            long time = (long) msg.obj;
                            view.updateProgress(time);
                        }
                        break;
                    case MSG_SHOW_PAUSED:
                        // Used by setVideoInfo to return the view to its not-started look whenever
                        // new video details arrive.
                        view.handleResetMessage();
                        break;
                    case MSG_HIDE_CONTROLS:
                        view.hideControls();
                        break;
                    case MSG_STOP:
                        // Applies to PLAYING, SEEKING and STOPPED, which makes a repeated
                        // background call harmless. A user pause (ENDED) is left as it is, so
                        // onForeground resumes it the same way as a stop.
                        if (view.playState >= STATE_PLAYING && view.playState != STATE_ENDED) {
                            view.stopPlayer();
                        }
                        break;
                    case MSG_SHOW_IDLE:
                        view.resetUi();
                        break;
                    case MSG_SHOW_UI:
                        view.showIdleUiFromMessage();
                        break;
                }
            }
        }
    }

    /**
     * All public controls queue a message instead of acting at once, so they run in order with
     * player callbacks on the handler thread.
     */
    public void reset() {
        Logger.debug(TAG, "status:" + playState);
        handler.sendEmptyMessage(PlayHandler.MSG_RESET);
    }

    public void pause() {
        Logger.debug(TAG, "status:" + playState);
        handler.sendEmptyMessage(PlayHandler.MSG_PAUSE);
    }

    /**
     * Pauses through MSG_STOP so that onForeground can tell a background stop (STATE_STOPPED)
     * apart from the other states.
     */
    public void onBackground() {
        Logger.debug(TAG, "status:" + playState);
        isForeground = false;
        handler.sendEmptyMessage(PlayHandler.MSG_STOP);
    }

    /**
     * A stopped or user-paused video resumes through MSG_BUFFER_END; a view in STATE_BUFFERING
     * instead restarts from position 0.
     */
    public void onForeground() {
        Logger.debug(TAG, "status:" + playState);
        isForeground = true;
        if (playState == STATE_STOPPED || playState == STATE_ENDED) {
            handler.sendEmptyMessage(PlayHandler.MSG_BUFFER_END);
        } else if (playState == STATE_BUFFERING) {
            startPlay(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views only exist after inflation, so every field below is looked up here.
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Play, pause and return clicks fall through to the timer restart at the end; the
        // background-tap branch returns early because it handles the timer itself.
        if (v == centerStart || v == bigCenterStart) {
            onPlayClicked();
        } else if (v == startAndPause || v == bigStartAndPause) {
            onStartAndPauseClicked();
        } else if (v == fullscreen) {
            // The small control set reports mode 0 and the big one mode 1; the host decides what
            // each mode means.
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(0);
            }
        } else if (v == bigFullscreen) {
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(1);
            }
        } else if (v == controlLayout || v == bigControlLayout) {
            // Only the small bottom bar's visibility is read, but both bars are changed together,
            // so they stay in step.
            if (bottomLayout.getVisibility() == VISIBLE) {
                bottomLayout.setVisibility(GONE);
                bigBottomLayout.setVisibility(GONE);
                return;
            } else {
                bottomLayout.setVisibility(VISIBLE);
                bigBottomLayout.setVisibility(VISIBLE);
                // Tapping to show the bars restarts the auto-hide countdown, but only while
                // playing; a paused video keeps its bars until tapped again.
                handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
                if (playState == STATE_PLAYING) {
                    handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_CONTROLS_DELAY_MS);
                }
                return;
            }
        } else if (v == bigReturn) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
        // Any other control click counts as activity and restarts the 5000 ms auto-hide countdown
        // if playing.
        handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
        if (playState == STATE_PLAYING) {
            handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_CONTROLS_DELAY_MS);
        }
    }

    /**
     * Reports the event on every tap, then starts from position 0 only in STATE_PREPARED; in
     * STATE_ENDED the tap resumes the paused video instead.
     */
    private void onPlayClicked() {
        EventReporter.SelfLearningEvents.sendSelfLearning2_1008(context);
        if (playState == STATE_PREPARED) {
            String localUrl = VideoDownloadManager.getInstance(context).getLocalUrl(getPlayUrl());
            // A downloaded copy is enough to go ahead without a network, but any connection that
            // is not Wi-Fi, including no connection at all, still shows the confirm dialog first.
            if (NetworkUtils.isNetworkAvailable(context) || localUrl != null) {
                if (NetworkUtils.isWifi(context)) {
                    startPlay(0);
                    if (playListener != null) {
                        playListener.onPlay();
                    }
                } else {
                    MessageBox.createDialog(context, getResources().getString(R.string.str_prompt), getResources().getString(R.string.str_confirm),
                            getResources().getString(R.string.str_cancel),
                            getResources().getString(R.string.str_no_wifi_tip),
                            new MessageBox.Command() {

                                // Confirming starts playback and notifies the PlayListener exactly
                                // as the Wi-Fi path does; cancelling does nothing and leaves the
                                // state in PREPARED.
                                @Override
                                public void commandHandler() {
                                    startPlay(0);
                                    if (playListener != null) {
                                        playListener.onPlay();
                                    }
                                }
                            }, new MessageBox.Command() {

                                @Override
                                public void commandHandler() {

                                }
                            }, false);
                }
            } else {
                showNetworkError();
            }
        } else if (playState == STATE_ENDED) {
            handler.sendEmptyMessage(PlayHandler.MSG_BUFFER_END);
        }
    }

    /**
     * Unlike the center button, this path needs a live network even when a local copy exists, and
     * it never notifies the PlayListener. It also pauses while playing or seeking.
     */
    private void onStartAndPauseClicked() {
        if (playState == STATE_PREPARED) {
            EventReporter.SelfLearningEvents.sendSelfLearning2_1008(context);
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (NetworkUtils.isWifi(context)) {
                    startPlay(0);
                } else {
                    MessageBox.createDialog(context, getResources().getString(R.string.str_prompt),
                            getResources().getString(R.string.str_confirm),
                            getResources().getString(R.string.str_cancel),
                            getResources().getString(R.string.str_no_wifi_tip),
                            new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                    startPlay(0);
                                }
                            }, new MessageBox.Command() {
                                @Override
                                public void commandHandler() {

                                }
                            }, false);
                }
            } else {
                showNetworkError();
            }
        } else if (playState == STATE_PLAYING || playState == STATE_SEEKING) {
            handler.sendEmptyMessage(PlayHandler.MSG_PAUSE);
        } else if (playState == STATE_ENDED) {
            handler.sendEmptyMessage(PlayHandler.MSG_BUFFER_END);
        }
    }

    @Override
    public void onLength(final int length) {
        Logger.debug(TAG, "VideoLength:" + length);
        // The length may be reported off the UI thread, so the view updates are posted to the
        // handler. Enabling both bars here undoes the disabling that refreshViews does for a
        // local-only video.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoInfo != null) {
                    videoInfo.setLength(length);
                }
                String timeStr = DateTimeUtils.formatDuration(length);
                totalTime.setText(timeStr);
                seekBar.setMax(length);
                bigTotalTime.setText(timeStr);
                bigSeekBar.setMax(length);
                seekBar.setEnabled(true);
                bigSeekBar.setEnabled(true);
            }
        });
    }

    @Override
    public void onProgress(long time) {
        // A pooled Message carries the time boxed as a Long, which matches the cast in
        // MSG_PROGRESS.
        Message msg = handler.obtainMessage();
        msg.what = PlayHandler.MSG_PROGRESS;
        msg.obj = time;
        handler.sendMessage(msg);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // A buffering start always pauses into SEEKING through the handler. A buffering end only
        // resumes when the view is still in SEEKING, so a user pause made during buffering is not
        // overridden.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.debug(TAG, "开始缓冲，暂停播放");
                handler.sendEmptyMessage(PlayHandler.MSG_BUFFER_START);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.debug(TAG, "缓冲完成，继续播放");
                if (playState == STATE_SEEKING) {
                    handler.sendEmptyMessage(PlayHandler.MSG_BUFFER_END);
                }
                break;
        }
        // Reports every info event as handled, including those not listed.
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug(TAG, "onError");
        // Releases the player and drops to STATE_READY so no start message can run; the queued
        // MSG_RESET then returns the view to STATE_PREPARED with the idle look, ready for a new
        // start.
        player.release();
        playState = STATE_READY;
        handler.sendEmptyMessage(PlayHandler.MSG_RESET);
        return false;
    }

    /**
     * Index 0 shows the big control set and 1 the small one; any other index changes nothing.
     */
    public void switchControlLayout(int index) {
        switch (index) {
            case 0: {
                controlLayout.setVisibility(View.GONE);
                bigControlLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                bigControlLayout.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Fills both control sets with the new details, then queues MSG_SHOW_PAUSED, which pauses the
     * player and shows the not-started look unless the view is in STATE_IDLE.
     */
    public void setVideoInfo(BaseVideoDetailInfo videoInfo) {
        this.videoInfo = videoInfo;
        refreshViews();
        Message msg = handler.obtainMessage();
        msg.what = PlayHandler.MSG_SHOW_PAUSED;
        handler.sendMessage(msg);
    }

    public BaseVideoDetailInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Starts playing at once from position 0. When a request listener is set, startPlay reads
     * videoInfo.getId(), so videoInfo must already be set in that case.
     */
    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
        refreshViews();
        startPlay(0);
    }

    /**
     * Video details win over a local URL. With only a local URL both bars are zeroed and disabled
     * until onLength supplies the length.
     */
    private void refreshViews() {
        if (videoInfo != null) {
            String str = DateTimeUtils.formatDuration(videoInfo.getLength());
            ImageLoader.getInstance().displayImage(videoInfo.getThumbnailUrl(), thumbnail);
            totalTime.setText(str);
            seekBar.setMax(videoInfo.getLength());

            ImageLoader.getInstance().displayImage(videoInfo.getThumbnailUrl(), bigThumbnail);
            bigTotalTime.setText(str);
            bigSeekBar.setMax(videoInfo.getLength());
        } else if (localUrl != null) {
            seekBar.setProgress(0);
            seekBar.setEnabled(false);

            bigSeekBar.setProgress(0);
            bigSeekBar.setEnabled(false);
        }
        playLayout.setVisibility(VISIBLE);
    }

    /**
     * Same as setVideoInfo followed by a start from 0, but without the reset to the idle look.
     */
    public void playVideoInfo(BaseVideoDetailInfo videoInfo) {
        this.videoInfo = videoInfo;
        refreshViews();
        startPlay(0);
    }

    /**
     * When a PlayRequestListener is set, the start is handed to it together with the lesson id and
     * nothing is queued here; without one, MSG_PLAY is queued directly.
     */
    private void startPlay(int position) {
        if (requestListener != null) {
            requestListener.onRequestPlay(position, videoInfo.getId());
        } else {
            playAt(position);
        }
    }

    /**
     * Public entry that queues MSG_PLAY; the position is boxed as an Integer, which the handler
     * reads back with an int cast.
     */
    public void playAt(int position) {
        Message msg = handler.obtainMessage();
        msg.what = PlayHandler.MSG_PLAY;
        msg.obj = position;
        handler.sendMessage(msg);
    }

    /**
     * Returns the details' video URL when details are set, otherwise the local URL, which may be
     * null.
     */
    private String getPlayUrl() {
        return videoInfo != null ? videoInfo.getVideoUrl() : localUrl != null ? localUrl : null;
    }

    public void setFullscreenVisible(boolean visible) {
        if (visible) {
            fullscreen.setVisibility(VISIBLE);
            bigReturn.setVisibility(GONE);
        } else {
            fullscreen.setVisibility(INVISIBLE);
            bigReturn.setVisibility(VISIBLE);
        }
    }

    /**
     * Checks either bar against 80% of the length; for a length of 300, a progress of 240 or more
     * returns true. Needs videoInfo to be set.
     */
    public boolean isPlayedEnough() {
        return seekBar.getProgress() >= videoInfo.getLength() * 0.8
                || bigSeekBar.getProgress() >= videoInfo.getLength() * 0.8;
    }

    /**
     * PREPARED, READY, IDLE and ENDED all count as inactive, so a user-paused video is not active
     * here.
     */
    public boolean isActive() {
        return playState == STATE_BUFFERING
                || playState == STATE_PLAYING
                || playState == STATE_SEEKING
                || playState == STATE_STOPPED;
    }

    /**
     * True only in STATE_ENDED, the state pausePlayer sets.
     */
    public boolean isPaused() {
        return playState == STATE_ENDED;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTracking = true;
        // Cancels auto-hide so the bars cannot vanish mid-drag; onStopTrackingTouch does not
        // reschedule it.
        handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
        // If the child id lookup throws, the drag is still reported with an empty user name.
        String userName = "";
        try {
            userName = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        StudyEngine.getInstance().getNetworkManager().reportAction(userName, "DRAG_SEEKBAR", "/homework/study/android/videoplay/drag_seekbar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.debug(TAG, "onStopTrackingTouch:" + seekBar.getProgress());
        isTracking = false;
        // A drag before the first start (PREPARED) starts playback at the dragged position.
        // Otherwise the state becomes SEEKING and the seek is issued, so a later buffering end
        // resumes playback.
        String url = getPlayUrl();
        String localUrl = VideoDownloadManager.getInstance(context).getLocalUrl(url);
        if (NetworkUtils.isNetworkAvailable(context) || localUrl != null) {
            if (playState == STATE_PREPARED) {
                startPlay(seekBar.getProgress());
            } else {
                playState = STATE_SEEKING;
                // The parameter seekBar shadows the field, so the position comes from whichever
                // bar was dragged.
                player.seekTo(seekBar.getProgress());
            }
            handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
        } else {
            // Without network or a local copy the player is left untouched and only both bars go
            // back to 0.
            showNetworkError();
            this.seekBar.setProgress(0);
            bigSeekBar.setProgress(0);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Whichever bar changes, the other is set to the same value, so the small and big controls
        // always agree.
        if (seekBar == this.seekBar) {
            bigSeekBar.setProgress(progress);
        } else if (seekBar == bigSeekBar) {
            this.seekBar.setProgress(progress);
        }
        String timeStr = DateTimeUtils.formatDuration(progress);
        currentTime.setText(timeStr);
        bigCurrentTime.setText(timeStr);

        // Fires onThreshold(true) on every progress change at or above 80% of the length, not just
        // once; startPlayer sends false again. Needs videoInfo whenever a threshold listener is
        // set.
        if (thresholdListener != null && (this.seekBar.getProgress() >= videoInfo
                .getLength() * 0.8 || bigSeekBar.getProgress() >= videoInfo.getLength() * 0.8)) {
            thresholdListener.onThreshold(true);
        }
    }

    /**
     * Shows the loading spinner and zeroes and disables both bars; only MSG_SHOW_IDLE leads here.
     */
    private void resetUi() {
        showLoading();

        seekBar.setProgress(0);
        seekBar.setEnabled(false);
        bigSeekBar.setProgress(0);
        bigSeekBar.setEnabled(false);
    }

    private void showIdleUiFromMessage() {

        showIdleLayout();
    }

    /**
     * Sets STATE_PREPARED before pausing, so the play buttons accept a new start even when the
     * player had not been started.
     */
    private void resetToIdle() {
        playState = STATE_PREPARED;
        player.pause();
        showIdleLayout();
    }

    /**
     * Restores the not-started look on both sets: the thumbnail covers the hidden surface and the
     * bars are enabled at 0, so a drag can start playback.
     */
    private void showIdleLayout() {
        surfaceView.setVisibility(GONE);

        centerStart.clearAnimation();
        centerStart.setImageResource(R.drawable.video_study_ic_center_play);
        centerStart.setVisibility(VISIBLE);
        thumbnail.setVisibility(VISIBLE);
        startAndPause.setImageResource(R.drawable.video_study_ic_play);
        seekBar.setProgress(0);
        seekBar.setEnabled(true);
        currentTime.setText("00:00");

        bigCenterStart.clearAnimation();
        bigCenterStart.setImageResource(R.drawable.video_study_ic_center_play);
        bigCenterStart.setVisibility(VISIBLE);
        bigThumbnail.setVisibility(VISIBLE);
        bigStartAndPause.setImageResource(R.drawable.video_study_ic_play_big);
        bigSeekBar.setProgress(0);
        bigSeekBar.setEnabled(true);
        bigCurrentTime.setText("00:00");
    }

    /**
     * Clears any earlier threshold report first, then plays the downloaded copy if one exists, or
     * streams if the network is up. Without either it shows a toast and returns with playState and
     * the UI unchanged.
     */
    private void startPlayer(long position) {
        if (thresholdListener != null) {
            thresholdListener.onThreshold(false);
        }
        String url = getPlayUrl();
        String localUrl = VideoDownloadManager.getInstance(context).getLocalUrl(url);
        // Listeners are set again on each start because the player instance comes from getInstance
        // and may have been given other listeners since the last start.
        player.setOnInfoListener((MediaPlayer.OnInfoListener) VideoNewPlayView.this);
        player.setOnProgressListener((PlayerManager.OnProgressListener) VideoNewPlayView.this);
        // The completion listener is passed as it is at this moment, so setOnCompletionListener
        // must be called before playback starts to take effect.
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener((MediaPlayer.OnErrorListener) VideoNewPlayView.this);
        player.setOnLengthListener((PlayerManager.OnLengthListener) VideoNewPlayView.this);
        if (localUrl != null) {
            player.play(localUrl, surfaceView, position);
        } else if (NetworkUtils.isNetworkAvailable(context)) {
            player.play(url, surfaceView, position);
        } else {
            showNetworkError();
            return;
        }
        // PLAYING is set only after play() has been called, so progress messages that arrive
        // earlier are still dropped.
        playState = STATE_PLAYING;
        surfaceView.setVisibility(VISIBLE);

        centerStart.setVisibility(GONE);
        thumbnail.setVisibility(GONE);
        startAndPause.setImageResource(R.drawable.video_study_ic_pause);

        bigCenterStart.setVisibility(GONE);
        bigThumbnail.setVisibility(GONE);
        bigStartAndPause.setImageResource(R.drawable.video_study_ic_pause_big);

        handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
        // Starts the first auto-hide countdown for the new playback.
        handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_CONTROLS_DELAY_MS);
    }

    /**
     * A user pause is recorded as STATE_ENDED; MSG_BUFFER_END and the play buttons resume it from
     * there.
     */
    private void pausePlayer() {
        playState = STATE_ENDED;
        player.pause();
        showPausedUi();
    }

    /**
     * Used both when buffering starts and when resuming finds the player still buffering; the view
     * stays in SEEKING until MSG_BUFFER_END arrives.
     */
    private void waitForSeek() {
        playState = STATE_SEEKING;
        player.pause();
        showLoading();
    }

    /**
     * Used only for going into the background; STATE_STOPPED is what onForeground checks to
     * resume.
     */
    private void stopPlayer() {
        playState = STATE_STOPPED;
        player.pause();
        showPausedUi();
    }

    private void togglePlayPause() {
        // If the player is still buffering, the view keeps waiting in SEEKING instead of resuming;
        // the next buffering-end message retries.
        if (player.isBuffering()) {
            waitForSeek();
        } else {
            playState = STATE_PLAYING;
            player.resume();
            handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
            handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_CONTROLS_DELAY_MS);
            // showLoading may have put the spinner on the center button, so the animation is
            // cleared and the play icon restored before hiding it.
            centerStart.clearAnimation();
            centerStart.setVisibility(GONE);
            centerStart.setImageResource(R.drawable.video_study_ic_center_play);
            startAndPause.setImageResource(R.drawable.video_study_ic_pause);
            thumbnail.setVisibility(GONE);

            bigCenterStart.clearAnimation();
            bigCenterStart.setVisibility(GONE);
            bigCenterStart.setImageResource(R.drawable.video_study_ic_center_play);
            bigStartAndPause.setImageResource(R.drawable.video_study_ic_pause_big);
            bigThumbnail.setVisibility(GONE);
        }
    }

    private void updateProgress(long time) {
        // Times are narrowed to int for the bars and the formatter; onProgressChanged then also
        // mirrors the value and checks the threshold.
        String timeStr = DateTimeUtils.formatDuration((int) time);
        seekBar.setProgress((int) time);
        currentTime.setText(timeStr);

        bigSeekBar.setProgress((int) time);
        bigCurrentTime.setText(timeStr);
    }

    private void handleResetMessage() {

        // STATE_IDLE only redraws the idle look; any other state also pauses the player and sets
        // STATE_PREPARED.
        if (playState == STATE_IDLE) {
            showIdleLayout();
        } else {
            resetToIdle();
        }
    }

    private void hideControls() {
        // Checks the state again when the delayed message runs, so bars stay visible if playback
        // paused during the 5000 ms delay.
        if (playState == STATE_PLAYING) {
            bottomLayout.setVisibility(GONE);
            bigBottomLayout.setVisibility(GONE);
        }
    }

    private void showLoading() {
        // While loading, the start/pause buttons show the pause icon, so a tap sends MSG_PAUSE.
        centerStart.setImageResource(R.drawable.video_study_ic_loading);
        centerStart.setVisibility(VISIBLE);
        startAndPause.setImageResource(R.drawable.video_study_ic_pause);

        bigCenterStart.setImageResource(R.drawable.video_study_ic_loading_big);
        bigCenterStart.setVisibility(VISIBLE);
        bigStartAndPause.setImageResource(R.drawable.video_study_ic_pause_big);

        startLoadingAnimation();
    }

    private void showPausedUi() {
        clearAnimations();
        centerStart.setImageResource(R.drawable.video_study_ic_center_play);
        centerStart.setVisibility(VISIBLE);
        startAndPause.setImageResource(R.drawable.video_study_ic_play);

        bigCenterStart.setImageResource(R.drawable.video_study_ic_center_play);
        bigCenterStart.setVisibility(VISIBLE);
        bigStartAndPause.setImageResource(R.drawable.video_study_ic_play_big);
    }

    private void startLoadingAnimation() {
        // Each center button gets its own Animation instance loaded from the same resource, set to
        // run at a constant speed.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_study_find_problem);
        LinearInterpolator interpolator = new LinearInterpolator(); // 匀速
        animation.setInterpolator(interpolator);
        centerStart.setAnimation(animation);

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.image_study_find_problem);
        LinearInterpolator inter = new LinearInterpolator(); // 匀速
        anim.setInterpolator(inter);
        bigCenterStart.setAnimation(anim);
    }

    private void clearAnimations() {
        centerStart.clearAnimation();
        bigCenterStart.clearAnimation();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnFullscreenListener(FullscreenListener listener) {
        fullscreenListener = listener;
    }

    public void setOnRequestListener(PlayRequestListener listener) {
        requestListener = listener;
    }

    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    public void setOnThresholdListener(ThresholdListener listener) {
        thresholdListener = listener;
    }

    public void setOnPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    private void showNetworkError() {
        CustomToast.showToast(context, "网络未连接，请检查网络设置", 2000);
    }


    /**
     * The view must be inflated from a layout that has all these ids; a view built in code without
     * them leaves these fields null.
     */
    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.video_play_surface);
        playLayout = (RelativeLayout) findViewById(R.id.video_play_layout);
        controlLayout = (RelativeLayout) findViewById(R.id.video_play_control_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.video_play_blow_layout);
        thumbnail = (ImageView) findViewById(R.id.video_play_thumbnail);
        centerStart = (ImageView) findViewById(R.id.video_play_center_start);
        startAndPause = (ImageView) findViewById(R.id.video_play_start_and_pause);
        fullscreen = (ImageView) findViewById(R.id.video_play_fullscreen);
        currentTime = (TextView) findViewById(R.id.video_play_current_time);
        totalTime = (TextView) findViewById(R.id.video_play_total_time);
        seekBar = (SeekBar) findViewById(R.id.video_play_seekbar);

        controlLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        centerStart.setOnClickListener(this);
        startAndPause.setOnClickListener(this);
        fullscreen.setOnClickListener(this);

        bigControlLayout = (RelativeLayout) findViewById(R.id.video_play_control_layout_big);
        bigBottomLayout = (RelativeLayout) findViewById(R.id.video_play_blow_layout_big);
        bigThumbnail = (ImageView) findViewById(R.id.video_play_thumbnail_big);
        bigCenterStart = (ImageView) findViewById(R.id.video_play_center_start_big);
        bigStartAndPause = (ImageView) findViewById(R.id.video_play_start_and_pause_big);
        bigFullscreen = (ImageView) findViewById(R.id.video_play_fullscreen_big);
        bigCurrentTime = (TextView) findViewById(R.id.video_play_current_time_big);
        bigTotalTime = (TextView) findViewById(R.id.video_play_total_time_big);
        bigSeekBar = (SeekBar) findViewById(R.id.video_play_seekbar_big);
        bigReturn = (ImageView) findViewById(R.id.video_play_return_big);

        bigControlLayout.setOnClickListener(this);

        bigCenterStart.setOnClickListener(this);
        bigStartAndPause.setOnClickListener(this);
        bigFullscreen.setOnClickListener(this);
        bigReturn.setOnClickListener(this);
        bigSeekBar.setOnSeekBarChangeListener(this);
    }
}

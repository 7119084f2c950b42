/*
 * Hosts a video player with two matching control sets, a small one and a big one, kept in step so
 * either can be shown. Clicks, seek-bar drags and callbacks from the shared VideoPlayerController
 * and the Vitamio player become messages on a PlayHandler. That handler runs each state change on
 * the thread that built the view and checks playState before acting. playState moves through idle,
 * ready, playing, loading, paused and ended, and several checks compare it with >=, so the numeric
 * order of the STATE constants matters. A start is either handed to a PlayRequestListener or
 * posted as MSG_START_AT, which ends in startPlayerAt; that method picks a local copy over the
 * network URL.
 */
package com.iflytek.elpmobile.study.assignment.videostudy;

import android.content.Context;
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

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.videostudy.download.LocalVideoStore;
import com.iflytek.elpmobile.study.videostudy.download.VideoCacheManager;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.lang.ref.WeakReference;

/**
 * The view is also its own listener for clicks, both seek bars, the controller's state and
 * progress, the cache manager's load result and the media player's errors and info.
 */
public class VideoNewPlayView extends RelativeLayout
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoPlayerController.PlayerStateListener,
        VideoPlayerController.PlayerProgressListener, VideoCacheManager.VideoInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private static final String TAG = "VideoNewPlayView";

    /**
     * These values also form an order. MSG_RESET acts at >= STATE_ERROR, meaning anything but
     * idle. MSG_START_AT and MSG_SHOW_ENDED act at >= STATE_READY. MSG_REPLAY acts at >=
     * STATE_PLAYING except ended. Inserting or renumbering a state changes all of those checks.
     */
    private static final int STATE_IDLE = 0;

    private static final int STATE_ERROR = 1;

    private static final int STATE_READY = 2;

    private static final int STATE_STARTING = 3;

    private static final int STATE_PLAYING = 4;

    private static final int STATE_LOADING = 5;

    private static final int STATE_PAUSED = 6;

    private static final int STATE_ENDED = 7;

    /**
     * Starts idle; ensurePlayerReady moves it to ready, and from there the handler cases and
     * startPlayerAt drive it.
     */
    private int playState = STATE_IDLE;

    /**
     * Delay in milliseconds before the bottom bars auto-hide. The timer is armed only while
     * playing, and it is cancelled and re-armed on each relevant click so the delay counts from
     * the last interaction.
     */
    private static final int HIDE_DELAY_MS = 5000;

    /**
     * A process-wide instance from getInstance, so other users can replace listeners set on it;
     * startPlayerAt reattaches them on each start.
     */
    private VideoPlayerController player;

    private BaseVideoDetailInfo videoInfo;

    private String videoUrl;

    private SurfaceView surfaceView;

    private RelativeLayout playLayout; // 整个播放layout
    private RelativeLayout controlLayout; // 控制层

    private LinearLayout blowLayout; // 底部控制栏
    private RelativeLayout blowLayoutBig; // 底部控制栏（大屏）

    private ImageView thumbnail; // 视频缩略图
    private ImageView centerStartButton; // 播放中间按钮
    private ImageView startPauseButton; // 播放暂停按钮
    private TextView currentTimeText; // 当前时间
    private ImageView fullscreenButton; // 全屏按钮
    private TextView totalTimeText; // 总时间
    private SeekBar seekBar; // 播放条

    private RelativeLayout controlLayoutBig; // 控制层（大屏）

    private ImageView thumbnailBig; // 视频缩略图（大屏）
    private ImageView centerStartButtonBig; // 播放中间按钮（大屏）
    private ImageView startPauseButtonBig; // 播放暂停按钮（大屏）
    private TextView currentTimeTextBig; // 当前时间（大屏）
    private ImageView fullscreenButtonBig; // 全屏按钮（大屏）
    private TextView totalTimeTextBig; // 总时间（大屏）
    private SeekBar seekBarBig; // 播放条（大屏）
    private ImageView returnButtonBig; // 返回按钮（大屏）

    private Context context;

    private FullscreenListener fullscreenListener; // 全屏监听
    private PlayRequestListener playRequestListener; // 视频播放请求
    private BackListener backListener; // 返回按钮监听
    private MediaPlayer.OnCompletionListener completionListener;
    private PlayCallback playCallback = null; // 播放回调
    private WatchProgressListener watchProgressListener = null; // 视频播放进度回调
    /**
     * While true, MSG_PROGRESS is ignored so player progress does not move the thumb under the
     * user's finger.
     */
    private boolean isTracking = false; // seekbar draging progress
    private boolean isActive = true; // activity is fore ground
    /**
     * Created without a Looper argument, so it runs on the thread that built the view; player
     * callbacks route their UI work through it.
     */
    private PlayHandler handler;

    public VideoNewPlayView(Context context) {
        this(context, null);
    }

    public VideoNewPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.handler = new PlayHandler(this);
        player = VideoPlayerController.getInstance(this.context);
    }


    /**
     * Children exist only after inflation finishes, so initViews must run here; any earlier and
     * every view field would stay null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Binds both control sets. The small and big views share the same click and seek-bar listener,
     * and onClick and onProgressChanged tell them apart by identity.
     */
    private void initViews() {
        surfaceView = (SurfaceView) findViewById(AppResources.IdRes.video_play_surface);
        playLayout = (RelativeLayout) findViewById(AppResources.IdRes.video_play_layout);
        controlLayout = (RelativeLayout) findViewById(AppResources.IdRes.video_play_control_layout);
        blowLayout = (LinearLayout) findViewById(AppResources.IdRes.video_play_blow_layout);
        thumbnail = (ImageView) findViewById(AppResources.IdRes.video_play_thumbnail);
        centerStartButton = (ImageView) findViewById(AppResources.IdRes.video_play_center_start);
        startPauseButton = (ImageView) findViewById(AppResources.IdRes.video_play_start_and_pause);
        fullscreenButton = (ImageView) findViewById(AppResources.IdRes.video_play_fullscreen);
        currentTimeText = (TextView) findViewById(AppResources.IdRes.video_play_current_time);
        totalTimeText = (TextView) findViewById(AppResources.IdRes.video_play_total_time);
        seekBar = (SeekBar) findViewById(AppResources.IdRes.video_play_seekbar);

        controlLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        centerStartButton.setOnClickListener(this);
        startPauseButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);

        controlLayoutBig = (RelativeLayout) findViewById(AppResources.IdRes.video_play_control_layout_big);
        blowLayoutBig = (RelativeLayout) findViewById(AppResources.IdRes.video_play_blow_layout_big);
        thumbnailBig = (ImageView) findViewById(AppResources.IdRes.video_play_thumbnail_big);
        centerStartButtonBig = (ImageView) findViewById(AppResources.IdRes.video_play_center_start_big);
        startPauseButtonBig = (ImageView) findViewById(AppResources.IdRes.video_play_start_and_pause_big);
        fullscreenButtonBig = (ImageView) findViewById(AppResources.IdRes.video_play_fullscreen_big);
        currentTimeTextBig = (TextView) findViewById(AppResources.IdRes.video_play_current_time_big);
        totalTimeTextBig = (TextView) findViewById(AppResources.IdRes.video_play_total_time_big);
        seekBarBig = (SeekBar) findViewById(AppResources.IdRes.video_play_seekbar_big);
        returnButtonBig = (ImageView) findViewById(AppResources.IdRes.video_play_return_big);

        controlLayoutBig.setOnClickListener(this);
        centerStartButtonBig.setOnClickListener(this);
        startPauseButtonBig.setOnClickListener(this);
        fullscreenButtonBig.setOnClickListener(this);
        returnButtonBig.setOnClickListener(this);
        seekBarBig.setOnSeekBarChangeListener(this);
    }

    /**
     * Dispatches by view identity. Clicks on the control layouts toggle the bottom bars and return
     * early. Every other branch falls through to the end, which restarts the auto-hide timer while
     * playing.
     */
    @Override
    public void onClick(View v) {
        if (v == centerStartButton || v == centerStartButtonBig) {
            onPlayClick();
        } else if (v == startPauseButton || v == startPauseButtonBig) {
            // The start/pause button goes to onCenterPlayClick, which also handles pausing while
            // playing.
            onCenterPlayClick();
        } else if (v == fullscreenButton) {
            if (fullscreenListener != null) {
                // Passes 0 from the small layout and 1 from the big one; setBigControlMode accepts
                // the same two values, with 0 showing the big controls.
                fullscreenListener.onFullscreenClick(0);
            }
        } else if (v == fullscreenButtonBig) {
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenClick(1);
            }
        } else if (v == controlLayout || v == controlLayoutBig) {
            // Both bars are shown or hidden together. Only the small bar's visibility is checked,
            // so the two must stay in step.
            if (blowLayout.getVisibility() == VISIBLE) {
                blowLayout.setVisibility(GONE);
                blowLayoutBig.setVisibility(GONE);
                return;
            } else {
                blowLayout.setVisibility(VISIBLE);
                blowLayoutBig.setVisibility(VISIBLE);
                // Any pending hide is cancelled before a new one is armed, so two timers never
                // overlap; when not playing, the bars stay up.
                handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
                if (playState == STATE_PLAYING) {
                    handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
                }
                return;
            }
        } else if (v == returnButtonBig) {
            if (backListener != null) {
                backListener.onBack();
            }
        }
        handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
        if (playState == STATE_PLAYING) {
            handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
        }
    }

    /**
     * Handles the center button. From ready it requires either a network or a local copy of the
     * play URL. It then starts at 0, directly on Wi-Fi or after a confirm dialog otherwise, and
     * calls playCallback right after requesting playback. From ended it resumes through
     * MSG_TOGGLE_PLAY. When ensurePlayerReady returns false because Vitamio is still loading, the
     * click is dropped.
     */
    private void onPlayClick() {
        AnalyticsTracker.PaymentTracker.trackPlayClick(context);
        if (ensurePlayerReady()) {
            if (playState == STATE_READY) {
                String localPath = LocalVideoStore.getInstance(context).getLocalPath(getPlayUrl());
                // Example: offline with a cached file, localPath is non-null so this check passes.
                // isWifiConnected is then false, so the no-Wi-Fi dialog is still shown before
                // playing.
                if (!NetworkUtils.isNetworkAvailable(context) && localPath == null) {
                    showNetworkError();
                } else {
                    if (NetworkUtils.isWifiConnected(context)) {
                        startPlayback(0);
                        if (playCallback != null) {
                            playCallback.onPlay();
                        }
                    } else {
                        ConfirmDialog.show(context, getResources().getString(AppResources.string.str_prompt),
                                getResources().getString(AppResources.string.str_confirm),
                                getResources().getString(AppResources.string.str_cancel),
                                getResources().getString(AppResources.string.str_no_wifi_tip),
                                new ConfirmDialog.CommandHandler() {
                                    @Override
                                    public void commandHandler() {
                                        startPlayback(0);
                                        if (playCallback != null) {
                                            playCallback.onPlay();
                                        }
                                    }
                                }, new ConfirmDialog.CommandHandler() {
                                    // Cancel does nothing; the state stays ready.
                                    @Override
                                    public void commandHandler() {

                                    }
                                }, false);
                    }
                }
            } else if (playState == STATE_ENDED) {
                handler.sendEmptyMessage(PlayHandler.MSG_TOGGLE_PLAY);
            }
        }
    }

    /**
     * 处理播放暂停按钮点击
     */
    private void onCenterPlayClick() {
        // Here a local copy does not count: with no network this only shows the error, even for a
        // cached video. This path also never calls playCallback.
        if (ensurePlayerReady()) {
            if (playState == STATE_READY) {
                AnalyticsTracker.PaymentTracker.trackPlayClick(context);
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError();
                } else {
                    if (NetworkUtils.isWifiConnected(context)) {
                        startPlayback(0);
                    } else {
                        ConfirmDialog.show(context, getResources().getString(AppResources.string.str_prompt),
                                getResources().getString(AppResources.string.str_confirm),
                                getResources().getString(AppResources.string.str_cancel),
                                getResources().getString(AppResources.string.str_no_wifi_tip),
                                new ConfirmDialog.CommandHandler() {
                                    @Override
                                    public void commandHandler() {
                                        startPlayback(0);
                                    }
                                }, new ConfirmDialog.CommandHandler() {
                                    @Override
                                    public void commandHandler() {
                                    }
                                }, false);
                    }
                }
            } else if (playState == STATE_PLAYING || playState == STATE_LOADING) {
                // Pausing goes through MSG_SHOW_ENDED. showEndedState pauses the player and marks
                // the state ended, so the next press lands in the ended branch and resumes via
                // MSG_TOGGLE_PLAY instead of restarting.
                handler.sendEmptyMessage(PlayHandler.MSG_SHOW_ENDED);
            } else if (playState == STATE_ENDED) {
                handler.sendEmptyMessage(PlayHandler.MSG_TOGGLE_PLAY);
            }
        }
    }

    /**
     * Only idle needs work. If Vitamio reports it is initialised, the state jumps straight to
     * ready. Otherwise it starts a load through VideoCacheManager with this view as listener,
     * shows the spinner and returns false so the caller does nothing yet. Every other state, error
     * included, returns true unchanged.
     */
    private boolean ensurePlayerReady() {
        if (playState == STATE_IDLE) {
            if (Vitamio.isInitialized(context)) {
                playState = STATE_READY;
                return true;
            } else {
                CustomToast.show(context, "正在加载...", 2000);
                VideoCacheManager.getInstance(context)
                        .load(true, this);
                handler.sendEmptyMessage(PlayHandler.MSG_SHOW_LOADING_VIEW);
                return false;
            }
        }
        return true;
    }

    /**
     * Requests a start from 0 without checking state. When no PlayRequestListener is set, the
     * resulting MSG_START_AT is ignored below ready.
     */
    @Override
    public void onNetworkConfirmed() {
        startPlayback(0);
    }

    /**
     * The update is posted to the handler so the views are touched on its thread. The reported
     * length replaces videoInfo's on both bars and labels, and it re-enables the bars that
     * refreshVideoInfo or showLoadingView disabled.
     */
    @Override
    public void onVideoLength(final int length) {
        Logger.debug(TAG, "VideoLength:" + length);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoInfo != null) {
                    videoInfo.setLength(length);
                }
                String timeTotal = DateTimeUtils.formatDuration(length);
                totalTimeText.setText(timeTotal);
                seekBar.setMax(length);
                totalTimeTextBig.setText(timeTotal);
                seekBarBig.setMax(length);
                seekBar.setEnabled(true);
                seekBarBig.setEnabled(true);
            }
        });
    }

    /**
     * Boxes progress as a Long in msg.obj; MSG_PROGRESS unboxes it and applies it only while
     * playing and not dragging.
     */
    @Override
    public void onProgress(long progress) {
        Message msg = handler.obtainMessage();
        msg.what = PlayHandler.MSG_PROGRESS;
        msg.obj = progress;
        handler.sendMessage(msg);
    }

    /**
     * Buffering start sends MSG_LOADING, which pauses the player only from playing or loading.
     * Buffering end resumes only if the state is still loading, so a pause made during buffering
     * is not undone. Returning true marks the info as handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.debug(TAG, "开始缓冲，暂停播放");
                handler.sendEmptyMessage(PlayHandler.MSG_LOADING);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.debug(TAG, "缓冲完成，继续播放");
                if (playState == STATE_LOADING) {
                    handler.sendEmptyMessage(PlayHandler.MSG_TOGGLE_PLAY);
                }
                break;
        }
        return true;
    }

    /**
     * Stops the player and sets error. MSG_RESET, which acts at >= error, then calls
     * showReadyState, so after a failure the view is back at ready with the thumbnail and a zeroed
     * bar, and the next click can play again. Returning false reports the error as not handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug(TAG, "onError");
        player.stop();
        playState = STATE_ERROR;
        handler.sendEmptyMessage(PlayHandler.MSG_RESET);
        return false;
    }

    //以下是缓存监听
    @Override
    public void onLocalPathReady(String videoPath) {

    }

    @Override
    public void onDownloadProgress(String videoPath, int percentage) {

    }

    /**
     * The only cache callback with an effect. MSG_SHOW_ERROR restores the play button and
     * thumbnail but leaves playState alone, normally still idle, so the next click retries the
     * load.
     */
    @Override
    public void onDownloadFailed(String videoPath, int errorCode) {
        CustomToast.show(context, "加载失败，请重试", 2000);
        handler.sendEmptyMessage(PlayHandler.MSG_SHOW_ERROR);
    }

    @Override
    public void onDownloadComplete(String videoPath) {

    }

    //视频播放流程
    public void resetPlayback() {
        // Has an effect only outside idle: MSG_RESET moves any other state back to ready.
        Logger.debug(TAG, "status:" + playState);
        handler.sendEmptyMessage(PlayHandler.MSG_RESET);
    }

    public void onPlaybackEnded() {
        Logger.debug(TAG, "status:" + playState);
        // MSG_SHOW_ENDED acts only from ready upward, pausing and showing the play buttons.
        handler.sendEmptyMessage(PlayHandler.MSG_SHOW_ENDED);
    }

    public void onStop() {
        // MSG_REPLAY pauses only playing, loading or paused states; ready, ended, idle and error
        // are left alone.
        Logger.debug(TAG, "status:" + playState);
        isActive = false;
        handler.sendEmptyMessage(PlayHandler.MSG_REPLAY);
    }

    public void onStart() {
        Logger.debug(TAG, "status:" + playState);
        isActive = true;
        // Paused or ended resumes via MSG_TOGGLE_PLAY. Example: backgrounded while playing, onStop
        // made the state paused, so coming back here resumes at the same position. A video the
        // user paused by button is ended, so it resumes here too.
        if (playState == STATE_PAUSED || playState == STATE_ENDED) {
            handler.sendEmptyMessage(PlayHandler.MSG_TOGGLE_PLAY);
        } else if (playState == STATE_STARTING) {
            startPlayback(0);
        }
    }

    /**
     * 设定大屏模式
     */
    public void setBigControlMode(int bigControlMode) {
        // 0 shows the big controls and 1 the small ones; any other value changes nothing.
        if (bigControlMode == 0) {
            controlLayout.setVisibility(GONE);
            controlLayoutBig.setVisibility(VISIBLE);
        } else if (bigControlMode == 1) {
            controlLayoutBig.setVisibility(GONE);
            controlLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Refreshes labels and thumbnail at once, then posts MSG_INIT. From idle that only resets the
     * controls; from any other state it pauses the player and returns to ready, so the previous
     * stream does not keep playing.
     */
    public void setVideoInfo(BaseVideoDetailInfo videoInfo) {
        this.videoInfo = videoInfo;
        refreshVideoInfo();
        Message msg = handler.obtainMessage();
        msg.what = PlayHandler.MSG_INIT;
        handler.sendMessage(msg);
    }

    /**
     * Meant for when only a URL is known. If videoInfo is null the bars stay disabled until
     * onVideoLength. Auto-plays from 0 once the player is ready.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        refreshVideoInfo();
        if (ensurePlayerReady()) {
            startPlayback(0);
        }
    }

    /**
     * With videoInfo, its length sets both bar maxima and total labels. With only a URL the length
     * is unknown, so the bars are zeroed and disabled until onVideoLength. The play layout is
     * shown in every case.
     */
    private void refreshVideoInfo() {
        if (videoInfo != null) {
            String timeTotal = DateTimeUtils.formatDuration(videoInfo.getLength());
            ImageLoader.getInstance().displayImage(videoInfo.getThumbnailUrl(), thumbnail);
            totalTimeText.setText(timeTotal);
            seekBar.setMax(videoInfo.getLength());
            ImageLoader.getInstance().displayImage(videoInfo.getThumbnailUrl(), thumbnailBig);
            totalTimeTextBig.setText(timeTotal);
            seekBarBig.setMax(videoInfo.getLength());
        } else if (videoUrl != null) {
            seekBar.setProgress(0);
            seekBar.setEnabled(false);
            seekBarBig.setProgress(0);
            seekBarBig.setEnabled(false);
        }
        playLayout.setVisibility(VISIBLE);
    }

    /**
     * Like setVideoInfo, but it starts at 0 at once instead of posting MSG_INIT. If Vitamio is
     * still loading, nothing starts and the spinner is shown.
     */
    public void setVideoInfoAndAutoPlay(BaseVideoDetailInfo videoInfo) {
        this.videoInfo = videoInfo;
        refreshVideoInfo();
        if (ensurePlayerReady()) {
            startPlayback(0);
        }
    }

    /**
     * With a PlayRequestListener, the start position and videoInfo's id are handed over and
     * nothing plays here; otherwise MSG_START_AT is posted. The listener path reads videoInfo's
     * id, so it needs videoInfo set.
     */
    private void startPlayback(int startAt) {
        if (playRequestListener != null) {
            playRequestListener.onPlayRequest(startAt, videoInfo.getId());
        } else {
            sendSeekMessage(startAt);
        }
    }

    /**
     * Public way to start at startAt. The position is boxed as Integer, and the handler drops it
     * unless the state is ready or later.
     */
    public void sendSeekMessage(int startAt) {
        Message msg = handler.obtainMessage();
        msg.what = PlayHandler.MSG_START_AT;
        msg.obj = startAt;
        handler.sendMessage(msg);
    }

    private String getPlayUrl() {
        // videoInfo's URL takes precedence over videoUrl; null when neither is set.
        if (videoInfo != null) {
            return videoInfo.getVideoUrl();
        } else if (videoUrl != null) {
            return videoUrl;
        }
        return null;
    }

    /**
     * 设定是否显示大屏模式的全屏按钮
     */
    public void setFullscreenVisible(boolean visible) {
        // The big layout shows either the fullscreen button or the return button, never both.
        // INVISIBLE keeps the fullscreen button's space so the bar does not shift.
        if (visible) {
            fullscreenButtonBig.setVisibility(VISIBLE);
            returnButtonBig.setVisibility(GONE);
        } else {
            fullscreenButtonBig.setVisibility(INVISIBLE);
            returnButtonBig.setVisibility(VISIBLE);
        }
    }

    /**
     * True once either bar reaches 80% of videoInfo's length, and it requires videoInfo. Example:
     * length 600000 gives a threshold of 480000.0, so progress 480000 counts and 479999 does not.
     */
    public boolean isNearlyWatched() {
        return	(seekBar.getProgress() >= videoInfo.getLength() * 0.8) ||
                (seekBarBig.getProgress() >= videoInfo.getLength() * 0.8);
    }

    /**
     * Counts starting, playing, loading and paused. Pausing by button marks the state ended, so a
     * user-paused video reports false here and true from isEndedState.
     */
    public boolean isPlayingState() {
        return playState == STATE_STARTING ||
                playState == STATE_PLAYING ||
                playState == STATE_LOADING ||
                playState == STATE_PAUSED;
    }

    public boolean isEndedState() {
        return playState == STATE_ENDED;
    }

    //以下是监听进度条
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels the auto-hide so the bars stay up during the drag.
        isTracking = true;
        handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
        // If the user id lookup throws, the drag action is reported with an empty id.
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e1) {
            e1.printStackTrace();
        }
        ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).sendUserAction(userId, "DRAG_SEEKBAR","/homework/study/android/videoplay/drag_seekbar");
    }

    /**
     * Uses the released bar's progress, since the parameter shadows the field. Without network and
     * without a local copy, both bars go back to 0. From ready it starts playback at that point.
     * From any other state it marks loading and seeks, and a later buffering-end info resumes via
     * MSG_TOGGLE_PLAY. The hide timer is cancelled and not re-armed.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.debug(TAG, "onStopTrackingTouch:" + seekBar.getProgress());
        isTracking = false;

        if (ensurePlayerReady()) {
            String playUrl = getPlayUrl();
            String localPath = LocalVideoStore.getInstance(context).getLocalPath(playUrl);
            if (!NetworkUtils.isNetworkAvailable(context) && localPath == null) {
                showNetworkError();
                this.seekBar.setProgress(0);
                seekBarBig.setProgress(0);
            } else {
                if (playState == STATE_READY) {
                    startPlayback(seekBar.getProgress());
                } else {
                    playState = STATE_LOADING;
                    player.seekTo(seekBar.getProgress());
                }
                handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
            }
        }
    }

    /**
     * Keeps the two bars equal. Setting the other bar fires this method once more, and setting the
     * original to the value it already holds fires nothing further. Past 80% of the length,
     * onWatchProgress(true) fires on every change, not just once.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == this.seekBar) {
            seekBarBig.setProgress(progress);
        } else if (seekBar == seekBarBig){
            this.seekBar.setProgress(progress);
        }
        currentTimeText.setText(DateTimeUtils.formatDuration(progress));
        currentTimeTextBig.setText(DateTimeUtils.formatDuration(progress));
        if (watchProgressListener != null &&
                (this.seekBar.getProgress() >= videoInfo.getLength() * 0.8 ||
                seekBarBig.getProgress() >= videoInfo.getLength() * 0.8)) {
            watchProgressListener.onWatchProgress(true);
        }
    }

    //以下是播放辅助
    private void showLoadingView() {
        // Used while Vitamio loads: both center buttons spin, and the bars are zeroed and disabled
        // until a length is known.
        showLoadingViewState();
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
        seekBarBig.setProgress(0);
        seekBarBig.setEnabled(false);
    }

    /**
     * Only resets the controls; playState is not touched.
     */
    private void showErrorState() {
        resetControls();
    }

    /**
     * Pauses the shared player and restores the pre-play look: surface hidden, thumbnail and
     * center play button shown, both bars at 0 and enabled.
     */
    private void showReadyState() {
        playState = STATE_READY;
        player.pause();
        resetControls();
    }

    /**
     * Hiding the surface lets the thumbnail show in its place, and clearAnimation stops any
     * loading spin before the icon is set back to play.
     */
    private void resetControls() {
        surfaceView.setVisibility(GONE);
        centerStartButton.clearAnimation();
        centerStartButton.setImageResource(AppResources.drawable.video_study_ic_center_play);
        centerStartButton.setVisibility(VISIBLE);
        thumbnail.setVisibility(VISIBLE);

        startPauseButton.setImageResource(AppResources.drawable.video_study_ic_play);
        seekBar.setProgress(0);
        seekBar.setEnabled(true);
        currentTimeText.setText("00:00");

        centerStartButtonBig.clearAnimation();
        centerStartButtonBig.setImageResource(AppResources.drawable.video_study_ic_center_play);
        centerStartButtonBig.setVisibility(VISIBLE);
        thumbnailBig.setVisibility(VISIBLE);

        startPauseButtonBig.setImageResource(AppResources.drawable.video_study_ic_play_big);
        seekBarBig.setProgress(0);
        seekBarBig.setEnabled(true);
        currentTimeTextBig.setText("00:00");
    }

    /**
     * The state is set to PLAYING after play() is called. The player is a shared instance from
     * getInstance, so all listeners are attached again on every start in case another user of it
     * replaced them. A local copy is always preferred over the network URL.
     */
    private void startPlayerAt(long startAt) {
        // The watch flag is reset at each start, so a listener can detect reaching 80% again.
        if (watchProgressListener != null) {
            watchProgressListener.onWatchProgress(false);
        }
        String playUrl = getPlayUrl();
        String localPath = LocalVideoStore.getInstance(context).getLocalPath(playUrl);
        player.setOnInfoListener((MediaPlayer.OnInfoListener)this);
        player.setProgressListener((VideoPlayerController.PlayerProgressListener) this);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener((MediaPlayer.OnErrorListener) this);
        player.setStateListener((VideoPlayerController.PlayerStateListener) this);
        if (localPath != null) {
            player.play(localPath, surfaceView, startAt);
        } else {
            // With no local copy and no network, it returns before touching playState or the
            // views, so the view keeps its current state.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                showNetworkError();
                return;
            } else {
                player.play(playUrl, surfaceView, startAt);
            }
        }
        playState = STATE_PLAYING;
        surfaceView.setVisibility(VISIBLE);
        centerStartButton.setVisibility(GONE);
        thumbnail.setVisibility(GONE);
        startPauseButton.setImageResource(AppResources.drawable.video_study_ic_pause);
        centerStartButtonBig.setVisibility(GONE);
        thumbnailBig.setVisibility(GONE);
        startPauseButtonBig.setImageResource(AppResources.drawable.video_study_ic_pause_big);
        // Arms the auto-hide so the bars go away five seconds after playback starts.
        handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
        handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
    }

    /**
     * Pauses without seeking, so a later MSG_TOGGLE_PLAY resumes from the same position rather
     * than from 0; the pause button also ends up here.
     */
    private void showEndedState() {
        playState = STATE_ENDED;
        player.pause();
        showIdleView();
    }

    /**
     * Pauses the player while it buffers and shows the spinning loading icon; resuming is left to
     * MSG_TOGGLE_PLAY on buffering end.
     */
    private void showLoadingState() {
        playState = STATE_LOADING;
        player.pause();
        showLoadingViewState();
    }

    /**
     * Same look as ended, but it marks paused, which isPlayingState counts and onStart resumes.
     */
    private void showReplayState() {
        playState = STATE_PAUSED;
        player.pause();
        showIdleView();
    }

    /**
     * Resumes from ended, paused or loading. If the player still reports buffering, it stays in
     * loading with the spinner. Otherwise it resumes, re-arms the auto-hide and restores the pause
     * icons with the thumbnails hidden.
     */
    private void togglePlayPause() {
        if (player.isBuffering()) {
            showLoadingState();
        } else {
            playState = STATE_PLAYING;
            player.resume();
            handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
            handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);

            centerStartButton.clearAnimation();
            centerStartButton.setVisibility(GONE);
            centerStartButton.setImageResource(AppResources.drawable.video_study_ic_center_play);
            startPauseButton.setImageResource(AppResources.drawable.video_study_ic_pause);
            thumbnail.setVisibility(GONE);

            centerStartButtonBig.clearAnimation();
            centerStartButtonBig.setVisibility(GONE);
            centerStartButtonBig.setImageResource(AppResources.drawable.video_study_ic_center_play);
            startPauseButtonBig.setImageResource(AppResources.drawable.video_study_ic_pause_big);
            thumbnailBig.setVisibility(GONE);
        }
    }

    /**
     * Narrows to int for the bars. Setting the small bar also triggers onProgressChanged, which
     * mirrors it and may fire the watch listener.
     */
    private void updateProgressUi(long progress) {
        String timeProgressStr = DateTimeUtils.formatDuration((int) progress);
        seekBar.setProgress((int) progress);
        currentTimeText.setText(timeProgressStr);
        seekBarBig.setProgress((int) progress);
        currentTimeTextBig.setText(timeProgressStr);
    }

    /**
     * Idle only resets the controls; any other state, even playing, is paused back to ready.
     */
    private void handleInitialState() {
        if (playState == STATE_IDLE) {
            resetControls();
        } else {
            showReadyState();
        }
    }

    /**
     * Hides only while playing; if the video was paused within the delay, the message arrives but
     * the bars stay.
     */
    private void hideControlsIfPlaying() {
        if (playState == STATE_PLAYING) {
            blowLayout.setVisibility(GONE);
            blowLayoutBig.setVisibility(GONE);
        }
    }

    /**
     * Loading shows the pause icon on the bar buttons and the spinning loading icon in the center.
     */
    private void showLoadingViewState() {
        centerStartButton.setImageResource(AppResources.drawable.video_study_ic_loading);
        centerStartButton.setVisibility(VISIBLE);
        startPauseButton.setImageResource(AppResources.drawable.video_study_ic_pause);
        centerStartButtonBig.setImageResource(AppResources.drawable.video_study_ic_loading_big);
        centerStartButtonBig.setVisibility(VISIBLE);
        startPauseButtonBig.setImageResource(AppResources.drawable.video_study_ic_pause_big);
        startLoadingAnimation();
    }

    /**
     * Shared by ended and paused: stops the spin and shows the play icons, leaving the surface and
     * thumbnail as they were.
     */
    private void showIdleView() {
        stopLoadingAnimation();
        centerStartButton.setImageResource(AppResources.drawable.video_study_ic_center_play);
        centerStartButton.setVisibility(VISIBLE);
        startPauseButton.setImageResource(AppResources.drawable.video_study_ic_play);
        centerStartButtonBig.setImageResource(AppResources.drawable.video_study_ic_center_play);
        centerStartButtonBig.setVisibility(VISIBLE);
        startPauseButtonBig.setImageResource(AppResources.drawable.video_study_ic_play_big);
    }

    /**
     * Each center button gets its own Animation instance loaded from the same resource, both with
     * a linear interpolator so the spin runs at a steady rate.
     */
    private void startLoadingAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(context, AppResources.anim.image_study_find_problem);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        centerStartButton.setAnimation(operatingAnim);
        Animation operatingAnimBig = AnimationUtils.loadAnimation(context, AppResources.anim.image_study_find_problem);
        operatingAnimBig.setInterpolator(lin);
        centerStartButtonBig.setAnimation(operatingAnimBig);
    }

    private void stopLoadingAnimation() {
        centerStartButton.clearAnimation();
        centerStartButtonBig.clearAnimation();
    }

    /**
     * 设置播放完毕监听
     */
    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * 设置全屏监听
     */
    public void setFullscreenListener(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    /**
     * 设置播放请求监听
     */
    public void setPlayRequestListener(PlayRequestListener listener) {
        this.playRequestListener = listener;
    }

    /**
     * 设置返回按钮监听
     */
    public void setBackListener(BackListener listener) {
        this.backListener = listener;
    }

    /**
     * 设置播放进度回调
     */
    public void setWatchProgressListener(WatchProgressListener listener) {
        this.watchProgressListener = listener;
    }

    /**
     * 设置播放回调
     */
    public void setPlayCallback(PlayCallback listener) {
        this.playCallback = listener;
    }

    /**
     * Static with a weak reference so queued and delayed messages do not keep the view alive; once
     * the view is collected, messages are dropped. Each case re-checks playState because a message
     * runs later than it was sent.
     */
    private static class PlayHandler extends Handler {
        static final int MSG_RESET = 0;

        static final int MSG_START_AT = 1;

        static final int MSG_SHOW_ENDED = 2;

        static final int MSG_LOADING = 3;

        static final int MSG_TOGGLE_PLAY = 4;

        static final int MSG_PROGRESS = 5;

        static final int MSG_INIT = 6;

        static final int MSG_HIDE_CONTROLS = 7;

        static final int MSG_REPLAY = 8;

        static final int MSG_SHOW_LOADING_VIEW = 9;

        static final int MSG_SHOW_ERROR = 10;

        private WeakReference<VideoNewPlayView> viewRef;

        PlayHandler(VideoNewPlayView view) {
            viewRef = new WeakReference<VideoNewPlayView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoNewPlayView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case MSG_RESET:
                    // Any state but idle goes back to ready.
                    if (view.playState >= STATE_ERROR) {
                        view.showReadyState();
                    }
                    break;
                case MSG_START_AT:
                    // Ignored in idle and error. obj is the Integer from sendSeekMessage, unboxed
                    // and then widened to long; a message without obj starts at 0.
                    if (view.playState >= STATE_READY) {
                        long startTime = 0;
                        if (msg.obj != null) {
                            startTime = (int) msg.obj;
                        }
                        view.startPlayerAt(startTime);
                    }
                    break;
                case MSG_SHOW_ENDED:
                    if (view.playState >= STATE_READY) {
                        view.showEndedState();
                    }
                    break;
                case MSG_LOADING:
                    // Only a running stream can enter loading; paused or ended stay as they are.
                    if (view.playState == STATE_PLAYING || view.playState == STATE_LOADING) {
                        view.showLoadingState();
                    }
                    break;
                case MSG_TOGGLE_PLAY:
                    // Resumes only from ended, paused or loading. In ready nothing has been
                    // started yet, so a start needs MSG_START_AT instead.
                    if (view.playState == STATE_ENDED ||
                            view.playState == STATE_PAUSED || view.playState == STATE_LOADING) {
                        view.togglePlayPause();
                    }
                    break;
                case MSG_PROGRESS:
                    if (view.playState == STATE_PLAYING && !view.isTracking && msg.obj != null) {
                        // The payload is a boxed Long from onProgress, so it is unboxed as
                        // long before narrowing to int.
                        int progress = (int) (long) msg.obj;
                        view.updateProgressUi(progress);
                    }
                    break;
                case MSG_INIT:
                    view.handleInitialState();
                    break;
                case MSG_HIDE_CONTROLS:
                    view.hideControlsIfPlaying();
                    break;
                case MSG_REPLAY:
                    // Playing, loading or paused become paused. Ended is excluded, so a video
                    // paused by button keeps the ended state.
                    if (view.playState >= STATE_PLAYING && view.playState != STATE_ENDED) {
                        view.showReplayState();
                    }
                    break;
                case MSG_SHOW_LOADING_VIEW:
                    view.showLoadingView();
                    break;
                case MSG_SHOW_ERROR:
                    view.showErrorState();
                    break;
            }
        }
    }

    /**
     * 全屏切换监听
     */
    public interface FullscreenListener {
        /**
         * Receives 0 from the small layout's button and 1 from the big one's.
         */
        void onFullscreenClick(int bigControl);
    }


    /**
     * 播放请求监听
     */
    public interface PlayRequestListener {
        /**
         * Receives the start position and videoInfo's id in place of the view starting playback
         * itself.
         */
        void onPlayRequest(int startAt, String videoId);
    }

    /**
     * 返回监听
     */
    public interface BackListener {
        void onBack();
    }

    /**
     * 视频播放进度回调
     */
    public interface WatchProgressListener {
        /**
         * Called with false at each playback start, and with true on each progress change past 80%
         * of the length.
         */
        void onWatchProgress(boolean fullWatched);
    }

    /**
     * 点击播放按钮回调
     */
    public interface PlayCallback {
        /**
         * Called by onPlayClick right after playback is requested from ready.
         */
        void onPlay();
    }

    private void showNetworkError() {
        CustomToast.show(context, "网络未连接，请检查网络设置", 2000);
    }

}

/*
 * Drives a video player widget with two mirrored control sets, a small inline one and a fullscreen
 * one, over a shared SurfaceView. User taps, seek-bar drags, host lifecycle calls and player
 * callbacks mostly do not touch the player directly: they post messages to PlayHandler.
 * PlayHandler checks the single playState field before calling the private start, stop, pause,
 * buffer or resume routines, and these drive VideoPlayerController and refresh both control sets.
 * Playback is gated in order: Vitamio must be initialised (ensureVitamioReady), then a network or
 * local copy must be available, the user may confirm non-Wi-Fi use, and requestPlay checks the VIP
 * flags.
 */
package com.iflytek.elpmobile.study.assignment.videostudy.view;

import android.content.Context;
import android.content.Intent;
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
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.assignment.videostudy.VideoPlayerController;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.videostudy.download.VideoCacheManager;
import com.iflytek.elpmobile.study.videostudy.download.LocalVideoStore;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.lang.ref.WeakReference;

/**
 * Listens to its own buttons, both seek bars, the player controller, the cache manager and the
 * media player. Every event ends up adjusting playState and both control sets together.
 */
public class VideoPlayView extends RelativeLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, VideoPlayerController.PlayerStateListener,
        VideoPlayerController.PlayerProgressListener, VideoCacheManager.VideoInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /**
     * Milliseconds before MSG_HIDE_CONTROLS hides the bottom bars. The timer is only rescheduled
     * while the state is PLAYING.
     */
    private static final int HIDE_DELAY_MS = 5000;

    /**
     * The numeric order of these states matters. PlayHandler guards with comparisons such as
     * playState >= STATUS_PLAYING, which matches PLAYING, BUFFERING, PAUSED_IN_PLACE and PAUSED.
     * Inserting or renumbering a state changes which messages take effect.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_ERROR = 1;
    private static final int STATUS_PREPARED = 2;
    private static final int STATUS_RESUMING = 3;
    private static final int STATUS_PLAYING = 4;
    private static final int STATUS_BUFFERING = 5;
    /**
     * Set when the host goes to the background (showPausedState). STATUS_PAUSED below is set by a
     * user pause. Only PAUSED counts for isPaused, and only PAUSED_IN_PLACE counts for
     * isPlayingOrBuffering.
     */
    private static final int STATUS_PAUSED_IN_PLACE = 6;
    private static final int STATUS_PAUSED = 7;

    private static String logTag = "VideoPlayView";

    private Context context;

    // 小屏
    private RelativeLayout playLayout;
    private RelativeLayout controlLayout;
    private LinearLayout bottomLayout;
    private ImageView thumbnail;
    private ImageView centerStartButton;
    private ImageView startPauseButton;
    private TextView currentTimeText;
    private ImageView fullscreenButton;
    private TextView totalTimeText;
    private SeekBar seekBar;

    // 全屏
    private RelativeLayout controlLayoutBig;
    private RelativeLayout bottomLayoutBig;
    private ImageView thumbnailBig;
    private ImageView centerStartButtonBig;
    private ImageView startPauseButtonBig;
    private TextView currentTimeTextBig;
    private ImageView fullscreenButtonBig;
    private TextView totalTimeTextBig;
    private SeekBar seekBarBig;
    private ImageView returnButtonBig;

    private SurfaceView surfaceView;

    private VideoStudyPageView.PartSelectListener pageListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private BackClickListener backListener;

    /**
     * When both this and videoUrl are set, this detail takes precedence for the URL, the duration
     * and the thumbnail. See resolveVideoUrl and refreshVideoInfo.
     */
    private BaseVideoDetailInfo videoDetail;
    private String videoUrl;

    /**
     * Starts IDLE until ensureVitamioReady moves it to PREPARED. Most writes happen in the private
     * playback routines run from PlayHandler.
     */
    private int playState = STATUS_IDLE;

    private PlayHandler playHandler;

    private PreviewLimitListener previewLimitListener = null;
    private NetworkConfirmListener networkConfirmListener = null;

    /**
     * True while the user drags a seek bar. MSG_SEEK_UPDATE is ignored meanwhile, so player
     * progress does not pull the thumb away from the finger.
     */
    private boolean isSeeking = false;

    /**
     * Cleared by onHostBackground and set by onHostForeground. onPlayRequested reads it to defer a
     * restart while the host is hidden.
     */
    private boolean hostForeground = true;

    /**
     * Obtained with the application context rather than the view's context. Listeners are
     * re-registered on it at every startPlayback.
     */
    private VideoPlayerController playerManager;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    /**
     * The handler is created here, before inflation, so setters and callbacks can post to it as
     * soon as the view exists.
     */
    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        playHandler = new PlayHandler(this);
        playerManager = VideoPlayerController.getInstance(this.context.getApplicationContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Looks up both control sets and wires the same listener to each small/fullscreen pair.
     * onClick and onProgressChanged tell them apart by identity, so every control found here must
     * be one of the fields compared there.
     */
    private void initViews() {

        playLayout = (RelativeLayout) findViewById(AppResources.IdRes.video_play_layout);
        controlLayout = (RelativeLayout) findViewById(AppResources.IdRes.video_play_control_layout);
        bottomLayout = (LinearLayout) findViewById(AppResources.IdRes.video_play_blow_layout);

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
        bottomLayoutBig = (RelativeLayout) findViewById(AppResources.IdRes.video_play_blow_layout_big);

        thumbnailBig = (ImageView) findViewById(AppResources.IdRes.video_play_thumbnail_big);
        centerStartButtonBig = (ImageView) findViewById(AppResources.IdRes.video_play_center_start_big);
        startPauseButtonBig = (ImageView) findViewById(AppResources.IdRes.video_play_start_and_pause_big);
        fullscreenButtonBig = (ImageView) findViewById(AppResources.IdRes.video_play_fullscreen_big);
        currentTimeTextBig = (TextView) findViewById(AppResources.IdRes.video_play_current_time_big);
        totalTimeTextBig = (TextView) findViewById(AppResources.IdRes.video_play_total_time_big);
        seekBarBig = (SeekBar) findViewById(AppResources.IdRes.video_play_seekbar_big);
        returnButtonBig = (ImageView) findViewById(AppResources.IdRes.video_play_return_big);

        controlLayoutBig.setOnClickListener(this);
        seekBarBig.setOnSeekBarChangeListener(this);
        centerStartButtonBig.setOnClickListener(this);
        startPauseButtonBig.setOnClickListener(this);
        fullscreenButtonBig.setOnClickListener(this);
        returnButtonBig.setOnClickListener(this);

        surfaceView = (SurfaceView) findViewById(AppResources.IdRes.video_play_surface);
    }

    @Override
    public void onClick(View v) {

        // The centre button starts playback from PREPARED or resumes from PAUSED. In any other
        // state it only refreshes the auto-hide timer below.
        if (v == centerStartButton || v == centerStartButtonBig) {

            AnalyticsTracker.PaymentTracker.onVideoPlayClick(context);

            // In IDLE this either promotes the state to PREPARED or starts loading Vitamio and
            // returns false. In that case nothing plays and the user must tap again.
            if (!ensureVitamioReady())
                return;

            if (playState == STATUS_PREPARED) {

                // A null local path means no cached copy, so playing would need the network.
                String path = LocalVideoStore.getInstance(context).getLocalPath(resolveVideoUrl());

                if (!NetworkUtils.isNetworkAvailable(context) && path == null) {
                    showNetworkError();
                    return;
                } else {
                    // Any connection that is not Wi-Fi reaches this dialog, including having no
                    // network but a local copy. Only the confirm handler starts playback and
                    // notifies networkConfirmListener. Cancelling leaves the state at PREPARED.
                    if (!NetworkUtils.isWifiConnected(context)) {
                        ConfirmDialog.show(context,
                                "提示", "确定", "取消",
                                context.getResources().getString(AppResources.string.str_no_wifi_tip),
                                new ConfirmDialog.CommandHandler() {
                                    @Override
                                    public void commandHandler() {
                                        requestPlay(0);

                                        if (networkConfirmListener != null)
                                            networkConfirmListener.onNetworkConfirmed();
                                    }
                                },
                                new ConfirmDialog.CommandHandler() {
                                    @Override
                                    public void commandHandler() {

                                    }
                                },
                                false);
                    } else {
                        requestPlay(0);

                        if (networkConfirmListener != null)
                            networkConfirmListener.onNetworkConfirmed();
                    }
                }
            } else if (playState == STATUS_PAUSED) {
                // Resuming goes through the handler, so the PAUSED guard is checked again when the
                // message runs.
                playHandler.sendEmptyMessage(PlayHandler.MSG_RESUME);
            }
        } else if (v == startPauseButton || v == startPauseButtonBig) {
            if (!ensureVitamioReady())
                return;

            // Same gating as the centre button, except that networkConfirmListener is not notified
            // from this path.
            if (playState == STATUS_PREPARED) {
                String path = LocalVideoStore.getInstance(context).getLocalPath(resolveVideoUrl());

                // As with the centre button, offline is allowed when a local copy exists.
                if (!NetworkUtils.isNetworkAvailable(context) && path == null) {
                    showNetworkError();
                    return;
                }
                if (!NetworkUtils.isWifiConnected(context)) {
                    ConfirmDialog.show(context,
                            "提示", "确定", "取消", context.getResources().getString(AppResources.string.str_no_wifi_tip),
                            new ConfirmDialog.CommandHandler() {
                                @Override
                                public void commandHandler() {
                                    requestPlay(0);
                                }
                            },
                            new ConfirmDialog.CommandHandler() {
                                @Override
                                public void commandHandler() {

                                }
                            },
                            false);
                } else {
                    requestPlay(0);
                }
            } else if (playState == STATUS_PLAYING || playState == STATUS_BUFFERING) {
                playHandler.sendEmptyMessage(PlayHandler.MSG_PAUSE);
            } else if (playState == STATUS_PAUSED) {
                playHandler.sendEmptyMessage(PlayHandler.MSG_RESUME);
            }

        } else if (v == fullscreenButton) {
            // The small set reports part 0 and the fullscreen set reports part 1. The host decides
            // what each means.
            if (pageListener != null) {
                pageListener.onPartSelected(0);
            }
        } else if (v == fullscreenButtonBig) {
            if (pageListener != null) {
                pageListener.onPartSelected(1);
            }
        } else if (v == controlLayout || v == controlLayoutBig) {
            // Taps on the video area toggle both bottom bars together. Hiding returns early so no
            // auto-hide timer is queued for bars that are already hidden.
            if (bottomLayout.getVisibility() == VISIBLE) {
                bottomLayout.setVisibility(GONE);
                bottomLayoutBig.setVisibility(GONE);
                return;
            } else {
                bottomLayout.setVisibility(VISIBLE);
                bottomLayoutBig.setVisibility(VISIBLE);
            }
        } else if (v == returnButtonBig) {
            if (backListener != null) {
                backListener.onBackClicked();
            }
        }

        // Any other click restarts the auto-hide countdown, but only while playing. For example,
        // tapping pause sets PAUSED through the handler, so the bars stay up.
        playHandler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
        if (playState == STATUS_PLAYING)
            playHandler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Copies the value to the other bar so both control sets always show the same position,
        // whichever one changed.
        if (seekBar == this.seekBar)
            seekBarBig.setProgress(progress);
        else if (seekBar == seekBarBig)
            this.seekBar.setProgress(progress);

        currentTimeText.setText(DateTimeUtils.formatDuration(progress));
        currentTimeTextBig.setText(DateTimeUtils.formatDuration(progress));

        // Fires each time either bar is at or past 80% of the known length, not just once. For a
        // length of 300 the limit is reached from progress 240 on. startPlayback resets the flag
        // with false.
        if (previewLimitListener != null && videoDetail != null && (this.seekBar.getProgress() >= videoDetail.getLength() * 0.8 || seekBarBig.getProgress() >= videoDetail.getLength() * 0.8))
            previewLimitListener.onPreviewLimitChanged(true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
        isSeeking = true;
        playHandler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);

        String studentId = "";

        // Parents report the currently selected child's id, so the action is always tied to a
        // student.
        if (UserManager.getInstance().isStudent()) {
            studentId = UserManager.getInstance().getStudentInfo().getId();
        } else {
            studentId = UserManager.getInstance().getParentInfo().getCurrChildId();
        }

        ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1))
                .sendUserAction(studentId, "DRAG_SEEKBAR", "/homework/study/android/videoplay/drag_seekbar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        Logger.d(logTag, "onStopTrackingTouch:" + arg0.getProgress());
        // Cleared first so player progress updates resume even if the seek cannot be performed
        // below.
        isSeeking = false;

        // If Vitamio is still loading, the drag is dropped and the thumb stays where it was
        // released.
        if (ensureVitamioReady()) {
            String videoUrl = resolveVideoUrl();

            String path = LocalVideoStore.getInstance(context).getLocalPath(videoUrl);

            if (!NetworkUtils.isNetworkAvailable(context) && path == null) {
                showNetworkError();

                // With no network and no local copy, both bars snap back to 0 so they do not show
                // a position that never played.
                seekBar.setProgress(0);
                seekBarBig.setProgress(0);
            } else {
                // From PREPARED the drag starts playback at the chosen position (after the VIP
                // check). In other states the player seeks in place.
                if (playState == STATUS_PREPARED)
                    requestPlay(arg0.getProgress());
                else {
                    // Marked BUFFERING so the player's later MEDIA_INFO_BUFFERING_END makes onInfo
                    // post MSG_RESUME. A seek made while PAUSED therefore also resumes playback.
                    playState = STATUS_BUFFERING;
                    playerManager.seekTo(arg0.getProgress());
                }

                // Cancels auto-hide without rescheduling it, so the bars stay visible after a drag
                // until another click or a start or resume.
                playHandler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
            }
        }
    }

    private void showNetworkError() {
        CustomToast.show(context, "网络未连接，请检查网络设置", 2000);
    }

    /**
     * Only IDLE is handled. Every other state, ERROR included, returns true unchanged. When
     * Vitamio is not initialised, this view is passed to VideoCacheManager as listener and the
     * preparing UI is shown, which disables both bars at 0. If loading fails, onDownloadFailed
     * resets the UI but leaves the state IDLE, so the next tap checks again.
     */
    private boolean ensureVitamioReady() {
        boolean ready = true;
        if (playState == STATUS_IDLE) {
            if (Vitamio.isInitialized(context)) {
                playState = STATUS_PREPARED;
            } else {
                CustomToast.show(context, "正在加载...", 2000);
                VideoCacheManager.getInstance(context).load(true, this);
                playHandler.sendEmptyMessage(PlayHandler.MSG_SHOW_PREPARING);
                ready = false;
            }
        }

        return ready;
    }

    /**
     * MediaPlayer.OnInfoListener
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start is forwarded to MSG_BUFFER, which only acts in PLAYING or BUFFERING.
        // Buffering end resumes only when the state is still BUFFERING, so a user pause made
        // during buffering is kept.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.d(logTag, "开始缓冲");
                playHandler.sendEmptyMessage(PlayHandler.MSG_BUFFER);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.d(logTag, "缓冲完成");
                if (playState == STATUS_BUFFERING)
                    playHandler.sendEmptyMessage(PlayHandler.MSG_RESUME);
                break;
        }

        return true;
    }

    /**
     * VideoPlayerController.PlayerProgressListener
     */
    @Override
    public void onProgress(long progress) {

        // Posted rather than applied directly, so the bars are changed on the handler's thread and
        // only while PLAYING and not seeking. The long is boxed into obj, and the handler unboxes
        // it with a long cast.
        Message message = playHandler.obtainMessage();
        message.what = PlayHandler.MSG_SEEK_UPDATE;
        message.obj = progress;
        playHandler.sendMessage(message);
    }

    /*
     * MediaPlayer.OnErrorListener
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        Logger.d(logTag, "onError");

        // The player is released before the state changes, and MSG_STOP then runs stopPlayback
        // because ERROR passes its guard. The view ends in PREPARED with the cover shown, ready
        // for a new start.
        playerManager.release();

        playState = STATUS_ERROR;

        playHandler.sendEmptyMessage(PlayHandler.MSG_STOP);

        return false;
    }

    @Override
    public void onVideoLength(final int length) {
        Logger.d(logTag, "VideoLength:" + length);

        // The duration report is applied on the handler's thread. It also corrects videoDetail's
        // length, so the 80% preview check uses the length reported by the player.
        playHandler.post(new Runnable() {
            @Override
            public void run() {

                if (videoDetail != null)
                    videoDetail.setLength(length);

                String time = DateTimeUtils.formatDuration(length);
                totalTimeText.setText(time);
                seekBar.setMax(length);
                totalTimeTextBig.setText(time);
                seekBarBig.setMax(length);

                // Re-enables the bars that refreshVideoInfo disabled when only a URL was known.
                seekBar.setEnabled(true);
                seekBarBig.setEnabled(true);
            }
        });
    }

    @Override
    public void onLocalPathReady(String localPath) {

    }

    @Override
    public void onDownloadProgress(String statusProgress, int percentage) {

    }

    /**
     * The error state only resets the UI. playState is left as it was, IDLE when the failure came
     * from ensureVitamioReady.
     */
    @Override
    public void onDownloadFailed(String statusFailed, int errorCode) {
        CustomToast.show(context, "加载失败，请重试", 2000);
        playHandler.sendEmptyMessage(PlayHandler.MSG_SHOW_ERROR);
    }

    @Override
    public void onDownloadComplete(String statusComplete) {

    }

    @Override
    public void onNetworkConfirmed() {
        requestPlay(0);
    }

    /**
     * isSmall shows the enter-fullscreen button on the fullscreen controls and hides the return
     * button. Otherwise the fullscreen button becomes INVISIBLE, which keeps its layout space, and
     * the return button appears.
     */
    public void setFullscreenButtons(boolean isSmall) {
        if (isSmall) {
            fullscreenButtonBig.setVisibility(VISIBLE);
            returnButtonBig.setVisibility(GONE);
        } else {
            fullscreenButtonBig.setVisibility(INVISIBLE);
            returnButtonBig.setVisibility(VISIBLE);
        }
    }

    /**
     * Routed through the handler so the state guard applies: IDLE ignores a stop.
     */
    public void requestStop() {
        Logger.d(logTag, "status:" + playState);
        playHandler.sendEmptyMessage(PlayHandler.MSG_STOP);
    }

    public void requestPause() {
        Logger.d(logTag, "status:" + playState);
        playHandler.sendEmptyMessage(PlayHandler.MSG_PAUSE);
    }

    /**
     * Active states (PLAYING, BUFFERING, PAUSED_IN_PLACE) become PAUSED_IN_PLACE. A user pause
     * stays PAUSED.
     */
    public void onHostBackground() {
        Logger.d(logTag, "status:" + playState);
        hostForeground = false;
        playHandler.sendEmptyMessage(PlayHandler.MSG_ON_PAUSED);
    }

    public void onHostForeground() {
        Logger.d(logTag, "status:" + playState);
        hostForeground = true;
        // Both paused states resume, so a video the user paused also continues on return. RESUMING
        // was set by onPlayRequested while hidden and restarts from position 0 through
        // requestPlay, including the VIP check.
        if (playState == STATUS_PAUSED_IN_PLACE || playState == STATUS_PAUSED) {
            playHandler.sendEmptyMessage(PlayHandler.MSG_RESUME);
        } else if (playState == STATUS_RESUMING) {
            requestPlay(0);
        }
    }

    /**
     * Index 0 shows the fullscreen controls and index 1 the small ones. Any other index changes
     * nothing.
     */
    public void switchLayout(int index) {
        if (index == 0) {
            controlLayout.setVisibility(GONE);
            controlLayoutBig.setVisibility(VISIBLE);
        } else if (index == 1) {
            controlLayoutBig.setVisibility(GONE);
            controlLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The play flag travels as a boxed Boolean to MSG_SET_PLAYBACK. onPlayRequested then decides
     * between resetting, stopping, deferring or restarting.
     */
    public void setVideoDetail(BaseVideoDetailInfo detailInfo, boolean play) {
        this.videoDetail = detailInfo;
        refreshVideoInfo();

        Message message = playHandler.obtainMessage();
        message.what = PlayHandler.MSG_SET_PLAYBACK;
        message.obj = play;
        playHandler.sendMessage(message);
    }

    /**
     * Autoplays straight away if Vitamio is ready. Otherwise loading starts, and playback waits
     * for another request.
     */
    public void setVideoDetail(BaseVideoDetailInfo detailInfo) {
        this.videoDetail = detailInfo;
        refreshVideoInfo();

        if (ensureVitamioReady())
            requestPlay(0);
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
        // With no videoDetail, refresh disables both bars at 0 until onVideoLength supplies a
        // duration.
        refreshVideoInfo();

        if (ensureVitamioReady())
            requestPlay(0);
    }

    /**
     * Fills both control sets from videoDetail if present. A URL-only source cannot show a
     * duration yet, so its bars are zeroed and disabled. In every case the player area is made
     * visible.
     */
    private void refreshVideoInfo() {
        if (videoDetail != null) {
            String time = DateTimeUtils.formatDuration(videoDetail.getLength());
            ImageLoader.getInstance().displayImage(videoDetail.getThumbnailUrl(), thumbnail);
            totalTimeText.setText(time);
            seekBar.setMax(videoDetail.getLength());
            ImageLoader.getInstance().displayImage(videoDetail.getThumbnailUrl(), thumbnailBig);
            totalTimeTextBig.setText(time);
            seekBarBig.setMax(videoDetail.getLength());
        } else if (videoUrl != null) {
            seekBar.setProgress(0);
            seekBar.setEnabled(false);
            seekBarBig.setProgress(0);
            seekBarBig.setEnabled(false);
        }

        playLayout.setVisibility(VISIBLE);
    }

    public void setPageListener(VideoStudyPageView.PartSelectListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setBackClickListener(BackClickListener listener) {
        this.backListener = listener;
    }

    public void setPreviewLimitListener(PreviewLimitListener listener) {
        previewLimitListener = listener;
    }

    public void setNetworkConfirmListener(NetworkConfirmListener listener) {
        networkConfirmListener = listener;
    }

    // 请求播放
    private void requestPlay(int progress) {
        // Users who are neither gold nor experience VIP only get a dialog and never reach
        // MSG_START. Silver VIPs see the upgrade message and everyone else sees the open message.
        // Both confirm commands open the same plugin page with an EnterFrom extra.
        if (!UserManager.getInstance().getStudentInfo().isGoldVip() && !UserManager.getInstance().getStudentInfo().isExperienceVip()) { // 既不是金装VIP也不是体验VIP

            final ConfirmDialog.CommandHandler cancelCmd = new ConfirmDialog.CommandHandler() {
                @Override
                public void commandHandler() {
                }
            };

            final ConfirmDialog.CommandHandler upgradeCmd = new ConfirmDialog.CommandHandler() {
                @Override
                public void commandHandler() {
                    Intent intent = new Intent();
                    intent.putExtra("EnterFrom", "精品视频");
                    PluginPageLauncher pieService = PlugInLauncher.getInstance().getPlugin(4, PluginPageLauncher.class);
                    if (pieService != null) {
                        pieService.openPageWithIntent(getContext(), intent);
                    }
                }
            };

            final ConfirmDialog.CommandHandler openCmd = new ConfirmDialog.CommandHandler() {
                @Override
                public void commandHandler() {
                    Intent intent = new Intent();
                    intent.putExtra("EnterFrom", "精品视频");
                    PluginPageLauncher pieService = PlugInLauncher.getInstance().getPlugin(4, PluginPageLauncher.class);
                    if (pieService != null) {
                        pieService.openPageWithIntent(getContext(), intent);
                    }
                }
            };
            if (UserManager.getInstance().getStudentInfo().isSilverVip()) {
                ConfirmDialog.show(context,
                        "温馨提示", "取消", "升级学霸套餐",
                        "您购买的基础套餐不包括精品视频、强化密卷和备考报告，如需使用请升级为学霸套餐",
                        cancelCmd, upgradeCmd);
            } else {
                ConfirmDialog.show(context,
                        "温馨提示", "取消", "开通知学宝套餐",
                        "如需观看精品视频，请开通知学宝套餐",
                        cancelCmd, openCmd);
            }
        } else {
            // The start position is boxed as an Integer. MSG_START only acts when the state is
            // PREPARED or later.
            Message message = playHandler.obtainMessage();
            message.what = PlayHandler.MSG_START;
            message.obj = progress;
            playHandler.sendMessage(message);
        }
    }

    /**
     * Returns null when neither source has been set.
     */
    private String resolveVideoUrl() {
        return videoDetail != null ? videoDetail.getVideoUrl() : videoUrl != null ? videoUrl : null;
    }

    private void showPreparing() {
        showLoadingUi();
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
        seekBarBig.setProgress(0);
        seekBarBig.setEnabled(false);
    }

    private void showErrorState() {
        resetUi();
    }

    /**
     * Sets PREPARED before pausing the player and showing the cover, so a following MSG_START
     * passes its guard.
     */
    private void stopPlayback() {
        playState = STATUS_PREPARED;
        playerManager.pause();
        resetUi();
    }

    /**
     * The state is set to PLAYING after the player is asked to play.
     */
    private void startPlayback(long progress) {
        // Clears any earlier preview-limit signal, since a new run starts below the 80% mark.
        if (previewLimitListener != null)
            previewLimitListener.onPreviewLimitChanged(false);

        String videoUrl = resolveVideoUrl();
        String path = LocalVideoStore.getInstance(context).getLocalPath(videoUrl);

        // All of this view's callbacks are attached again before each play call, so the events of
        // this run are delivered here.
        playerManager.setOnInfoListener((MediaPlayer.OnInfoListener) this);
        playerManager.setProgressListener((VideoPlayerController.PlayerProgressListener) this);
        playerManager.setOnCompletionListener(completionListener);
        playerManager.setOnErrorListener((MediaPlayer.OnErrorListener) this);
        playerManager.setStateListener((VideoPlayerController.PlayerStateListener) this);

        // A cached local file is played in preference to the remote URL. Without one, the network
        // must be available. Otherwise the player is stopped and the method returns before the
        // state becomes PLAYING.
        if (path != null) {
            playerManager.play(path, surfaceView, progress);
        } else {
            if (NetworkUtils.isNetworkAvailable(context))
                playerManager.play(videoUrl, surfaceView, progress);
            else {
                stopPlayback();
                showNetworkError();
                return;
            }
        }
        // Set right after play is requested, not on a callback. A later buffering-start info moves
        // it to BUFFERING.
        playState = STATUS_PLAYING;
        surfaceView.setVisibility(VISIBLE);

        centerStartButton.setVisibility(GONE);
        thumbnail.setVisibility(GONE);
        startPauseButton.setImageResource(AppResources.drawable.video_study_ic_pause);
        centerStartButtonBig.setVisibility(GONE);
        thumbnailBig.setVisibility(GONE);
        startPauseButtonBig.setImageResource(AppResources.drawable.video_study_ic_pause_big);

        playHandler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
        playHandler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);

        // Only VideoDetailInfo carries a play count. It is incremented once per successful start
        // call, and seeking from PREPARED also counts as a start.
        if (videoDetail != null && videoDetail instanceof VideoDetailInfo)
            ((VideoDetailInfo) videoDetail).setPlayCount(((VideoDetailInfo) videoDetail).getPlayCount() + 1);
    }

    /**
     * User pause: the player is paused and the play icons return. Only PAUSED can be resumed by
     * the centre button.
     */
    private void pausePlayback() {
        playState = STATUS_PAUSED;
        playerManager.pause();
        showPausedUi();
    }

    /**
     * The player is paused while data loads. The spinner replaces the centre icon until MSG_RESUME
     * arrives after buffering ends.
     */
    private void bufferPlayback() {
        playState = STATUS_BUFFERING;
        playerManager.pause();
        showLoadingUi();
    }

    /**
     * Same effect on player and UI as pausePlayback, but the distinct state keeps
     * isPlayingOrBuffering true and isPaused false while the host is hidden.
     */
    private void showPausedState() {
        playState = STATUS_PAUSED_IN_PLACE;
        playerManager.pause();
        showPausedUi();
    }

    private void resumePlayback() {
        // If the controller is still buffering, the state goes to BUFFERING instead of playing.
        // The next buffering-end info then posts MSG_RESUME again.
        if (playerManager.isBuffering()) {
            bufferPlayback();
        } else {
            playState = STATUS_PLAYING;
            playerManager.resume();

            playHandler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
            playHandler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);

            // The animation is cleared before hiding, and the play image replaces the loading
            // image, so the centre button is correct the next time it is shown.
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
     * Progress is cast to int to fit the seek bars, and setProgress again runs onProgressChanged,
     * which also updates the time labels and the preview check.
     */
    private void seekUi(long progress) {

        String pg = DateTimeUtils.formatDuration((int) progress);

        seekBar.setProgress((int) progress);
        currentTimeText.setText(pg);
        seekBarBig.setProgress((int) progress);
        currentTimeTextBig.setText(pg);
    }

    /**
     * With hasCover true: IDLE only resets the UI, and PREPARED or ERROR only stops. PAUSED while
     * the host is hidden becomes RESUMING so onHostForeground restarts later. Every other state
     * (PLAYING, BUFFERING, PAUSED_IN_PLACE, RESUMING, or PAUSED in the foreground) stops and
     * immediately starts again from 0. With hasCover false, everything except IDLE is stopped.
     */
    private void onPlayRequested(boolean hasCover) {
        if (hasCover) {
            if (playState == STATUS_IDLE) {
                resetUi();
            } else if (playState == STATUS_PREPARED || playState == STATUS_ERROR) {
                stopPlayback();
            } else if (playState == STATUS_PAUSED && !hostForeground) {
                playState = STATUS_RESUMING;

                resetUi();
            } else {
                stopPlayback();
                // Calls startPlayback directly, so the VIP check in requestPlay is not repeated
                // here.
                startPlayback(0);
            }
        } else {
            if (playState == STATUS_IDLE) {
                resetUi();
            } else {
                stopPlayback();
            }
        }
    }

    /**
     * Returns both control sets to the cover look with enabled bars at 0. playState is left
     * unchanged, so callers set it themselves where needed.
     */
    private void resetUi() {
        surfaceView.setVisibility(GONE);
        /* small */
        centerStartButton.clearAnimation();
        centerStartButton.setImageResource(AppResources.drawable.video_study_ic_center_play);
        centerStartButton.setVisibility(VISIBLE);
        thumbnail.setVisibility(VISIBLE);
        startPauseButton.setImageResource(AppResources.drawable.video_study_ic_play);
        seekBar.setProgress(0);
        seekBar.setEnabled(true);
        currentTimeText.setText("00:00");

        /* big */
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
     * The state is checked when the delayed message fires, so a pause or buffering that happens
     * during the 5000 ms wait keeps the bars visible.
     */
    private void hideControlsIfPlaying() {
        if (playState == STATUS_PLAYING) {
            bottomLayout.setVisibility(GONE);
            bottomLayoutBig.setVisibility(GONE);
        }
    }

    /**
     * The start/pause button shows pause while loading, matching onClick, which treats BUFFERING
     * like PLAYING.
     */
    private void showLoadingUi() {
        centerStartButton.setImageResource(AppResources.drawable.video_study_ic_loading);
        centerStartButton.setVisibility(VISIBLE);
        startPauseButton.setImageResource(AppResources.drawable.video_study_ic_pause);
        centerStartButtonBig.setImageResource(AppResources.drawable.video_study_ic_loading_big);
        centerStartButtonBig.setVisibility(VISIBLE);
        startPauseButtonBig.setImageResource(AppResources.drawable.video_study_ic_pause_big);
        startLoadingAnimation();
    }

    private void showPausedUi() {
        stopAnimations();
        centerStartButton.setImageResource(AppResources.drawable.video_study_ic_center_play);
        centerStartButton.setVisibility(VISIBLE);
        startPauseButton.setImageResource(AppResources.drawable.video_study_ic_play);
        centerStartButtonBig.setImageResource(AppResources.drawable.video_study_ic_center_play);
        centerStartButtonBig.setVisibility(VISIBLE);
        startPauseButtonBig.setImageResource(AppResources.drawable.video_study_ic_play_big);
    }

    /**
     * Each button gets its own Animation instance from the same resource, so the two control sets
     * do not share one animation object.
     */
    private void startLoadingAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, AppResources.anim.image_study_find_problem);
        animation.setInterpolator(new LinearInterpolator());
        centerStartButton.setAnimation(animation);

        Animation animationBig = AnimationUtils.loadAnimation(context, AppResources.anim.image_study_find_problem);
        animationBig.setInterpolator(new LinearInterpolator());
        centerStartButtonBig.setAnimation(animationBig);
    }

    private void stopAnimations() {
        centerStartButton.clearAnimation();
        centerStartButtonBig.clearAnimation();
    }

    /**
     * Uses the same 80% rule as onProgressChanged, for example progress 240 of length 300. With no
     * videoDetail this always returns false.
     */
    public boolean isPreviewLimitReached() {
        return videoDetail != null && (seekBar.getProgress() >= videoDetail.getLength() * 0.8 || seekBarBig.getProgress() >= videoDetail.getLength() * 0.8);
    }

    public boolean isPlayingOrBuffering() {
        // Counts the states in which the video is or will be running: PLAYING, BUFFERING,
        // PAUSED_IN_PLACE (host hidden) and RESUMING (restart pending). A user pause, PAUSED, is
        // excluded.
        return playState == STATUS_RESUMING || playState == STATUS_PLAYING || playState == STATUS_BUFFERING || playState == STATUS_PAUSED_IN_PLACE;
    }

    public boolean isPaused() {
        return playState == STATUS_PAUSED;
    }

    /**
     * Serialises all state changes on the looper of the thread that created the view, so every
     * state check and UI update happens on that thread.
     */
    static class PlayHandler extends Handler {

        public static final int MSG_STOP = 0;
        public static final int MSG_START = 1;
        public static final int MSG_PAUSE = 2;
        public static final int MSG_BUFFER = 3;
        public static final int MSG_RESUME = 4;
        public static final int MSG_SEEK_UPDATE = 5;
        public static final int MSG_SET_PLAYBACK = 6;
        public static final int MSG_HIDE_CONTROLS = 7;
        public static final int MSG_ON_PAUSED = 8;
        public static final int MSG_SHOW_PREPARING = 9;
        public static final int MSG_SHOW_ERROR = 10;

        /**
         * A weak reference, so that queued messages, such as the 5000 ms hide, do not keep a
         * discarded view alive. Messages that arrive after the view is collected are dropped.
         */
        private WeakReference<VideoPlayView> viewRef;

        public PlayHandler(VideoPlayView view) {
            viewRef = new WeakReference<VideoPlayView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayView view = viewRef.get();
            if (view != null) {

                switch (msg.what) {
                    case MSG_STOP:
                        // Every state except IDLE is stopped, ERROR included, which is how onError
                        // returns to PREPARED.
                        if (view.playState >= STATUS_ERROR)
                            view.stopPlayback();
                        break;
                    case MSG_START: {
                        // IDLE and ERROR are ignored. msg.obj is the Integer boxed by requestPlay,
                        // and null means start from 0.
                        if (view.playState >= STATUS_PREPARED)
                            view.startPlayback(msg.obj != null ? (int) msg.obj : 0);
                        break;
                    }
                    case MSG_PAUSE:
                        // Pauses PLAYING, BUFFERING, PAUSED_IN_PLACE and even PAUSED, which is
                        // then paused again in place.
                        if (view.playState >= STATUS_PLAYING)
                            view.pausePlayback();
                        break;
                    case MSG_BUFFER:
                        if (view.playState == STATUS_PLAYING || view.playState == STATUS_BUFFERING)
                            view.bufferPlayback();
                        break;
                    case MSG_RESUME:
                        if (view.playState == STATUS_PAUSED || view.playState == STATUS_PAUSED_IN_PLACE || view.playState == STATUS_BUFFERING)
                            view.resumePlayback();
                        break;
                    case MSG_SEEK_UPDATE:
                        // Progress is applied only while PLAYING and not dragging. Reports during
                        // buffering or pause are dropped, so the bar does not move then.
                        if (view.playState == STATUS_PLAYING && !view.isSeeking && msg.obj != null)
                            view.seekUi((long) msg.obj);
                        break;
                    case MSG_SET_PLAYBACK:
                        view.onPlayRequested(msg.obj != null ? (boolean) msg.obj : false);
                        break;
                    case MSG_HIDE_CONTROLS:
                        view.hideControlsIfPlaying();
                        break;
                    case MSG_ON_PAUSED:
                        // Excluding PAUSED keeps a user pause distinct, so isPaused still reports
                        // it while the host is in the background.
                        if (view.playState >= STATUS_PLAYING && view.playState != STATUS_PAUSED)
                            view.showPausedState();
                        break;
                    case MSG_SHOW_PREPARING:
                        view.showPreparing();
                        break;
                    case MSG_SHOW_ERROR:
                        view.showErrorState();
                        break;
                }
            }
        }
    }

    /**
     * Reports taps on the return button of the fullscreen control set.
     */
    public interface BackClickListener {
        void onBackClicked();
    }

    /**
     * Receives true whenever progress is at or past 80% of the length, and false when a new
     * playback starts.
     */
    public interface PreviewLimitListener {
        void onPreviewLimitChanged(boolean reached);
    }

    /**
     * Called after the user starts playback from the centre button, either directly on Wi-Fi or by
     * confirming the non-Wi-Fi dialog.
     */
    public interface NetworkConfirmListener {
        void onNetworkConfirmed();
    }
}

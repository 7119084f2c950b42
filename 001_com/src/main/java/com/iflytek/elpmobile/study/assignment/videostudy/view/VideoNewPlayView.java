/*
 * Embeds a video player with two parallel control sets, a portrait container and a landscape
 * container, whose seek bars, time labels and buttons are kept in step. A play request first makes
 * sure the Vitamio library is ready and checks connectivity. It then goes through a server
 * permission step: paid or VIP users register a play directly, and others first fetch a free-play
 * count and may see a limit or purchase dialog. Only after the server accepts the play does a
 * MSG_SEEK message reach playFromPosition, which hands a cached file or the remote URL to
 * VideoPlayerController. Player callbacks and public lifecycle calls become PlayHandler messages,
 * and the handler moves the integer playState through its ordered constants, updates both control
 * sets and hides them after five seconds of playback.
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
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.launcher.FeaturedVideoPlugin;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomDialog;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.service.PaperServiceRegistry;
import com.iflytek.elpmobile.study.ServiceLocator;
import com.iflytek.elpmobile.study.service.StudyApiService;
import com.iflytek.elpmobile.study.assignment.videostudy.VideoPlayerController;
import com.iflytek.elpmobile.study.videostudy.download.LocalVideoStore;
import com.iflytek.elpmobile.study.videostudy.download.VideoCacheManager;
import com.iflytek.elpmobile.study.videostudy.data.VideoStudyJsonAnalyzeHelper;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.analytics.video.Analytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.lang.ref.WeakReference;

/**
 * Acts as its own listener for clicks, both seek bars, the loading dialog, the player controller
 * and the cache manager, so every callback funnels into the playState checks below.
 */
public class VideoNewPlayView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, LoadingDialog.DismissListener, VideoPlayerController.PlayerEventListener,
        VideoPlayerController.VideoLengthListener, VideoCacheManager.CacheStateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /**
     * Portrait control set; most widgets here have a landscape twin below, and the code updates
     * both twins together.
     */
    private RelativeLayout rootLayout;
    private RelativeLayout portraitContainer;
    private LinearLayout controlBar;
    private ImageView posterImage;
    private ImageView playButtonTop;
    private ImageView startButtonTop;
    private TextView currentTimeText;
    private ImageView backButton;
    private TextView durationText;
    private SeekBar progressSeekBar;
    private SurfaceView videoSurface;

    /**
     * When set, videoInfo wins over videoUrl as the playback source and supplies the id, thumbnail
     * and length used for the watch threshold.
     */
    private BaseVideoDetailInfo videoInfo;
    private String videoUrl;

    /**
     * Landscape twins of the portrait widgets; closeButton and expandButton exist only in this
     * set.
     */
    private RelativeLayout landscapeContainer;
    private RelativeLayout bottomControlBar;
    private ImageView previewImage;
    private ImageView playButtonBottom;
    private ImageView startButtonBottom;
    private ImageView closeButton;
    private TextView currentTimeTextBottom;
    private TextView durationTextBottom;
    private SeekBar progressSeekBarBottom;
    private ImageView expandButton;


    /**
     * Delay before a MSG_HIDE_CONTROLS message hides both control bars; it is passed to
     * sendEmptyMessageDelayed, so it is in milliseconds.
     */
    private static final int HIDE_DELAY_MS= 5000;

    private static String LOG_TAG = "VideoNewPlayView";
    private Context context;
    /**
     * The numeric order of these states matters because PlayHandler gates several messages with >=
     * comparisons; for example, MSG_SEEK acts only from STATE_READY (2) upward.
     */
    private static final int STATE_UNINITIALIZED = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_SEEKING = 5;
    private static final int STATE_PAUSED = 6;
    private static final int STATE_COMPLETED = 7;
    /**
     * Starts at STATE_UNINITIALIZED; ensureVitamioReady moves it to STATE_READY once Vitamio is
     * initialized, and no shown path sets it back.
     */
    private int playState = STATE_UNINITIALIZED;

    /**
     * Every UI change triggered by the player goes through this handler, which holds the view only
     * weakly.
     */
    private PlayHandler playHandler;

    private MediaPlayer.OnCompletionListener completionListener;
    private OnWatchThresholdListener watchProgressListener;
    private OnPlayStartListener playStartListener;
    private OnFullscreenListener fullscreenListener;
    private VideoStudyNewPageView.OnModeChangeListener pageListener;

    /**
     * True while the user drags either seek bar; MSG_PROGRESS updates are dropped meanwhile, so
     * player ticks do not move the bar under the finger.
     */
    private boolean isDragging = false;
    private boolean isForeground = true;

    /**
     * Stays empty if CommonUserInfo throws in initViews; it is sent with server calls and also
     * keys the per-user free-video preference entries.
     */
    private String userId = "";
    /**
     * Filled from videoInfo by startPlayback and reused when a token refresh retries a server
     * call.
     */
    private String videoId = "";

    private LoadingDialog loadingDialog;
    /**
     * Monitor for showLoading and hideLoading, so a show and a dismiss of the single loadingDialog
     * do not interleave.
     */
    private final String dialogLock = "dialogLocker";

    /**
     * Start position remembered by startPlayback across the asynchronous permission calls;
     * consumeFreeWatch reads it back on success.
     */
    private int pendingPlayPosition;

    /**
     * Obtained through getInstance with the application context; this view re-registers its
     * listeners on it before every play.
     */
    private VideoPlayerController playerController;

    public VideoNewPlayView(Context context) {
        this(context, null);
    }

    /**
     * Creates the handler, controller and loading dialog; the widget fields are set only once
     * onFinishInflate runs initViews.
     */
    public VideoNewPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // A Handler built with no arguments binds to the looper of the constructing thread, so all
        // messages are handled on the thread that built the view.
        playHandler = new PlayHandler(this);
        playerController = VideoPlayerController.getInstance(this.context.getApplicationContext());
        loadingDialog = new LoadingDialog(this.context);
        loadingDialog.setDismissListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    private void initViews() {
        // A failed lookup is only printed; userId then stays empty for later server calls.
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        rootLayout = (RelativeLayout)this.findViewById(AppResources.IdRes.video_play_root_layout);
        portraitContainer = (RelativeLayout)this.findViewById(AppResources.IdRes.video_play_portrait_container);
        controlBar = (LinearLayout)this.findViewById(AppResources.IdRes.video_play_control_bar);
        posterImage = (ImageView)this.findViewById(AppResources.IdRes.video_play_poster_image);
        playButtonTop = (ImageView)this.findViewById(AppResources.IdRes.video_play_play_button_top);
        startButtonTop = (ImageView)this.findViewById(AppResources.IdRes.video_play_start_button_top);
        backButton = (ImageView)this.findViewById(AppResources.IdRes.video_play_back_button);
        currentTimeText = (TextView)this.findViewById(AppResources.IdRes.video_play_current_time_text);
        durationText = (TextView)this.findViewById(AppResources.IdRes.video_play_duration_text);
        progressSeekBar = (SeekBar)this.findViewById(AppResources.IdRes.video_play_progress_seek_bar);
        // Tapping the video area toggles the control bars; the seek bars and buttons all report
        // back to this view's listener methods.
        portraitContainer.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        playButtonTop.setOnClickListener(this);
        startButtonTop.setOnClickListener(this);
        backButton.setOnClickListener(this);

        landscapeContainer = (RelativeLayout)this.findViewById(AppResources.IdRes.video_play_landscape_container);
        bottomControlBar = (RelativeLayout)this.findViewById(AppResources.IdRes.video_play_bottom_control_bar);
        previewImage = (ImageView)this.findViewById(AppResources.IdRes.video_play_preview_image);
        playButtonBottom = (ImageView)this.findViewById(AppResources.IdRes.video_play_play_button_bottom);
        startButtonBottom = (ImageView)this.findViewById(AppResources.IdRes.video_play_start_button_bottom);
        closeButton = (ImageView)this.findViewById(AppResources.IdRes.video_play_close_button);
        currentTimeTextBottom = (TextView)this.findViewById(AppResources.IdRes.video_play_current_time_text_bottom);
        durationTextBottom = (TextView)this.findViewById(AppResources.IdRes.video_play_duration_text_bottom);
        progressSeekBarBottom = (SeekBar)this.findViewById(AppResources.IdRes.video_play_progress_seek_bar_bottom);
        expandButton = (ImageView)this.findViewById(AppResources.IdRes.video_play_expand_button);
        landscapeContainer.setOnClickListener(this);
        progressSeekBarBottom.setOnSeekBarChangeListener(this);
        playButtonBottom.setOnClickListener(this);
        startButtonBottom.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);

        videoSurface = (SurfaceView)this.findViewById(AppResources.IdRes.video_play_surface);
    }

    /**
     * Dispatches by comparing the clicked view against both control sets, then resets the
     * auto-hide timer at the end of the method.
     */
    @Override
    public void onClick(View v) {
        // Centre play button: from STATE_READY it starts a new play after connectivity checks,
        // from STATE_COMPLETED it resumes through MSG_BUFFER_END, and in other states it only
        // refreshes the hide timer.
        if (v == playButtonTop || v == playButtonBottom) {
            Analytics.onVideoPlayClick(context);
            // Returns false while Vitamio is still loading; playback is then started later through
            // onPlayRequested.
            if (!ensureVitamioReady()) {
                return;
            }

            if (playState == STATE_READY) {
                // A non-null local path lets playback proceed without a network connection.
                String cachePath = LocalVideoStore.getInstance(context).getLocalPath(getVideoSource());
                if (NetworkUtils.isNetworkConnected(context) || cachePath != null) {
                    // Any non-Wi-Fi case, including being offline with a cached copy, asks for
                    // confirmation first; the first handler starts playback and notifies
                    // playStartListener, and the second does nothing.
                    if (!NetworkUtils.isWifiConnected(context)) {
                        CustomDialog.show(context,
                                getResources().getString(AppResources.StringIds.video_dialog_title),
                                getResources().getString(AppResources.StringIds.video_mobile_network_message),
                                getResources().getString(AppResources.StringIds.video_dialog_tip),
                                getResources().getString(AppResources.StringIds.video_network_dialog_confirm),
                                new CustomDialog.DialogButtonListener() {
                                    @Override
                                    public void commandHandler() {
                                        startPlayback(0);
                                        if (playStartListener != null) {
                                            playStartListener.onPlayStart();
                                        }
                                    }
                                },
                                new CustomDialog.DialogButtonListener() {
                                    @Override
                                    public void commandHandler() {
                                    }
                                },false
                        );
                    } else {
                        startPlayback(0);
                        if (playStartListener != null) {
                            playStartListener.onPlayStart();
                        }
                    }
                } else {
                    showNetworkError();
                    return;
                }
            } else if (playState == STATE_COMPLETED) {
                playHandler.sendEmptyMessage(PlayHandler.MSG_BUFFER_END);
            }
        }
        else if (v == startButtonTop || v == startButtonBottom) {
            if (!ensureVitamioReady()) {
                return;
            }

            if (playState == STATE_READY) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    if (!NetworkUtils.isWifiConnected(context)) {
                        CustomDialog.show(context,
                                getResources().getString(AppResources.StringIds.video_dialog_title),
                                getResources().getString(AppResources.StringIds.video_mobile_network_message),
                                getResources().getString(AppResources.StringIds.video_dialog_tip),
                                getResources().getString(AppResources.StringIds.video_network_dialog_confirm),
                                new CustomDialog.DialogButtonListener() {
                                    @Override
                                    public void commandHandler() {
                                        startPlayback(0);
                                    }
                                },
                                new CustomDialog.DialogButtonListener() {
                                    @Override
                                    public void commandHandler() {
                                    }
                                },false
                        );
                    } else {
                        startPlayback(0);
                    }
                } else {
                    showNetworkError();
                    return;
                }
            } else if (playState == STATE_PLAYING || playState == STATE_SEEKING) {
                // MSG_STOP leaves the state at STATE_COMPLETED, so the next press resumes from the
                // current position through MSG_BUFFER_END.
                playHandler.sendEmptyMessage(PlayHandler.MSG_STOP);
            } else if (playState == STATE_COMPLETED) {
                playHandler.sendEmptyMessage(PlayHandler.MSG_BUFFER_END);
            }
        }
        else if (v == backButton) {
            // Back reports mode 0 to the page listener, and close reports mode 1.
            if (pageListener != null) {
                pageListener.onModeChanged(0);
            }
        }
        else if (v == closeButton) {
            if (pageListener != null) {
                pageListener.onModeChanged(1);
            }
        }
        else if (v == portraitContainer || v == landscapeContainer) {
            // Both bars toggle together; the hiding branch returns early, so no new hide timer is
            // armed for it.
            if (controlBar.getVisibility() == VISIBLE) {
                controlBar.setVisibility(GONE);
                bottomControlBar.setVisibility(GONE);
                return;
            } else {
                controlBar.setVisibility(VISIBLE);
                bottomControlBar.setVisibility(VISIBLE);
            }
        } else if (v == expandButton) {
            if(fullscreenListener!=null){
                fullscreenListener.onFullscreenClick();
            }
        }

        // Any other click cancels a pending hide and, while playing, re-arms it, so the controls
        // stay up 5000 ms after the last interaction.
        playHandler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
        if (playState == STATE_PLAYING) {
            playHandler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        // Mirrors progress to the twin bar. setProgress on the twin fires this callback again, but
        // setting the first bar to the value it already holds changes nothing and ends the loop.
        if (seekBar == progressSeekBar) {
            progressSeekBarBottom.setProgress(progress);
        } else if (seekBar == progressSeekBarBottom) {
            progressSeekBar.setProgress(progress);
        }

        currentTimeText.setText(DateTimeUtils.formatTime(progress));
        currentTimeTextBottom.setText(DateTimeUtils.formatTime(progress));
        // Once either bar reaches 80% of the length the listener is told true; with a length of
        // 600000 that happens from 480000 on, and it repeats on every later change.
        if (watchProgressListener != null &&
                (progressSeekBar.getProgress() >= videoInfo.getLength() * 0.8 ||
                        progressSeekBarBottom.getProgress() >= videoInfo.getLength() * 0.8)) {
            watchProgressListener.onWatchThreshold(true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels the auto-hide so the bars stay visible while dragging, then reports a drag
        // action through the study service.
        isDragging = true;
        playHandler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);

        StudyApiService studyService = (StudyApiService) ServiceLocator.getInstance().getService((byte) 1);
        studyService.sendUserAction(userId, "DRAG_SEEKBAR", "/homework/study/android/videoplay/drag_seekbar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.debug(LOG_TAG, "onStopTrackingTouch:" + seekBar.getProgress());
        isDragging = false;

        if (ensureVitamioReady()) {
            String cachePath = LocalVideoStore.getInstance(context).getLocalPath(getVideoSource());
            if (NetworkUtils.isNetworkConnected(context) || cachePath != null) {
                // A player that has not started yet goes through the full permission flow at the
                // dragged position instead of seeking.
                if (playState == STATE_READY) {
                    startPlayback(seekBar.getProgress());
                } else {
                    // STATE_SEEKING makes the next MEDIA_INFO_BUFFERING_END in onInfo send
                    // MSG_BUFFER_END, which resumes playback through togglePlayback.
                    playState = STATE_SEEKING;
                    playerController.seekTo(seekBar.getProgress());
                }
                // Only cancels the timer; it is re-armed when playback resumes in togglePlayback
                // or playFromPosition.
                playHandler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
            } else {
                showNetworkError();
                // With neither a network nor a cached copy, both bars snap back to 0.
                progressSeekBar.setProgress(0);
                progressSeekBarBottom.setProgress(0);
            }
        }
    }

    private void showNetworkError() {
        CustomToast.show(context, "网络未连接，请检查网络设置", 2000);
    }

    /**
     * Gate for every play entry point: it promotes STATE_UNINITIALIZED to STATE_READY when Vitamio
     * is already initialized. Otherwise it starts preparation through VideoCacheManager with this
     * view as the callback, shows the loading UI and returns false so the caller stops. Other
     * states pass straight through, so Vitamio is checked only until the first success.
     */
    private boolean ensureVitamioReady() {
        if (playState == STATE_UNINITIALIZED) {
            if (Vitamio.isInitialized(context)) {
                playState = STATE_READY;
            } else {
                CustomToast.show(context, "正在加载...", 2000);
                VideoCacheManager.getInstance(context).prepare(true, this);
                playHandler.sendEmptyMessage(PlayHandler.MSG_LOAD_START);
                return false;
            }
        }
        return true;
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // BUFFERING_START pauses into the buffering UI only while playing or seeking.
        // BUFFERING_END resumes only from STATE_SEEKING, which covers both user seeks and
        // buffering pauses because showBufferingState also sets STATE_SEEKING.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.debug(LOG_TAG, "开始缓冲");
                playHandler.sendEmptyMessage(PlayHandler.MSG_BUFFER_START);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.debug(LOG_TAG, "缓冲完成");
                if (playState == STATE_SEEKING) {
                    playHandler.sendEmptyMessage(PlayHandler.MSG_BUFFER_END);
                }
                break;
        }
        return true;
    }

    @Override
    public void onPlayProgress(long progress) {
        // Wraps the position in a MSG_PROGRESS message so the bars update on the handler's thread;
        // the handler drops it unless the view is playing and the user is not dragging.
        Message msg = playHandler.obtainMessage();
        msg.what = PlayHandler.MSG_PROGRESS;
        msg.obj = progress;
        playHandler.sendMessage(msg);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug(LOG_TAG, "onError");
        // Releases the controller and marks STATE_ERROR; MSG_RESET accepts ERROR (>= STATE_ERROR)
        // and returns the view to STATE_READY with the poster UI.
        playerController.release();
        playState = STATE_ERROR;
        playHandler.sendEmptyMessage(PlayHandler.MSG_RESET);

        return false;
    }


    @Override
    public void onVideoLengthReady(final int length) {
        Logger.debug(LOG_TAG, "VideoLength:" + length);
        // The reported length overrides the one in videoInfo, so the 80% threshold and bar maximum
        // use it. The bars are re-enabled here because refreshDurationUi disables them for
        // URL-only sources.
        playHandler.post(new Runnable() {
            @Override
            public void run() {
                if (videoInfo != null) {
                    videoInfo.setLength(length);
                }
                String timeStr = DateTimeUtils.formatTime(length);
                durationText.setText(timeStr);
                progressSeekBar.setMax(length);
                durationTextBottom.setText(timeStr);
                progressSeekBarBottom.setMax(length);

                progressSeekBar.setEnabled(true);
                progressSeekBarBottom.setEnabled(true);
            }
        });
    }

    @Override
    public void onVideoSourceChanged(String url) {
    }


    @Override
    public void onCacheProgress(String uri, int progress) {
    }

    @Override
    public void onLoadFailed(String error, int what) {
        // Preparation started by ensureVitamioReady failed, so a toast is shown and
        // MSG_LOAD_FAILED restores the poster UI; playState stays STATE_UNINITIALIZED, so the next
        // press tries preparation again.
        CustomToast.show(context, "加载失败，请重试", 2000);
        playHandler.sendEmptyMessage(PlayHandler.MSG_LOAD_FAILED);
    }

    @Override
    public void onCacheComplete(String cachePath) {
    }

    @Override
    public void onPlayRequested() {
        // Controller callback that starts the permission flow at position 0.
        startPlayback(0);
    }


    public void setFullscreenButtonVisible(boolean visible) {
        // True shows close and hides expand; false makes close INVISIBLE, which keeps its layout
        // space, and shows expand.
        if (visible) {
            closeButton.setVisibility(VISIBLE);
            expandButton.setVisibility(GONE);
        } else {
            closeButton.setVisibility(INVISIBLE);
            expandButton.setVisibility(VISIBLE);
        }
    }


    public void resetToReady() {
        Logger.debug(LOG_TAG, "status:" + playState);
        // MSG_RESET acts in every state except STATE_UNINITIALIZED, pausing the player and
        // restoring the poster.
        playHandler.sendEmptyMessage(PlayHandler.MSG_RESET);
    }

    public void onPlaybackEnded() {
        Logger.debug(LOG_TAG, "status:" + playState);
        // MSG_STOP is ignored before STATE_READY; otherwise the view pauses the player and moves
        // to STATE_COMPLETED.
        playHandler.sendEmptyMessage(PlayHandler.MSG_STOP);
    }

    public void onPause() {
        Logger.debug(LOG_TAG, "status:" + playState);
        isForeground = false;
        // MSG_PAUSE acts only in PLAYING (4), SEEKING (5) and PAUSED (6); STATE_COMPLETED (7) is
        // excluded and stays completed.
        playHandler.sendEmptyMessage(PlayHandler.MSG_PAUSE);
    }

    public void onResume() {
        Logger.debug(LOG_TAG, "status:" + playState);
        isForeground = true;
        // Paused and completed plays resume from the current position through MSG_BUFFER_END,
        // STATE_BUFFERING restarts the permission flow from 0, and other states do nothing.
        if (playState == STATE_PAUSED || playState == STATE_COMPLETED) {
            playHandler.sendEmptyMessage(PlayHandler.MSG_BUFFER_END);
        } else if (playState == STATE_BUFFERING) {
            startPlayback(0);
        }
    }

    public void setLayoutOrientation(int orientation) {
        // 0 shows only the landscape container and 1 only the portrait one; any other value leaves
        // both as they are.
        if (orientation == 0) {
            portraitContainer.setVisibility(GONE);
            landscapeContainer.setVisibility(VISIBLE);
        } else if (orientation == 1) {
            landscapeContainer.setVisibility(GONE);
            portraitContainer.setVisibility(VISIBLE);
        }
    }

    public void setVideoInfo(BaseVideoDetailInfo videoInfo) {
        this.videoInfo = videoInfo;
        // Fills durations and thumbnails at once, then queues MSG_INIT_UI, which only resets the
        // UI if Vitamio was never checked and otherwise also pauses the player.
        refreshDurationUi();
        Message msg = playHandler.obtainMessage();
        msg.what = PlayHandler.MSG_INIT_UI;
        playHandler.sendMessage(msg);
    }

    /**
     * Called only from the success path of consumeFreeWatch; MSG_SEEK then plays from the position
     * if the state is at least STATE_READY.
     */
    private void seekTo(int position) {
        Message msg = playHandler.obtainMessage();
        msg.what = PlayHandler.MSG_SEEK;
        msg.obj = position;
        playHandler.sendMessage(msg);
    }

    public void setVideoInfoAndPlay(BaseVideoDetailInfo videoInfo) {
        this.videoInfo = videoInfo;
        refreshDurationUi();
        // Plays immediately only when Vitamio is ready; otherwise playback waits for the
        // preparation callback.
        if (ensureVitamioReady()) {
            startPlayback(0);
        }
    }

    public void setVideoUrlAndPlay(String videoUrl) {
        this.videoUrl = videoUrl;
        // getVideoSource uses videoUrl only while videoInfo is null.
        refreshDurationUi();
        if (ensureVitamioReady()) {
            startPlayback(0);
        }
    }

    /**
     * With videoInfo, shows its thumbnail, length and bar maximum in both control sets. With only
     * a URL, it zeroes and disables both bars until onVideoLengthReady reports a length. In every
     * case it makes the root visible.
     */
    private void refreshDurationUi() {
        if (videoInfo != null) {
            String durationStr = DateTimeUtils.formatTime(videoInfo.getLength());
            ImageLoader.getInstance().displayImage(videoInfo.getThumbnailUrl(), posterImage);
            durationText.setText(durationStr);
            progressSeekBar.setMax(videoInfo.getLength());
            ImageLoader.getInstance().displayImage(videoInfo.getThumbnailUrl(), previewImage);
            durationTextBottom.setText(durationStr);
            progressSeekBarBottom.setMax(videoInfo.getLength());
        } else if (videoUrl != null) {
            progressSeekBar.setProgress(0);
            progressSeekBar.setEnabled(false);
            progressSeekBarBottom.setProgress(0);
            progressSeekBarBottom.setEnabled(false);
        }

        rootLayout.setVisibility(VISIBLE);
    }

    public void setPageListener(VideoStudyNewPageView.OnModeChangeListener listener) {
        pageListener = listener;
    }

    /**
     * Passed to the controller on each play in playFromPosition, so a change takes effect at the
     * next play.
     */
    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setFullscreenListener(OnFullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    /**
     * The listener receives false at each play start and true whenever progress is at or beyond
     * 80% of the length.
     */
    public void setWatchThresholdListener(OnWatchThresholdListener listener) {
        this.watchProgressListener = listener;
    }

    public void setPlayStartListener(OnPlayStartListener listener) {
        playStartListener = listener;
    }



    /**
     * Moves state changes onto one thread. The weak reference lets the view be collected while
     * messages are still queued, and those messages are then dropped.
     */
    private static class PlayHandler extends Handler {

        /**
         * MSG_SEEK carries an Integer position in obj and MSG_PROGRESS a Long.
         */
        static final int MSG_RESET = 0;
        static final int MSG_SEEK = 1;
        static final int MSG_STOP = 2;
        static final int MSG_BUFFER_START = 3;
        static final int MSG_BUFFER_END = 4;
        static final int MSG_PROGRESS = 5;
        static final int MSG_INIT_UI = 6;
        static final int MSG_HIDE_CONTROLS = 7;
        static final int MSG_PAUSE = 8;
        static final int MSG_LOAD_START = 9;
        static final int MSG_LOAD_FAILED = 10;

        private WeakReference<VideoNewPlayView> viewRef;

        PlayHandler(VideoNewPlayView mineNewPlayView) {
            viewRef = new WeakReference<VideoNewPlayView>(mineNewPlayView);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoNewPlayView mineNewPlayView = viewRef.get();
            if (mineNewPlayView != null) {
                switch (msg.what) {
                    case MSG_RESET:
                        // Every state except STATE_UNINITIALIZED (0) passes this check.
                        if (mineNewPlayView.playState >= STATE_ERROR) {
                            mineNewPlayView.resetPlayer();
                        }
                        break;
                    case MSG_SEEK:
                        if (mineNewPlayView.playState >= STATE_READY) {
                            // A null obj plays from position 0.
                            mineNewPlayView.playFromPosition(
                                    (msg.obj != null) ? (Integer)(msg.obj) : 0
                            );
                        }
                        break;
                    case MSG_STOP:
                        if (mineNewPlayView.playState >= STATE_READY) {
                            mineNewPlayView.showEndedState();
                        }
                        break;
                    case MSG_BUFFER_START:
                        if (mineNewPlayView.playState == STATE_PLAYING || mineNewPlayView.playState == STATE_SEEKING) {
                            mineNewPlayView.showBufferingState();
                        }
                        break;
                    case MSG_BUFFER_END:
                        // Resume path shared by clicks, onResume and seeks; only completed, paused
                        // or seeking plays are resumed.
                        if (mineNewPlayView.playState == STATE_COMPLETED || mineNewPlayView.playState == STATE_PAUSED ||
                                mineNewPlayView.playState == STATE_SEEKING) {
                            mineNewPlayView.togglePlayback();
                        }
                        break;
                    case MSG_PROGRESS:
                        if (mineNewPlayView.playState == STATE_PLAYING &&
                                !mineNewPlayView.isDragging && msg.obj != null) {
                            mineNewPlayView.updateProgress((Long) msg.obj);
                        }
                        break;
                    case MSG_INIT_UI:
                        mineNewPlayView.showInitialOrReady();
                        break;
                    case MSG_HIDE_CONTROLS:
                        mineNewPlayView.hideControls();
                        break;
                    case MSG_PAUSE:
                        if (mineNewPlayView.playState >= STATE_PLAYING && mineNewPlayView.playState != STATE_COMPLETED) {
                            mineNewPlayView.showPausedState();
                        }
                        break;
                    case MSG_LOAD_START:
                        mineNewPlayView.showLoadingState();
                        break;
                    case MSG_LOAD_FAILED:
                        mineNewPlayView.showLoadFailedState();
                        break;
                }
            }
        }
    }

    /**
     * Entry to the server permission flow: stores the position for later and reads the video id.
     * It then registers the play directly for paid or VIP users, or first checks the free-play
     * count for others. Nothing plays until consumeFreeWatch succeeds.
     */
    private void startPlayback(int position) {
        pendingPlayPosition = position;
        videoId = videoInfo.getId();

        if (CommonUserInfo.isPaidMember() || CommonUserInfo.isVipUser()) {
            consumeFreeWatch(userId, videoId);
        } else {
            checkFreeWatchCount(userId, videoId);
        }
    }

    private String getVideoSource() {
        // The URL in videoInfo takes precedence; the result is null when neither source is set.
        return (videoInfo != null) ? videoInfo.getVideoUrl() : ((videoUrl != null) ? videoUrl : null);
    }

    /**
     * Spinner on both centre buttons, with both bars zeroed and disabled while Vitamio loads.
     */
    private void showLoadingState() {
        showPlayingUi();
        progressSeekBar.setProgress(0);
        progressSeekBar.setEnabled(false);
        progressSeekBarBottom.setProgress(0);
        progressSeekBarBottom.setEnabled(false);
    }

    private void showLoadFailedState() {
        resetPlaybackUi();
    }

    /**
     * Returns to STATE_READY with the player paused, not released, and the poster and play icons
     * restored.
     */
    private void resetPlayer() {
        playState = STATE_READY;
        playerController.pause();
        resetPlaybackUi();
    }

    /**
     * Resets the watch-threshold flag and re-registers all five listeners on the controller before
     * each play. It plays the cached file if one exists, else the remote source if online. Offline
     * without a cache, it only shows the error and leaves the state unchanged. Otherwise it enters
     * STATE_PLAYING, swaps the icons to pause and arms the hide timer.
     */
    private void playFromPosition(long position) {
        if (watchProgressListener != null) {
            watchProgressListener.onWatchThreshold(false);
        }
        String videoSource = getVideoSource();
        String cachePath = LocalVideoStore.getInstance(context).getLocalPath(videoSource);

        playerController.setOnInfoListener((MediaPlayer.OnInfoListener) this);
        playerController.setVideoLengthListener((VideoPlayerController.VideoLengthListener) this);
        playerController.setOnCompletionListener(completionListener);
        playerController.setOnErrorListener((MediaPlayer.OnErrorListener) this);
        playerController.setPlayerEventListener((VideoPlayerController.PlayerEventListener) this);

        if (cachePath != null) {
            playerController.play(cachePath, videoSurface, position);
        } else if (NetworkUtils.isNetworkConnected(context)) {
            playerController.play(videoSource, videoSurface, position);
        } else {
            showNetworkError();
            return;
        }
        playState = STATE_PLAYING;
        videoSurface.setVisibility(VISIBLE);

        playButtonTop.setVisibility(GONE);
        posterImage.setVisibility(GONE);
        startButtonTop.setImageResource(AppResources.DrawableIds.video_pause_top);
        playButtonBottom.setVisibility(GONE);
        previewImage.setVisibility(GONE);
        startButtonBottom.setImageResource(AppResources.DrawableIds.video_pause_bottom);

        playHandler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
        playHandler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
    }

    /**
     * Used both for the end of a video and for the bottom pause button, so STATE_COMPLETED also
     * covers a play paused by that button.
     */
    private void showEndedState() {
        playState = STATE_COMPLETED;
        playerController.pause();
        showPausedUi();
    }

    /**
     * Buffering is tracked as STATE_SEEKING so that MEDIA_INFO_BUFFERING_END resumes it; the
     * player is paused and the spinner shown meanwhile.
     */
    private void showBufferingState() {
        playState = STATE_SEEKING;
        playerController.pause();
        showPlayingUi();
    }

    private void showPausedState() {
        playState = STATE_PAUSED;
        playerController.pause();
        showPausedUi();
    }

    /**
     * If the controller still reports buffering, the view waits in STATE_SEEKING for
     * BUFFERING_END. Otherwise it resumes, re-arms the hide timer and restores the playing icons.
     * The hidden centre buttons get the play image back so they are correct when next shown.
     */
    private void togglePlayback() {
        if (playerController.isBuffering()) {
            showBufferingState();
        } else {
            playState = STATE_PLAYING;
            playerController.resume();
            playHandler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
            playHandler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);

            playButtonTop.clearAnimation();
            playButtonTop.setVisibility(GONE);
            playButtonTop.setImageResource(AppResources.DrawableIds.video_center_play);
            startButtonTop.setImageResource(AppResources.DrawableIds.video_pause_top);
            posterImage.setVisibility(GONE);
            playButtonBottom.clearAnimation();
            playButtonBottom.setVisibility(GONE);
            playButtonBottom.setImageResource(AppResources.DrawableIds.video_center_play);
            startButtonBottom.setImageResource(AppResources.DrawableIds.video_pause_bottom);
            previewImage.setVisibility(GONE);
        }
    }

    /**
     * Setting each bar fires onProgressChanged, which also refreshes the labels and the 80% check;
     * the long is narrowed to int for the bars.
     */
    private void updateProgress(long progress) {
        String timeStr = DateTimeUtils.formatTime((int) progress);
        progressSeekBar.setProgress((int) progress);
        currentTimeText.setText(timeStr);
        progressSeekBarBottom.setProgress((int) progress);
        currentTimeTextBottom.setText(timeStr);
    }

    /**
     * Before Vitamio was ever checked there is no player to pause, so only the UI is reset.
     */
    private void showInitialOrReady() {
        if (playState == STATE_UNINITIALIZED) {
            resetPlaybackUi();
        } else {
            resetPlayer();
        }
    }

    /**
     * Poster state for both sets: surface hidden, centre play icons without animation, start icons
     * showing play, bars at 0 but enabled, and times at 00:00.
     */
    private void resetPlaybackUi() {
        videoSurface.setVisibility(GONE);
        playButtonTop.clearAnimation();
        playButtonTop.setImageResource(AppResources.DrawableIds.video_center_play);
        playButtonTop.setVisibility(VISIBLE);
        posterImage.setVisibility(VISIBLE);
        startButtonTop.setImageResource(AppResources.DrawableIds.video_play_top);
        progressSeekBar.setProgress(0);
        progressSeekBar.setEnabled(true);
        currentTimeText.setText("00:00");
        playButtonBottom.clearAnimation();
        playButtonBottom.setImageResource(AppResources.DrawableIds.video_center_play);
        playButtonBottom.setVisibility(VISIBLE);
        previewImage.setVisibility(VISIBLE);
        startButtonBottom.setImageResource(AppResources.DrawableIds.video_play_bottom);
        progressSeekBarBottom.setProgress(0);
        progressSeekBarBottom.setEnabled(true);
        currentTimeTextBottom.setText("00:00");
    }

    private void hideControls() {
        // Ignored unless playing, so a hide timer that fires after a pause leaves the controls
        // visible.
        if (playState == STATE_PLAYING) {
            controlBar.setVisibility(GONE);
            bottomControlBar.setVisibility(GONE);
        }
    }


    /**
     * Loading look, despite the name: a spinning icon on both centre buttons and a pause icon on
     * the start buttons.
     */
    private void showPlayingUi() {
        playButtonTop.setImageResource(AppResources.DrawableIds.video_loading_top);
        playButtonTop.setVisibility(VISIBLE);
        startButtonTop.setImageResource(AppResources.DrawableIds.video_pause_top);
        playButtonBottom.setImageResource(AppResources.DrawableIds.video_loading_bottom);
        playButtonBottom.setVisibility(VISIBLE);
        startButtonBottom.setImageResource(AppResources.DrawableIds.video_pause_bottom);
        startLoadingAnimation();
    }

    private void showPausedUi() {
        clearAnimations();
        playButtonTop.setImageResource(AppResources.DrawableIds.video_center_play);
        playButtonTop.setVisibility(VISIBLE);
        startButtonTop.setImageResource(AppResources.DrawableIds.video_play_top);
        playButtonBottom.setImageResource(AppResources.DrawableIds.video_center_play);
        playButtonBottom.setVisibility(VISIBLE);
        startButtonBottom.setImageResource(AppResources.DrawableIds.video_play_bottom);
    }

    /**
     * Each button gets its own Animation instance loaded from the same resource, with a linear
     * interpolator for a constant rotation speed.
     */
    private void startLoadingAnimation() {
        Animation switchAnim = AnimationUtils.loadAnimation(context, AppResources.AnimIds.video_loading_rotate);
        switchAnim.setInterpolator(new LinearInterpolator());
        playButtonTop.setAnimation(switchAnim);

        switchAnim = AnimationUtils.loadAnimation(context, AppResources.AnimIds.video_loading_rotate);
        switchAnim.setInterpolator(new LinearInterpolator());
        playButtonBottom.setAnimation(switchAnim);
    }

    private void clearAnimations() {
        playButtonTop.clearAnimation();
        playButtonBottom.clearAnimation();
    }

    /**
     * Shows the loading dialog, queries the play status for this user and video, and parses a
     * played flag and a play count from the JSON reply. A count of -1 is treated as a failed
     * request, and any other count goes to handleFreeWatchCount. A successful token refresh
     * retries with the ids stored in the fields.
     */
    private void checkFreeWatchCount(String userId, String videoId) {
        showLoading("正在加载", true);

        StudyApiService studyApiService = (StudyApiService) ServiceLocator.getInstance().getService((byte) 1);
        studyApiService.queryVideoPlayStatus(UserManager.getInstance().getToken(), userId,
                videoId, new NetworkApi.RequestCallback2() {
                    @Override
                    public void onSuccess(Object obj) {
                        hideLoading();

                        Logger.e("免费看三次", "obj=" + obj);
                        boolean isPlayed = VideoStudyJsonAnalyzeHelper.isPlayedFromJson((String) obj);
                        int playCount = VideoStudyJsonAnalyzeHelper.getPlayCountFromJson((String) obj);
                        if (playCount == -1) {
                            CustomToast.show(context,
                                    "服务请求失败，请稍后重试",
                                    2000);
                        } else {
                            handleFreeWatchCount(playCount, isPlayed);
                        }
                    }

                    @Override
                    public void onFailed(int errorID, String error) {
                        hideLoading();
                        CustomToast.show(context,
                                "服务请求失败，请稍后重试",
                                2000);
                    }

                    @Override
                    public void onTokenAccess(boolean isTokenOk, String errorMsg) {
                        if (isTokenOk) {
                            checkFreeWatchCount(VideoNewPlayView.this.userId, VideoNewPlayView.this.videoId);
                        }
                    }
                });
    }

    // Three free plays; at the limit only an already played video may be watched again.
    private void handleFreeWatchCount(int count, boolean isPlayed) {
        // Examples: count 4 shows the exhausted dialog, count 3 plays only if isPlayed is true,
        // and counts 0 to 2 show the remaining dialog, where a count of 1 offers 2 more.
        if (count > 3) {
            showFreeWatchExhaustedDialog();
        } else if (count == 3) {
            if (isPlayed) {
                consumeFreeWatch(userId, videoId);
            } else {
                showFreeWatchExhaustedDialog();
            }
        } else {
            showFreeWatchRemainingDialog(count);
        }
    }

    /**
     * Both buttons clear the per-user free-video preference flag and log the choice, and only the
     * second launches the featured video plugin with an EnterFrom extra. No playback starts from
     * this dialog.
     */
    private void showFreeWatchExhaustedDialog() {
        Analytics.onFreeWatchExhaustedShow(context);
        CustomDialog.show(context,
                getResources().getString(AppResources.StringIds.video_dialog_title),
                getResources().getString(AppResources.StringIds.video_dialog_tip),
                getResources().getString(AppResources.StringIds.video_free_watch_buy),
                getResources().getString(AppResources.StringIds.video_free_watch_cancel),
                new CustomDialog.DialogButtonListener() {
                    @Override
                    public void commandHandler() {
                        PreferenceUtils.put("KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + userId, false);
                        Analytics.onFreeWatchExhaustedClick(context, "cancel");
                    }
                },
                new CustomDialog.DialogButtonListener() {
                    @Override
                    public void commandHandler() {
                        PreferenceUtils.put("KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + userId, false);
                        Analytics.onFreeWatchExhaustedClick(context, "zxb_taocan");
                        Intent intent = new Intent();
                        intent.putExtra("EnterFrom", "精品视频");
                        PlugActivator.getInstance().getPlugin(
                                4,
                                FeaturedVideoPlugin.class
                        ).launch(context, intent);
                    }
                },
                false
        );
    }

    /**
     * The continue label is formatted with 3 - playCount, for example 2 for a count of 1. The
     * first button registers the play through consumeFreeWatch, and the second opens the featured
     * video plugin instead of playing.
     */
    private void showFreeWatchRemainingDialog(int playCount) {
        Analytics.onFreeWatchRemainingShow(context);
        CustomDialog.show(context,
                getResources().getString(AppResources.StringIds.video_dialog_title),
                getResources().getString(AppResources.StringIds.video_free_watch_remaining_message),
                getResources().getString(AppResources.StringIds.video_free_watch_buy),
                String.format(getResources().getString(AppResources.StringIds.video_free_watch_continue_format), 3 - playCount),
                new CustomDialog.DialogButtonListener() {
                    @Override
                    public void commandHandler() {
                        Analytics.onFreeWatchRemainingClick(context, "continue");
                        PreferenceUtils.put("KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + userId, false);
                        consumeFreeWatch(userId, videoId);
                    }
                },
                new CustomDialog.DialogButtonListener() {
                    @Override
                    public void commandHandler() {
                        PreferenceUtils.put("KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + userId, false);
                        Analytics.onFreeWatchRemainingClick(context, "zxb_taocan");
                        Intent intent = new Intent();
                        intent.putExtra("EnterFrom", "精品视频");
                        PlugActivator.getInstance().getPlugin(
                                4,
                                FeaturedVideoPlugin.class
                        ).launch(context, intent);
                    }
                },
                false
        );
    }

    /**
     * Registers the play with the server. On success it queues MSG_SEEK with pendingPlayPosition;
     * on failure it only shows a toast, so the state is unchanged. A token refresh retries with
     * the stored ids.
     */
    private void consumeFreeWatch(String userId, String videoId) {
        showLoading("正在加载", true);

        StudyApiService studyApiService = (StudyApiService) ServiceLocator.getInstance().getService((byte) 1);
        studyApiService.addVideoPlayPermission(UserManager.getInstance().getToken(), userId,
                videoId, new NetworkApi.RequestCallback2() {
                    @Override
                    public void onSuccess(Object obj) {
                        hideLoading();

                        Logger.e("免费看三次", "obj=" + obj);
                        seekTo(pendingPlayPosition);
                    }

                    @Override
                    public void onFailed(int errorID, String error) {
                        hideLoading();
                        CustomToast.show(context,
                                "网络请求失败，请重新尝试",
                                2000);
                    }

                    @Override
                    public void onTokenAccess(boolean isTokenOk, String errorMsg) {
                        if (isTokenOk) {
                            consumeFreeWatch(VideoNewPlayView.this.userId, VideoNewPlayView.this.videoId);
                        }
                    }
                });
    }

    /**
     * Same 80% rule as onProgressChanged; with a length of 1000, either bar at 800 or more returns
     * true.
     */
    public boolean isWatchThresholdReached() {
        return progressSeekBar.getProgress() >= videoInfo.getLength() * 0.8 ||
                progressSeekBarBottom.getProgress() >= videoInfo.getLength() * 0.8;
    }

    /**
     * True for a started play that has not ended, whether playing, buffering, seeking or paused;
     * READY, ERROR, COMPLETED and UNINITIALIZED count as inactive.
     */
    public boolean isActive() {
        return playState == STATE_BUFFERING ||
                playState == STATE_PLAYING ||
                playState == STATE_SEEKING ||
                playState == STATE_PAUSED;
    }

    /**
     * Also true after the bottom pause button, because that button sends MSG_STOP.
     */
    public boolean isEnded() {
        return playState == STATE_COMPLETED;
    }


    /**
     * Opened before each server request in checkFreeWatchCount and consumeFreeWatch, and closed
     * through hideLoading in their success and failure callbacks.
     */
    public void showLoading(String msg, boolean isCancel) {
        synchronized (dialogLock) {
            loadingDialog.show(msg, isCancel);
            Logger.e("loading", "isShow");
        }
    }

    public void hideLoading() {
        synchronized (dialogLock) {
            loadingDialog.dismissDialog();
            Logger.e("loading", "isDismiss");
        }
    }

    @Override
    public void onDismiss(int resumeType) {
        // Only dismiss types 1 and 2 are forwarded to the service from PaperServiceRegistry; other
        // values are ignored.
        if (resumeType == 2 || resumeType == 1) {
            StudyApiService studyApiService = (StudyApiService) PaperServiceRegistry.getInstance().getService((byte) 1);
            studyApiService.handleLoadingDismiss(getContext(), resumeType);
        }
    }


    /**
     * Fired only by the centre play button from STATE_READY, right after startPlayback begins the
     * permission flow and before any play is confirmed.
     */
    public interface OnPlayStartListener {
        void onPlayStart();
    }

    /**
     * isAccomplished is false at each play start and true once progress reaches 80% of the length.
     */
    public interface OnWatchThresholdListener {
        void onWatchThreshold(boolean isAccomplished);
    }

    /**
     * Fired by the landscape expand button.
     */
    public interface OnFullscreenListener {
        void onFullscreenClick();
    }
}

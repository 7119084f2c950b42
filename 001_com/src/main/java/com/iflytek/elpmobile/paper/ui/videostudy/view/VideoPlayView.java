/*
 * Plays one video in a layout that holds two parallel control sets, a small one and a big one, and
 * keeps their seek bars, time texts, icons and bar visibility in step. Clicks, the public
 * lifecycle calls and most player callbacks post messages to PlayerHandler, which checks the
 * integer state before calling the private transition methods that drive PlayerManager and redraw
 * both control sets. Starting playback first passes the membership check in requestPlay. The
 * source is a downloaded local copy when VideoDownloadManager has one, otherwise the network URL.
 * While playing, the bottom bars hide themselves after HIDE_DELAY_MS unless a click re-arms the
 * timer.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.content.Intent;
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

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.player.PlayerManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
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
 * startPlayback registers this view on the player as its info, error, duration and progress
 * listener, so those callbacks below drive the same state machine as the clicks.
 */
public class VideoPlayView extends RelativeLayout implements MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerManager.ProgressListener, PlayerManager.DurationListener {
    /**
     * Milliseconds the bottom bars stay up while playing before MSG_HIDE hides them. Clicks,
     * playback start and resume cancel any pending MSG_HIDE and post a fresh one.
     */
    private static final int HIDE_DELAY_MS = 5000;
    /**
     * The numeric order of these states matters: PlayerHandler compares with >=, so MSG_STOP acts
     * on every state except IDLE, MSG_PLAY acts on READY and above, MSG_PAUSE on PLAYING and
     * above, and MSG_SUSPEND acts on PLAYING, BUFFERING and SEEKING. Renumbering or inserting a
     * state changes which messages are accepted.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_WAITING = 3;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_BUFFERING = 5;
    private static final int STATE_SEEKING = 6;
    private static final int STATE_PAUSED = 7;
    private static String TAG = "VideoPlayView";
    private PlayerManager player;
    private Context context;
    private PlayerHandler handler;

    private RelativeLayout playLayout;
    private RelativeLayout controlLayout;
    private LinearLayout blowLayout;
    private ImageView thumbnail;
    private ImageView centerStart;
    private ImageView startPause;
    private TextView currentTime;
    private ImageView fullscreen;
    private TextView totalTime;
    private SeekBar seekBar;
    private SurfaceView surfaceView;

    private RelativeLayout bigControlLayout;
    private RelativeLayout bigBlowLayout;
    private ImageView bigThumbnail;
    private ImageView bigCenterStart;
    private ImageView bigStartPause;
    private TextView bigCurrentTime;
    private ImageView bigFullscreen;
    private TextView bigTotalTime;
    private SeekBar bigSeekBar;
    private ImageView bigReturn;

    /**
     * Starts at READY rather than IDLE, so the first tap on either play button goes through
     * requestPlay. Besides the transition methods, onError and onStopTrackingTouch write it
     * directly.
     */
    private int state = STATE_READY;
    /**
     * Used as the source only while videoInfo is null, because getVideoSource checks videoInfo
     * first.
     */
    private String videoUrl;
    private NearEndListener nearEndListener = null;
    private PlayListener playListener = null;
    /**
     * True while the user holds a seek-bar thumb. MSG_PROGRESS is dropped meanwhile, so player
     * progress cannot pull the thumb away from the finger.
     */
    private boolean dragging = false;
    /**
     * Cleared by suspend and set by resume. openVideo reads it to tell a backgrounded pause from a
     * foreground one.
     */
    private boolean active = true;
    private VideoStudyPageView.PartSelectListener fullscreenListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private BackListener backListener;
    /**
     * Its length sets the seek-bar maximum and the 80% near-end threshold. onDuration overwrites
     * it with the length the player reports.
     */
    private BaseVideoDetailInfo videoInfo;

    public interface BackListener {
        void onBack();
    }

    public interface NearEndListener {
        void onNearEnd(boolean nearEnd);
    }

    public interface PlayListener {
        void onPlay();
    }

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The handler binds to the looper of the thread that constructs the view, and every state
        // message is handled there.
        this.handler = new PlayerHandler(this);
        this.player = PlayerManager.getInstance(this.context.getApplicationContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so the lookups run here rather than in
        // the constructor.
        initViews();
    }

    private void initViews() {
        playLayout = (RelativeLayout) findViewById(R.id.video_play_layout);
        controlLayout = (RelativeLayout) findViewById(R.id.video_play_control_layout);
        blowLayout = (LinearLayout) findViewById(R.id.video_play_blow_layout);
        thumbnail = (ImageView) findViewById(R.id.video_play_thumbnail);
        centerStart = (ImageView) findViewById(R.id.video_play_center_start);
        startPause = (ImageView) findViewById(R.id.video_play_start_and_pause);
        fullscreen = (ImageView) findViewById(R.id.video_play_fullscreen);
        currentTime = (TextView) findViewById(R.id.video_play_current_time);
        totalTime = (TextView) findViewById(R.id.video_play_total_time);
        seekBar = (SeekBar) findViewById(R.id.video_play_seekbar);
        // Both control sets share this one onClick, which tells the views apart by identity.
        controlLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        centerStart.setOnClickListener(this);
        startPause.setOnClickListener(this);
        fullscreen.setOnClickListener(this);

        bigControlLayout = (RelativeLayout) findViewById(R.id.video_play_control_layout_big);
        bigBlowLayout = (RelativeLayout) findViewById(R.id.video_play_blow_layout_big);
        bigThumbnail = (ImageView) findViewById(R.id.video_play_thumbnail_big);
        bigCenterStart = (ImageView) findViewById(R.id.video_play_center_start_big);
        bigStartPause = (ImageView) findViewById(R.id.video_play_start_and_pause_big);
        bigFullscreen = (ImageView) findViewById(R.id.video_play_fullscreen_big);
        bigCurrentTime = (TextView) findViewById(R.id.video_play_current_time_big);
        bigTotalTime = (TextView) findViewById(R.id.video_play_total_time_big);
        bigSeekBar = (SeekBar) findViewById(R.id.video_play_seekbar_big);
        bigReturn = (ImageView) findViewById(R.id.video_play_return_big);
        bigControlLayout.setOnClickListener(this);
        bigSeekBar.setOnSeekBarChangeListener(this);
        bigCenterStart.setOnClickListener(this);
        bigStartPause.setOnClickListener(this);
        bigFullscreen.setOnClickListener(this);
        bigReturn.setOnClickListener(this);
        surfaceView = (SurfaceView) findViewById(R.id.video_play_surface);
    }

    @Override
    public void onClick(View v) {
        // From READY, the center button checks connectivity and asks for confirmation off Wi-Fi
        // before requestPlay(0). From PAUSED it resumes. In any other state only the hide timer is
        // reset below.
        if (v == centerStart || v == bigCenterStart) {
            EventReporter.SelfLearningEvents.sendSelfLearning2_1008(context);
            if (state == STATE_READY) {
                String url = VideoDownloadManager.getInstance(context).getLocalUrl(getVideoSource());
                // A missing network blocks play only when no downloaded copy exists; url holds the
                // local path or null.
                if (!NetworkUtils.isNetworkConnected(context) && url == null) {
                    showNetworkErrorToast();
                    return;
                }
                // The dialog's confirm button starts from position 0 and notifies playListener.
                // Cancel does nothing, so the view stays READY.
                if (!NetworkUtils.isWifiConnected(context)) {
                    MessageBox.createDialog(context, "提示", "确定", "取消", context.getResources().getString(R.string.str_no_wifi_tip),
                            new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                    requestPlay(0);
                                    if (playListener != null) {
                                        playListener.onPlay();
                                    }
                                }
                            }, new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                }
                            }, false);
                } else {
                    requestPlay(0);
                    if (playListener != null) {
                        playListener.onPlay();
                    }
                }
            } else if (state == STATE_PAUSED) {
                // In PAUSED the player is paused, so togglePlayback takes its resume branch.
                handler.sendEmptyMessage(PlayerHandler.MSG_TOGGLE);
            }
        } else if (v == startPause || v == bigStartPause) {
            // Same start flow as the center button, except that playListener is not notified.
            if (state == STATE_READY) {
                String url = VideoDownloadManager.getInstance(context).getLocalUrl(getVideoSource());
                // As with the center button, a downloaded copy can play offline.
                if (!NetworkUtils.isNetworkConnected(context) && url == null) {
                    showNetworkErrorToast();
                    return;
                }
                if (!NetworkUtils.isWifiConnected(context)) {
                    MessageBox.createDialog(context, "提示", "确定", "取消", context.getResources().getString(R.string.str_no_wifi_tip),
                            new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                    requestPlay(0);
                                }
                            }, new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                }
                            }, false);
                } else {
                    requestPlay(0);
                }
            } else if (state == STATE_PLAYING || state == STATE_BUFFERING) {
                // The handler accepts PAUSE for PLAYING and above, so a buffering video can also
                // become a user pause.
                handler.sendEmptyMessage(PlayerHandler.MSG_PAUSE);
            } else if (state == STATE_PAUSED) {
                handler.sendEmptyMessage(PlayerHandler.MSG_TOGGLE);
            }
        } else if (v == fullscreen) {
            if (fullscreenListener != null) {
                // The small set's button reports 0 and the big set's button reports 1.
                fullscreenListener.onPartSelected(0);
            }
        } else if (v == bigFullscreen) {
            if (fullscreenListener != null) {
                fullscreenListener.onPartSelected(1);
            }
        } else if (v == controlLayout || v == bigControlLayout) {
            // A tap on the video area shows or hides both bottom bars together; the small bar's
            // visibility decides for both.
            if (blowLayout.getVisibility() == View.VISIBLE) {
                blowLayout.setVisibility(View.GONE);
                bigBlowLayout.setVisibility(View.GONE);
            } else {
                blowLayout.setVisibility(View.VISIBLE);
                bigBlowLayout.setVisibility(View.VISIBLE);
                handler.removeMessages(PlayerHandler.MSG_HIDE);
                if (state == STATE_PLAYING) {
                    handler.sendEmptyMessageDelayed(PlayerHandler.MSG_HIDE, HIDE_DELAY_MS);
                }
            }
            // Returns before the shared timer reset because this branch manages MSG_HIDE itself,
            // and it leaves no timer pending when the bars were just hidden.
            return;
        } else if (v == bigReturn) {
            if (backListener != null) {
                backListener.onBack();
            }
        }
        // Any other click keeps the bars up for another HIDE_DELAY_MS while playing. In other
        // states the pending hide is only cancelled.
        handler.removeMessages(PlayerHandler.MSG_HIDE);
        if (state == STATE_PLAYING) {
            handler.sendEmptyMessageDelayed(PlayerHandler.MSG_HIDE, HIDE_DELAY_MS);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Mirrors the moved bar onto the other one, so both sets show the same position whichever
        // bar changed.
        if (seekBar == this.seekBar) {
            bigSeekBar.setProgress(progress);
        } else if (seekBar == bigSeekBar) {
            this.seekBar.setProgress(progress);
        }
        currentTime.setText(DateTimeUtils.formatDuration(progress));
        bigCurrentTime.setText(DateTimeUtils.formatDuration(progress));
        // Example: with a length of 300000 ms the threshold is 240000. onNearEnd(true) fires on
        // every progress change at or past that value, not just once. startPlayback sends false
        // again on each start.
        if (nearEndListener != null && (this.seekBar.getProgress() >= videoInfo.getLength() * 0.8 || bigSeekBar.getProgress() >= videoInfo.getLength() * 0.8)) {
            nearEndListener.onNearEnd(true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancelling the hide keeps the controls visible for the whole drag.
        dragging = true;
        handler.removeMessages(PlayerHandler.MSG_HIDE);
        // A student account reports its own id; a parent account reports the currently selected
        // child's id.
        String studentId = UserManager.getInstance().isStudent() ? UserManager.getInstance().getStudentInfo().getId() : UserManager.getInstance().getParentInfo().getCurrChildId();
        StudyEngine.getInstance().getNetworkManager().reportOperation(studentId, "DRAG_SEEKBAR", "/homework/study/android/videoplay/drag_seekbar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.debug(TAG, "onStopTrackingTouch:" + seekBar.getProgress());
        dragging = false;
        String url = getVideoSource();
        String localUrl = VideoDownloadManager.getInstance(context).getLocalUrl(url);
        // With no network and no local copy, the seek is refused and both bars snap back to zero.
        if (!NetworkUtils.isNetworkConnected(context) && localUrl == null) {
            showNetworkErrorToast();
            this.seekBar.setProgress(0);
            bigSeekBar.setProgress(0);
        } else {
            if (state == STATE_READY) {
                // From READY the dragged position becomes the start position, through the same
                // membership check a tap uses.
                requestPlay(seekBar.getProgress());
            } else {
                // When the video is already open but not playing, seeking marks the view as
                // BUFFERING. The buffering-end info then toggles it back to PLAYING. From READY
                // nothing is open yet, so playback starts at the dragged position instead.
                if (state != STATE_PLAYING) {
                    state = STATE_BUFFERING;
                }
                // The thumb position is in milliseconds, matching the bar maximum set from the
                // video length.
                player.seekTo(seekBar.getProgress());
            }
            // The hide timer is cancelled here and not re-armed. The bars therefore stay visible
            // after a drag until a later click or playback start posts MSG_HIDE again.
            handler.removeMessages(PlayerHandler.MSG_HIDE);
        }
    }

    private void showNetworkErrorToast() {
        CustomToast
                .showToast(context, "网络未连接，请检查网络设置", 2000);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.debug(TAG, "开始缓冲");
                // MSG_BUFFER pauses the player and shows the spinner, but only when the state is
                // PLAYING or BUFFERING.
                handler.sendEmptyMessage(PlayerHandler.MSG_BUFFER);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.debug(TAG, "缓冲完成");
                // Example: PLAYING, then buffer start gives BUFFERING with the player paused, then
                // buffer end posts TOGGLE. togglePlayback finds the player not playing and resumes
                // it as PLAYING.
                if (state == STATE_BUFFERING) {
                    handler.sendEmptyMessage(PlayerHandler.MSG_TOGGLE);
                }
                break;
        }
        // Returning true tells MediaPlayer the info was handled.
        return true;
    }

    @Override
    public void onProgress(long msec) {
        Message msg = handler.obtainMessage();
        msg.what = PlayerHandler.MSG_PROGRESS;
        // The position is boxed as a Long; MSG_PROGRESS unboxes it with a long cast, so the value
        // must stay a long.
        msg.obj = msec;
        handler.sendMessage(msg);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug(TAG, "onError");
        // Setting ERROR after releasing lets MSG_STOP pass its state gate. stopPlayback then
        // returns the view to READY with the idle UI, so the next tap starts over.
        player.release();
        state = STATE_ERROR;
        handler.sendEmptyMessage(PlayerHandler.MSG_STOP);
        return false;
    }

    @Override
    public void onDuration(final int msec) {
        Logger.debug(TAG, "VideoLength:" + msec);
        // The text and seek-bar updates run as a posted task on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoInfo != null) {
                    // Storing the reported length makes the 80% checks use the measured duration
                    // instead of the stored one.
                    videoInfo.setLength(msec);
                }
                String time = DateTimeUtils.formatDuration(msec);
                totalTime.setText(time);
                seekBar.setMax(msec);
                bigTotalTime.setText(time);
                bigSeekBar.setMax(msec);
                // Re-enables the bars that prepareLoading or updateViews disabled while the length
                // was unknown.
                seekBar.setEnabled(true);
                bigSeekBar.setEnabled(true);
            }
        });
    }

    public void updateFullscreenButton(boolean fullscreen) {
        if (fullscreen) {
            bigFullscreen.setVisibility(VISIBLE);
            bigReturn.setVisibility(GONE);
        } else {
            // INVISIBLE keeps the button's space in the layout while the return arrow is shown.
            bigFullscreen.setVisibility(INVISIBLE);
            bigReturn.setVisibility(VISIBLE);
        }
    }

    public void stop() {
        Logger.debug(TAG, "status:" + state);
        // Routed through the handler, so the stop runs after messages already queued and only
        // where the state gate allows.
        handler.sendEmptyMessage(PlayerHandler.MSG_STOP);
    }

    public void pause() {
        Logger.debug(TAG, "status:" + state);
        handler.sendEmptyMessage(PlayerHandler.MSG_PAUSE);
    }

    public void suspend() {
        Logger.debug(TAG, "status:" + state);
        // active is cleared before the message is queued, so an openVideo handled afterwards
        // treats the view as backgrounded.
        active = false;
        // SUSPEND moves PLAYING, BUFFERING or SEEKING to SEEKING. That state marks a pause made by
        // suspend rather than by the user.
        handler.sendEmptyMessage(PlayerHandler.MSG_SUSPEND);
    }

    public void resume() {
        Logger.debug(TAG, "status:" + state);
        active = true;
        // SEEKING and PAUSED both resume, so a video the user paused also restarts here. WAITING
        // means openVideo received a new video while backgrounded, so it now starts from 0.
        if (state == STATE_SEEKING || state == STATE_PAUSED) {
            handler.sendEmptyMessage(PlayerHandler.MSG_TOGGLE);
        } else if (state == STATE_WAITING) {
            requestPlay(0);
        }
    }

    public void switchControlLayout(int type) {
        // 0 shows the big set and hides the small one, and 1 does the reverse. Any other value
        // changes nothing.
        if (type == 0) {
            controlLayout.setVisibility(GONE);
            bigControlLayout.setVisibility(VISIBLE);
        } else if (type == 1) {
            bigControlLayout.setVisibility(GONE);
            controlLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike the one-argument form, this does not start playback itself. MSG_OPEN lets openVideo
     * decide from auto and the current state.
     */
    public void setVideoInfo(BaseVideoDetailInfo info, boolean auto) {
        videoInfo = info;
        updateViews();
        Message msg = handler.obtainMessage();
        msg.what = PlayerHandler.MSG_OPEN;
        msg.obj = auto;
        handler.sendMessage(msg);
    }

    public void setVideoInfo(BaseVideoDetailInfo info) {
        videoInfo = info;
        updateViews();
        // Starts at once from position 0, subject to the membership check.
        requestPlay(0);
    }

    public void setVideoUrl(String url) {
        // videoInfo is not cleared, so this URL plays only if no videoInfo was set earlier.
        videoUrl = url;
        updateViews();
        requestPlay(0);
    }

    private void updateViews() {
        if (videoInfo != null) {
            // Until onDuration reports, the bar maximum and total time come from the stored
            // length.
            String time = DateTimeUtils.formatDuration(videoInfo.getLength());
            ImageLoader.getInstance().displayImage(videoInfo.getThumbnailUrl(), thumbnail);
            totalTime.setText(time);
            seekBar.setMax(videoInfo.getLength());
            ImageLoader.getInstance().displayImage(videoInfo.getThumbnailUrl(), bigThumbnail);
            bigTotalTime.setText(time);
            bigSeekBar.setMax(videoInfo.getLength());
        } else if (videoUrl != null) {
            // A bare URL has no known length, so both bars are zeroed and disabled until
            // onDuration enables them.
            seekBar.setProgress(0);
            seekBar.setEnabled(false);
            bigSeekBar.setProgress(0);
            bigSeekBar.setEnabled(false);
        }
        playLayout.setVisibility(VISIBLE);
    }

    public void setFullscreenListener(VideoStudyPageView.PartSelectListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    /** The name the study page uses for setCompletionListener. */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        setCompletionListener(completionListener);
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public void setNearEndListener(NearEndListener nearEndListener) {
        this.nearEndListener = nearEndListener;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    private void requestPlay(int position) {
        // Only gold or experience members reach MSG_PLAY. Everyone else gets a dialog, and nothing
        // is queued.
        if (!CommonUserInfo.isGoldVip() && !CommonUserInfo.isExperienceVip()) {
            final MessageBox.Command blank = new MessageBox.Command() {
                @Override
                public void commandHandler() {
                }
            };
            final MessageBox.Command toVip = new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    Intent intent = new Intent();
                    intent.putExtra("EnterFrom", "精品视频");
                    // getPlug may return null; the tap then closes the dialog without opening a
                    // page.
                    PluginPageLauncher pageLauncher = PlugManager.getInstance().getPlug
                            (4, PluginPageLauncher.class);
                    if (null != pageLauncher)
                        pageLauncher.openPageWithIntent(VideoPlayView.this.getContext(), intent);
                }
            };
            final MessageBox.Command toSuperVip = new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    Intent intent = new Intent();
                    intent.putExtra("EnterFrom", "精品视频");
                    PluginPageLauncher pageLauncher = PlugManager.getInstance().getPlug
                            (4, PluginPageLauncher.class);
                    if (null != pageLauncher)
                        pageLauncher.openPageWithIntent(VideoPlayView.this.getContext(), intent);
                }
            };
            // Silver members get an upgrade prompt; every other non-member gets the plain purchase
            // prompt. The two confirm commands open the same page with the same extra.
            if (CommonUserInfo.isSilverVip()) {
                MessageBox.createDialog(context, "温馨提示", "取消", "升级学霸套餐",
                        "您购买的基础套餐不包括精品视频、强化密卷和备考报告，如需使用请升级为学霸套餐", blank, toVip);
            } else {
                MessageBox.createDialog(context, "温馨提示", "取消", "开通知学宝套餐",
                        "如需观看精品视频，请开通知学宝套餐", blank, toSuperVip);
            }
        } else {
            Message msg = handler.obtainMessage();
            msg.what = PlayerHandler.MSG_PLAY;
            // The position is boxed as an Integer; MSG_PLAY casts it back to int, and a null obj
            // means 0.
            msg.obj = position;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns null when neither source is set, and callers then pass null to getLocalUrl.
     */
    private String getVideoSource() {
        if (videoInfo != null) {
            return videoInfo.getVideoUrl();
        } else if (videoUrl != null) {
            return videoUrl;
        } else {
            return null;
        }
    }

    private void prepareLoading() {
        // Shows the spinner and zeroes and disables both bars until a duration arrives.
        showLoadingState();
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
        bigSeekBar.setProgress(0);
        bigSeekBar.setEnabled(false);
    }

    private void showIdleUi() {
        resetToIdle();
    }

    private void stopPlayback() {
        // READY makes the next tap go through requestPlay again. The player is paused, not
        // released, before the thumbnail UI is restored.
        state = STATE_READY;
        player.pause();
        resetToIdle();
    }

    private void startPlayback(long position) {
        // Resets the near-end flag so a replay counts toward 80% afresh.
        if (nearEndListener != null)
            nearEndListener.onNearEnd(false);
        String url = getVideoSource();
        String localUrl = VideoDownloadManager.getInstance(context).getLocalUrl(url);
        // The listeners are set before play, so callbacks from the new source reach this view.
        player.setInfoListener(this);
        player.setDurationListener(this);
        player.setCompletionListener(completionListener);
        player.setErrorListener(this);
        player.setProgressListener(this);
        // A downloaded copy is preferred even when the network is up.
        if (localUrl != null) {
            surfaceView.setVisibility(VISIBLE);
            player.play(localUrl, surfaceView, position);
        } else if (!NetworkUtils.isNetworkConnected(context)) {
            showNetworkErrorToast();
            // Returns without touching state or UI, so a READY view stays READY.
            return;
        } else {
            surfaceView.setVisibility(VISIBLE);
            player.play(url, surfaceView, position);
        }
        // PLAYING is set as soon as play is requested; buffering info moves it to BUFFERING while
        // the player waits for data.
        state = STATE_PLAYING;
        centerStart.setVisibility(GONE);
        thumbnail.setVisibility(GONE);
        startPause.setImageResource(R.drawable.video_study_ic_pause);
        bigCenterStart.setVisibility(GONE);
        bigThumbnail.setVisibility(GONE);
        bigStartPause.setImageResource(R.drawable.video_study_ic_pause_big);
        handler.removeMessages(PlayerHandler.MSG_HIDE);
        handler.sendEmptyMessageDelayed(PlayerHandler.MSG_HIDE, HIDE_DELAY_MS);
        // Only a VideoDetailInfo carries a play count. It is raised on every start, including
        // restarts from openVideo.
        if (videoInfo != null && videoInfo instanceof VideoDetailInfo) {
            ((VideoDetailInfo) videoInfo).setPlayCount(((VideoDetailInfo) videoInfo).getPlayCount() + 1);
        }
    }

    private void pausePlayback() {
        // Same paused UI as pauseForBackground, but PAUSED marks a pause the user chose.
        state = STATE_PAUSED;
        player.pause();
        showPausedState();
    }

    private void showBuffering() {
        state = STATE_BUFFERING;
        // The player is paused during buffering, so togglePlayback later resumes it rather than
        // pausing again.
        player.pause();
        showLoadingState();
    }

    private void pauseForBackground() {
        // SEEKING here means paused by suspend. MSG_SUSPEND sets it and resume toggles it back.
        state = STATE_SEEKING;
        player.pause();
        showPausedState();
    }

    private void togglePlayback() {
        // If the player is still running, the toggle pauses into BUFFERING instead of resuming.
        // From PAUSED, SEEKING, or BUFFERING after buffer end, the player is paused, so the else
        // branch resumes it.
        if (player.isPlaying()) {
            showBuffering();
        } else {
            state = STATE_PLAYING;
            player.resume();
            handler.removeMessages(PlayerHandler.MSG_HIDE);
            handler.sendEmptyMessageDelayed(PlayerHandler.MSG_HIDE, HIDE_DELAY_MS);
            centerStart.clearAnimation();
            centerStart.setVisibility(GONE);
            centerStart.setImageResource(R.drawable.video_study_ic_center_play);
            startPause.setImageResource(R.drawable.video_study_ic_pause);
            thumbnail.setVisibility(GONE);
            bigCenterStart.clearAnimation();
            bigCenterStart.setVisibility(GONE);
            bigCenterStart.setImageResource(R.drawable.video_study_ic_center_play);
            bigStartPause.setImageResource(R.drawable.video_study_ic_pause_big);
            bigThumbnail.setVisibility(GONE);
        }
    }

    private void updateProgress(long msec) {
        // The seek bars and formatDuration take int milliseconds, so the long position is
        // narrowed.
        String time = DateTimeUtils.formatDuration((int) msec);
        seekBar.setProgress((int) msec);
        currentTime.setText(time);
        bigSeekBar.setProgress((int) msec);
        bigCurrentTime.setText(time);
    }

    private void openVideo(boolean auto) {
        // With auto set, the current state decides whether the new video starts at once, waits for
        // resume, or only shows its idle UI.
        if (auto) {
            if (state == STATE_IDLE) {
                resetToIdle();
            } else if (state == STATE_READY || state == STATE_ERROR) {
                stopPlayback();
            } else if (state == STATE_PAUSED && !active) {
                state = STATE_WAITING;
                resetToIdle();
            } else {
                // Any other state, such as PLAYING, BUFFERING or a foreground PAUSED, stops and
                // then restarts the new video from 0 through startPlayback.
                stopPlayback();
                startPlayback(0);
            }
        } else {
            // Without auto nothing starts: every state but IDLE goes to READY.
            if (state == STATE_IDLE) {
                resetToIdle();
            } else {
                stopPlayback();
            }
        }
    }

    private void resetToIdle() {
        // Hiding the surface uncovers the thumbnail. Both bars go back to zero and stay enabled,
        // so a drag from READY can pick the start position.
        surfaceView.setVisibility(GONE);
        centerStart.clearAnimation();
        centerStart.setImageResource(R.drawable.video_study_ic_center_play);
        centerStart.setVisibility(VISIBLE);
        thumbnail.setVisibility(VISIBLE);
        startPause.setImageResource(R.drawable.video_study_ic_play);
        seekBar.setProgress(0);
        seekBar.setEnabled(true);
        currentTime.setText("00:00");
        bigCenterStart.clearAnimation();
        bigCenterStart.setImageResource(R.drawable.video_study_ic_center_play);
        bigCenterStart.setVisibility(VISIBLE);
        bigThumbnail.setVisibility(VISIBLE);
        bigStartPause.setImageResource(R.drawable.video_study_ic_play_big);
        bigSeekBar.setProgress(0);
        bigSeekBar.setEnabled(true);
        bigCurrentTime.setText("00:00");
    }

    private void hideControls() {
        // Only PLAYING hides the bars; paused or loading views keep their controls.
        if (state == STATE_PLAYING) {
            blowLayout.setVisibility(View.GONE);
            bigBlowLayout.setVisibility(View.GONE);
        }
    }

    private void showLoadingState() {
        centerStart.setImageResource(R.drawable.video_study_ic_loading);
        centerStart.setVisibility(VISIBLE);
        // The play/pause buttons show the pause icon while loading because playback is pending.
        startPause.setImageResource(R.drawable.video_study_ic_pause);
        bigCenterStart.setImageResource(R.drawable.video_study_ic_loading_big);
        bigCenterStart.setVisibility(VISIBLE);
        bigStartPause.setImageResource(R.drawable.video_study_ic_pause_big);
        startLoadingAnimation();
    }

    private void showPausedState() {
        clearAnimations();
        centerStart.setImageResource(R.drawable.video_study_ic_center_play);
        centerStart.setVisibility(VISIBLE);
        startPause.setImageResource(R.drawable.video_study_ic_play);
        bigCenterStart.setImageResource(R.drawable.video_study_ic_center_play);
        bigCenterStart.setVisibility(VISIBLE);
        bigStartPause.setImageResource(R.drawable.video_study_ic_play_big);
    }

    private void startLoadingAnimation() {
        // Each center button gets its own loaded animation instance, with a linear interpolator so
        // it runs at a steady speed.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.image_study_find_problem);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        centerStart.setAnimation(operatingAnim);
        Animation operatingAnim2 = AnimationUtils.loadAnimation(context, R.anim.image_study_find_problem);
        LinearInterpolator lin1 = new LinearInterpolator();
        operatingAnim2.setInterpolator(lin1);
        bigCenterStart.setAnimation(operatingAnim2);
    }

    private void clearAnimations() {
        centerStart.clearAnimation();
        bigCenterStart.clearAnimation();
    }

    // true once at least 80% of the video has been reached
    public boolean isPlayedEnough() {
        // Counts once either bar reaches 80% of videoInfo's length, which onDuration replaces with
        // the measured duration.
        return (seekBar.getProgress() >= videoInfo.getLength() * 0.8 || bigSeekBar.getProgress() >= videoInfo.getLength() * 0.8);
    }

    public boolean isBusy() {
        // PAUSED, READY, ERROR and IDLE count as not busy.
        return state == STATE_WAITING || state == STATE_PLAYING || state == STATE_BUFFERING || state == STATE_SEEKING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    /**
     * Holds the view weakly so pending delayed messages such as MSG_HIDE do not keep it alive.
     * Messages handled after the view is collected are dropped.
     */
    static class PlayerHandler extends Handler {
        public static final int MSG_STOP = 0;
        public static final int MSG_PLAY = 1;
        public static final int MSG_PAUSE = 2;
        public static final int MSG_BUFFER = 3;
        public static final int MSG_TOGGLE = 4;
        public static final int MSG_PROGRESS = 5;
        public static final int MSG_OPEN = 6;
        public static final int MSG_HIDE = 7;
        public static final int MSG_SUSPEND = 8;
        public static final int MSG_RESET_UI = 9;
        public static final int MSG_SHOW_UI = 10;

        private WeakReference<VideoPlayView> viewRef;

        public PlayerHandler(VideoPlayView view) {
            this.viewRef = new WeakReference<VideoPlayView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case MSG_STOP:
                    // After onError sets ERROR, this gate lets the stop through.
                    if (view.state >= STATE_ERROR) {
                        view.stopPlayback();
                    }
                    break;

                case MSG_PLAY:
                    // PLAYING also passes, so another MSG_PLAY restarts the source at the given
                    // position.
                    if (view.state >= STATE_READY) {
                        view.startPlayback(msg.obj != null ? (int) msg.obj : 0);
                    }
                    break;

                case MSG_PAUSE:
                    if (view.state >= STATE_PLAYING) {
                        view.pausePlayback();
                    }
                    break;

                case MSG_BUFFER:
                    // Buffering is ignored in PAUSED and SEEKING, so a paused view does not switch
                    // to the spinner.
                    if (view.state == STATE_PLAYING || view.state == STATE_BUFFERING) {
                        view.showBuffering();
                    }
                    break;

                case MSG_TOGGLE:
                    // Ignored in READY, WAITING and PLAYING, where there is no paused player to
                    // resume.
                    if (view.state == STATE_PAUSED || view.state == STATE_SEEKING || view.state == STATE_BUFFERING) {
                        view.togglePlayback();
                    }
                    break;

                case MSG_PROGRESS:
                    // Progress is drawn only while PLAYING and not dragging.
                    if (view.state == STATE_PLAYING && !view.dragging && msg.obj != null) {
                        view.updateProgress((long) msg.obj);
                    }
                    break;

                case MSG_OPEN:
                    // There is no state gate here because openVideo checks the state itself. A
                    // missing obj counts as auto false.
                    view.openVideo(msg.obj != null ? (boolean) msg.obj : false);
                    break;

                case MSG_HIDE:
                    view.hideControls();
                    break;

                case MSG_SUSPEND:
                    // Excluding PAUSED keeps a user pause as PAUSED, so openVideo can still park
                    // it as WAITING while inactive.
                    if (view.state >= STATE_PLAYING && view.state != STATE_PAUSED) {
                        view.pauseForBackground();
                    }
                    break;

                case MSG_RESET_UI:
                    // Both UI messages only redraw; neither changes state.
                    view.prepareLoading();
                    break;

                case MSG_SHOW_UI:
                    view.showIdleUi();
                    break;
            }
        }
    }
}

/*
 * Plays back a recorded Gensee class session and tracks how much of it the user watched. Startup
 * is a callback chain: onCreateActivity resolves the nickname, then fetches the chat class info,
 * then startPlayback. startPlayback either plays a finished download after a delay or asks VodSite
 * for a vod id, and onVodObject then plays that id after a delay. Player callbacks arrive off the
 * UI path and post their view updates to the shared handler, while keeping playState,
 * currentPosition and playbackProgress current. A timer counts watched seconds while not paused,
 * and onDestroy saves the position and reports percentages to the course API.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.common.GenseeConfig;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.vod.VodSite;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.LoadingHelper;
import com.iflytek.elpmobile.pocket.helper.ModeTypeChecker;
import com.iflytek.elpmobile.pocket.helper.UserDisplayName;
import com.iflytek.elpmobile.pocket.manager.PlaybackProgressManager;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.ClassChatHelper;
import com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager;
import com.iflytek.elpmobile.pocket.ui.model.PlaybackProgress;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.LargeSizeScreenView;

import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PocketPlayBackActivity extends BasePlayActivity implements GSOLPlayer.OnOLPlayListener,
        VodSite.OnVodListener, LargeSizeScreenView.OnGestureScrollListener {

    /**
     * playState holds one of these values. onPlayResume and onPosition set PLAY, onPlayPause sets
     * PAUSED, onPlayStop and onPosition set STOPPED, and togglePlayPause returns it to IDEL before
     * restarting.
     */
    interface PlayState {
        int IDEL = 7; // 空闲
        int STOPPED = 8; // 播放完成
        int PAUSED = 9; // 暂停
        int PLAY = 10; // 正在播放
    }

    private TextView timeText; // 当前进度
    private SeekBar progressBar; // 进度条
    private TextView totalTimeText; // 总进度
    private ImageView playButton; // 播放按钮
    private TextView speedText; // 播放速度
    /**
     * In milliseconds, like totalDuration and the seek bar values; UI text divides by 1000 before
     * formatTime.
     */
    private int currentPosition; // 当前进度
    private int totalDuration; // 总进度
    /**
     * Created in onInit and null until then; onDestroy saves and reports progress only when it
     * exists.
     */
    private PlaybackProgress playbackProgress;
    private int playState = PlayState.IDEL;
    /**
     * Makes the saved position apply at most once per activity, even if onInit runs again after a
     * restart.
     */
    private boolean progressRestored = false;
    private LoadingHelper loadingHelper;
    private View loadingView;

    /**
     * Both overloads forward to launch with an empty string after startTime and this class as the
     * target; the second one also passes a token.
     */
    public static void startPlayBack(Context context, String domain, String joinPwd,
                                     String serviceType, String userId, long startTime, String vodId,
                                     long width, long height, String userJoinPwd) {
        launch(context, domain, joinPwd, serviceType, userId, startTime, "", vodId, width, height, userJoinPwd,
                PocketPlayBackActivity.class);
    }

    public static void startPlayBack(Context context, String domain, String joinPwd,
                                     String serviceType, String userId, long startTime, String vodId,
                                     long width, long height, String userJoinPwd, String token) {
        launch(context, domain, joinPwd, serviceType, userId, startTime, "", vodId, width, height, userJoinPwd,
                token, PocketPlayBackActivity.class);
    }

    /**
     * Looks up the vod id for initParam; bindListeners registers this activity as its listener and
     * onDestroy detaches it.
     */
    private VodSite vodSite = new VodSite(this);
    /**
     * Receives the UI work posted by player callbacks and the delayed play runnables; getHandler
     * exposes it, so onDestroy clearing it also drops pending toolbar work.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // This static library flag is global, so it stays set for later screens too.
        GenseeConfig.isNeedChatMsg = true;
        setContentView(R.layout.activity_pocket_play_back_layout);
        super.onCreateActivity(savedInstanceState);
        loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        // Built after super returns because loadingView is only assigned in initViews.
        loadingHelper = new LoadingHelper(loadingView);
        loadNickname();
    }

    /**
     * If modeTypeChecker is null the chain stops here, and no playback is requested.
     */
    private void loadNickname() {
        if (modeTypeChecker != null) {
            modeTypeChecker.setCourseId(courseId);
            modeTypeChecker.check(new ModeTypeChecker.ModeTypeListener() {
                @Override
                public void onResult(boolean modeType) {
                    nickName = UserDisplayName.getDisplayName(modeType);
                    if (TextUtils.isEmpty(nickName)) {
                        // Falls back to a fixed nickname so initParam never carries an empty one.
                        nickName = "Hi";
                    }
                    initParam.setNickName(nickName);
                    // Runs only after the nickname is on initParam, because startPlayback may send
                    // initParam to getVodObject.
                    loadChatUsers();
                }
            });
        }
    }

    /**
     * Both values come from the class info callback and are applied to the chat fragment by
     * syncChatState just before play.
     */
    private boolean chatEnabled = false;
    private HashSet<String> chatUsers;

    private void loadChatUsers() {
        if (classChatHelper != null) {
            classChatHelper.setCallback(new ClassChatHelper.ClassInfoCallback() {
                @Override
                public void onClassInfo(boolean allow, HashSet<String> users, boolean fromCache) {
                    // The callback may arrive after the user left; starting playback then would be
                    // wasted work.
                    if (!isFinishing()) {
                        chatEnabled = allow;
                        chatUsers = users;
                        // Each callback delivered while not finishing starts a new playback
                        // lookup.
                        startPlayback();
                    }
                }
            });
            classChatHelper.fetchClassInfo();
        }
    }

    private void syncChatState() {
        if (chatFragment != null) {
            chatFragment.setClassFilter(chatEnabled, chatUsers);
        }
    }

    /**
     * A finished download matching domain, joinPwd and roomNumber is preferred. It plays from the
     * file key built from its vod id, with needNetwork cleared. Otherwise the vod id is resolved
     * online and playback continues in onVodObject.
     */
    private void startPlayback() {
        PlaybackDownloadInfo info = PlaybackDownloadManager.getInstance().findFinishedInfo(domain, joinPwd, roomNumber);
        if (info != null && !TextUtils.isEmpty(info.getVodId())) {
            needNetwork = false;
            vodId = info.getVodId();
            localPath = PlaybackDownloadManager.getInstance().buildFileKey(vodId);
            delayedPlay();
        } else {
            vodSite.getVodObject(initParam);
        }
    }

    private String vodId;
    private String localPath;

    /**
     * Waits 3000 ms on the shared handler, then plays localPath with the app video directory. A
     * pending run is dropped by onDestroy's removeCallbacksAndMessages.
     */
    private void delayedPlay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading();
                syncChatState();
                vodPlayer.play(localPath, PocketPlayBackActivity.this, AppEngine
                        .getInstance().getVideoDir(), false);
            }
        }, 3000);
    }

    @Override
    protected void initViews() {
        super.initViews();
        progressBar = (SeekBar) findViewById(R.id.sb_progress);
        timeText = (TextView) findViewById(R.id.tv_time);
        totalTimeText = (TextView) findViewById(R.id.tv_total_time);
        playButton = (ImageView) findViewById(R.id.iv_play);
        scrollProgressLayout = (LinearLayout) findViewById(R.id.scroll_progress_ll);
        scrollIcon = (ImageView) findViewById(R.id.scroll_icon_iv);
        scrollProgressText = (TextView) findViewById(R.id.scroll_progress_tv);
        setupViews();

        // Playback has no chat input, so the input box is hidden outright.
        this.findViewById(R.id.v_chat_input_box).setVisibility(View.GONE);
        speedText = (TextView) findViewById(R.id.txt_set_speed);
        loadingView = findViewById(R.id.v_loading_container);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Stays disabled until onInit sets isPrepared, so the user cannot seek before the duration
        // and max are known.
        progressBar.setEnabled(isPrepared);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(final SeekBar seekbar) {
                // After playback finished, releasing the bar restarts playback through
                // togglePlayPause instead of seeking. The dropped position is not reapplied,
                // because progressRestored is already true.
                if (playState == PlayState.STOPPED) {
                    // 复位
                    togglePlayPause();
                } else if (vodPlayer != null) {
                    final int pos = seekbar.getProgress();
                    // Progress is in milliseconds, the same unit as setMax(totalDuration). onSeek
                    // then refreshes the label and saved position.
                    vodPlayer.seekTo(pos);
                }
                setToolbarHidden(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setToolbarHidden(false);
                // Cancels the pending auto-hide so the toolbar stays visible while the user drags.
                getHandler().removeCallbacks(hideToolbarRunnable);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (vodPlayer != null) {
                    // For example, progress 125000 gives 125 seconds, shown as "00:02:05".
                    timeText.setText(formatTime(progress / 1000));
                }
            }
        });
        playButton.setOnClickListener(this);
        vodSite.setVodListener(this);
        // These are disabled here and hidden in layoutControls, since a recording has no mic,
        // questions or chat input.
        chatButton.setEnabled(false);
        quesButton.setEnabled(false);
        micButton.setEnabled(false);
        docContainer.setOnGestureScrollListener(this);
        speedText.setOnClickListener(this);
        layoutControls();
    }

    /**
     * The play controls are re-anchored left and vertically centred, but only when the layout
     * params are RelativeLayout params; other layouts are left as they are.
     */
    private void layoutControls() {
        micButton.setVisibility(View.GONE);
        quesButton.setVisibility(View.GONE);
        chatButton.setVisibility(View.GONE);

        ViewGroup.LayoutParams params = playControlLayout.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) params;
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
            playControlLayout.setLayoutParams(layoutParam);
        }
    }


    /**
     * Intentionally empty; playback offers no input popup.
     */
    @Override
    public void showInputPopupWindow(View view) {
    }

    /**
     * Returns the same handler the player callbacks post to, so base class toolbar runnables share
     * its lifetime.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * PAUSED and PLAY only send resume or pause to the player; playState changes later, in
     * onPlayResume and onPlayPause. From STOPPED, the player is reset and the whole lookup runs
     * again through startPlayback. IDEL and a null player are ignored.
     */
    private void togglePlayPause() {
        if (vodPlayer == null) {
            return;
        }
        if (PlayState.IDEL == playState) {
            return;
        }
        if (playState == PlayState.PAUSED) {
            vodPlayer.resume();
        } else if (playState == PlayState.PLAY) {
            vodPlayer.pause();
        } else if (playState == PlayState.STOPPED) {
            playState = PlayState.IDEL;
            resetPlayer();
            startPlayback();
        }
    }

    /**
     * The tag holds a speed index from 1 to 4, defaulting to 1 when it does not parse. Each click
     * steps it forward and wraps from 4 to 1: 4 becomes 5, 5 % 5 is 0, which is bumped to 1.
     * Labels run 1.0X, 1.25X, 1.5X and 2.0X. Clicks are ignored once playback has stopped.
     */
    private void changeSpeed() {
        if ((vodPlayer == null) || (playState == PlayState.STOPPED))
            return;
        int i = CommonUtils.parseIntOrDefault(speedText.getTag().toString(), 1);
        i++;
        i %= 5;
        if (i == 0) i++;
        speedText.setTag(i);
        switch (i) {
            case 1:
                vodPlayer.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                speedText.setText(String.format("%.1fX", new Float(1)));
                break;
            case 2:
                vodPlayer.setSpeed(PlaySpeed.SPEED_125, null);
                speedText.setText(String.format("%.2fX", new Float(1.25)));
                break;
            case 3:
                vodPlayer.setSpeed(PlaySpeed.SPEED_150, null);
                speedText.setText(String.format("%.1fX", new Float(1.5)));
                break;
            case 4:
                vodPlayer.setSpeed(PlaySpeed.SPEED_200, null);
                speedText.setText(String.format("%.1fX", new Float(2)));
                break;
        }
    }

    /**
     * Before onInit prepares playback, every click goes to the base class, so play and speed
     * clicks have no effect here.
     */
    @Override
    public void onClick(View v) {
        if (!isPrepared) {
            super.onClick(v);
            return;
        }
        int vid = v.getId();
        if (R.id.iv_play == vid) {
            togglePlayPause();
        } else if (R.id.txt_set_speed == vid) {
            changeSpeed();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Once prepared, the base retry handles it; otherwise the player is reset and the
     * nickname-free part of the chain reruns from startPlayback.
     */
    @Override
    public void onRetryPlay() {
        if (isPrepared) {
            retryPlay();
        } else {
            resetPlayer();
            startPlayback();
        }
    }

    /**
     * The saved position is keyed by domain, joinPwd and roomNumber, and applies only when
     * strictly between 0 and the duration. For example, with a duration of 600000, a saved 600000
     * from a finished run does not seek, so playback starts from zero. This must run after setMax
     * in onInit.
     */
    private void restoreSavedProgress() {
        if (!progressRestored) {
            int savedProgress = PlaybackProgressManager.getInstance().getPosition(domain, joinPwd, roomNumber);
            if (savedProgress > 0 && savedProgress < progressBar.getMax() && vodPlayer != null) {
                vodPlayer.seekTo(savedProgress);
            }
            progressRestored = true;
        }
    }

    /**
     * The body is posted to the handler; the synchronized block only wraps the post itself.
     */
    @Override
    public void onInit(int errCode, boolean canSerial,
                       final int duration, List<DocInfo> docs) {
        synchronized (this) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A fresh record starts at position 0 with the duration in milliseconds;
                    // onPosition, onSeek and onPlayStop update its position afterwards.
                    playbackProgress = new PlaybackProgress();
                    playbackProgress.setDomain(domain);
                    playbackProgress.setJoinPwd(joinPwd);
                    playbackProgress.setRoomNumber(roomNumber);
                    playbackProgress.setVodId(vodId);
                    playbackProgress.setUserId(UserManager.getInstance().getUserId());
                    playbackProgress.setDuration(duration);
                    playbackProgress.setPosition(0);
                    totalDuration = duration;
                    isPrepared = true;
                    currentPosition = 0;
                    progressBar.setEnabled(isPrepared);
                    // For example, a duration of 3725000 gives 3725 seconds: 3725 / 3600 = 1 hour,
                    // 125 / 60 = 2 minutes and 5 seconds, shown as "01:02:05".
                    totalTimeText.setText(formatTime(totalDuration / 1000));
                    progressBar.setMax(totalDuration);
                    hideLiveStatus();
                    speedText.setText(String.format("%.1fX", new Float(1)));
                    hideLoading();

                    // The timer starts before the saved position is restored; startTimer creates
                    // no second timer if one already runs.
                    startTimer();
                    restoreSavedProgress();
                }
            });
        }
    }

    /**
     * Stopping the timer first ends the counting of watched seconds. playState changes at once,
     * while the views update on the handler.
     */
    @Override
    public void onPlayStop() {
        stopTimer();
        playState = PlayState.STOPPED;
        handler.post(new Runnable() {

            @Override
            public void run() {
                playButton.setImageResource(R.drawable.icon_play_selector);
                // Snaps to the end when the player stopped early. The saved position then equals
                // the duration, so restoreSavedProgress will not seek next time.
                if (currentPosition < totalDuration) {
                    currentPosition = totalDuration;
                    progressBar.setProgress(totalDuration);
                    timeText.setText(formatTime(currentPosition / 1000));
                    playbackProgress.setPosition(totalDuration);
                }
                CommonUtils.showToast(getApplicationContext(), R.string.str_p_play_finish);
            }
        });
    }

    /**
     * paused makes timerHandler skip counting until onPlayResume or startTimer clears it.
     */
    @Override
    public void onPlayPause() {
        paused = true;
        playState = PlayState.PAUSED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                playButton.setImageResource(R.drawable.icon_play_selector);
            }
        });
    }

    @Override
    public void onPlayResume() {
        paused = false;
        playState = PlayState.PLAY;
        handler.post(new Runnable() {
            @Override
            public void run() {
                playButton.setImageResource(R.drawable.icon_pause_selector);
            }
        });
    }

    /**
     * Playback counts as PLAY only while position is below a known duration. A duration of 0, or a
     * position equal to the duration, sets STOPPED without calling onPlayStop; only a position
     * strictly past the duration calls it. The UI shows the position clamped to the duration.
     */
    @Override
    public void onPosition(final int position) {
        currentPosition = position;
        playState = (totalDuration > 0 && totalDuration > position) ? PlayState.PLAY : PlayState.STOPPED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                playButton.setImageResource(R.drawable.icon_pause_selector);
                final int pos = Math.min(currentPosition, totalDuration);
                progressBar.setProgress(pos);
                timeText.setText(formatTime(pos / 1000));
                playbackProgress.setPosition(pos);
            }
        });
        if (totalDuration > 0 && totalDuration < position) {
            onPlayStop();
        }
    }

    @Override
    public void onVideoSize(int width, int height, int rotate) {
    }

    @Override
    public void onPageSize(int pageId, int width, int height) {
    }

    /**
     * The UI and saved position use the clamped value, while the chat fragment receives the raw
     * position.
     */
    @Override
    public void onSeek(final int position) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                final int pos = Math.min(position, totalDuration);
                progressBar.setProgress(pos);
                timeText.setText(formatTime(pos / 1000));
                playbackProgress.setPosition(pos);
            }
        });
        if (chatFragment != null) {
            chatFragment.seekTo(position);
        }
    }

    @Override
    public void onAudioLevel(int level) {
    }

    /**
     * The caching overlay is shown only while the activity is resumed and not already showing it,
     * and hidden only if visible. This keeps repeated callbacks from restarting the loading
     * animation.
     */
    @Override
    public void onCaching(final boolean isCaching) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resumed && isCaching && loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingHelper.setText(getString(R.string.str_p_caching));
                    loadingHelper.start();
                } else if (!isCaching && loadingView.getVisibility() == View.VISIBLE) {
                    loadingHelper.stop();
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onVideoStart() {
    }

    /**
     * Messages are dropped when the chat fragment does not exist or the list is empty.
     */
    @Override
    public void onChat(List<ChatMsg> chatList) {
        if (chatFragment != null && !ListUtils.isEmpty(chatList)) {
            chatFragment.addMessages(chatList);
        }
    }

    @Override
    public void onDocInfo(List<DocInfo> docInfoList) {
    }

    @Override
    public void onChatCensor(String msg, String offendmsg) {
    }

    /**
     * Only error code 1 while playing a local file is handled. It reports failure and removes the
     * download record, so the next startPlayback resolves the vod online. Other codes are ignored
     * here.
     */
    @Override
    public void onError(int errCode) {
        if (1 == errCode) {
            if (!TextUtils.isEmpty(localPath)) {
                onVodErr(errCode);
                PlaybackDownloadManager.getInstance().removeDownloadInfo(domain, joinPwd, roomNumber);
            }
        }
    }

    @Override
    public void onChatHistory(String session, List<ChatMsg> msgList,
                              int startNumber, boolean hasNext) {
    }

    @Override
    public void onQaHistory(String session, List<QAMsg> qaList,
                            int startNumber, boolean hasNext) {
    }

    /**
     * The status fragment always shows the failure, but the toast is skipped when getErrorMessage
     * returns an empty string.
     */
    @Override
    public void onVodErr(final int errcode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                String tips = getErrorMessage(errcode);
                showLiveStatus(GenseeLiveStatusFragment.LiveStatus.PLAY_BACK_FAILURE, tips);
                if (!"".equals(tips)) {
                    CommonUtils.showToast(getApplicationContext(), tips);
                }
            }
        });

    }

    /**
     * The id is stored before the delay because playbackProgress in onInit records it. Playback
     * starts 2000 ms later unless the activity is finishing.
     */
    @Override
    public void onVodObject(String vodId) {
        this.vodId = vodId;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showLoading();
                    syncChatState();
                    vodPlayer.play(PocketPlayBackActivity.this.vodId, PocketPlayBackActivity.this,
                            AppEngine.getInstance().getVideoDir(), false);
                }
            }
        }, 2000);
    }

    @Override
    public void onVodDetail(VodObject vodObject) {
    }

    /**
     * The seek bar stays disabled until the next onInit.
     */
    @Override
    protected void resetPlayer() {
        super.resetPlayer();
        isPrepared = false;
        progressBar.setEnabled(isPrepared);
    }


    /**
     * The listener, timer and pending runnables are torn down before super. Progress is then
     * persisted only if onInit ran. For example, a position of 450000 in a 600000 duration reports
     * an overall progress of 75. The lesson id comes from the "lessionId" intent extra.
     */
    @Override
    protected void onDestroy() {
        if (vodSite != null) {
            vodSite.setVodListener(null);
        }

        stopTimer();
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();

        if (playbackProgress != null) {
            PlaybackProgressManager.getInstance().saveProgress(playbackProgress);
            int overallProgress = 0;
            if(totalDuration > 0){
                overallProgress = (int) (playbackProgress.getPosition() * 100f / (float) totalDuration);
            }
            int weekduration = computeWatchRatio();

            CourseApi.saveLessonProgress(this, getIntent().getStringExtra("lessionId"), overallProgress, weekduration);
        }
    }

    /**
     * realTimerLen is in seconds, one per timer tick, and 30 seconds or less counts as 0.
     * Otherwise the result is ceil(seconds / durationSeconds * 100), and durationSeconds comes
     * from integer division. For example, 95 s watched of 600000 ms gives 95 / 600 * 100 = 15.83,
     * rounded up to 16. The result is not capped at 100.
     */
    private int computeWatchRatio() {
        int watchRatio = 0;
        if (realTimerLen <= 30) {
            Logger.debug("Timer", "realTimerLen = " + realTimerLen + " <= 30s");
            watchRatio = 0;
        } else {
            int timerLenInSeconds = realTimerLen;
            double totalTime = totalDuration / 1000;

            Logger.debug("Timer", "totalTime = " + totalTime);

            double ratio = (timerLenInSeconds / totalTime) * 100;
            watchRatio = (int) Math.ceil(ratio);

            Logger.debug("Timer", "watchTimeRatio = " + watchRatio);

        }
        return watchRatio;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Both are captured in onGestureDown and read by calcSeekTarget.
     */
    private int gestureWidth; // 播放界面宽度
    private int gestureStartProgress; // 手势滑动开始的进度

    private LinearLayout scrollProgressLayout;
    private ImageView scrollIcon;
    private TextView scrollProgressText;

    /**
     * Gestures are ignored before preparation and after playback stops. The captured width is the
     * document view's width, which scales the swipe distance.
     */
    @Override
    public void onGestureDown() {
        if (!isPrepared) {
            return;
        }
        if (playState == PlayState.STOPPED) {
            return;
        }
        gestureStartProgress = progressBar.getProgress();
        gestureWidth = docContainer.getWidth();
    }

    /**
     * Only previews the target on the seek bar and overlay, with no seek yet. Any caching overlay
     * is hidden so it does not cover the preview. A target that is negative or past the max is not
     * shown.
     */
    @Override
    public void onGestureMove(float startPosX, float startPosY, float posY) {
        if (!isPrepared) {
            return;
        }
        if (playState == PlayState.STOPPED) {
            return;
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingHelper.stop();
            loadingView.setVisibility(View.GONE);
        }

        final int position = calcSeekTarget(startPosX, startPosY);
        if (position >= 0) {
            if (position <= progressBar.getMax()) {
                progressBar.setProgress(position);
                scrollProgressLayout.setVisibility(View.VISIBLE);
                // posY above startPosY selects the back icon, otherwise the forward icon.
                if (posY > startPosY) {
                    scrollIcon.setBackgroundResource(R.drawable.icon_screen_back);
                } else {
                    scrollIcon.setBackgroundResource(R.drawable.icon_screen_forward);
                }
                showScrollTime(position);
            }
        }
    }

    /**
     * The actual seek happens only on release, using the same target rule as the preview.
     */
    @Override
    public void onGestureUp(float startPosX, float startPosY) {
        if (!isPrepared) {
            return;
        }
        if (playState == PlayState.STOPPED) {
            return;
        }
        scrollProgressLayout.setVisibility(View.GONE);
        final int position = calcSeekTarget(startPosX, startPosY);
        if (position >= 0) {
            if (position <= progressBar.getMax()) {
                vodPlayer.seekTo(position);
            }
        }
    }

    /**
     * Clicks are not gated on preparation; they just toggle the toolbar and clear any leftover
     * preview.
     */
    @Override
    public void onGestureClick() {
        scrollProgressLayout.setVisibility(View.GONE);
        setToolbarHidden(toolBarView.getVisibility() == View.VISIBLE);
    }

    /**
     * Returns -1 until onGestureDown has captured a width. Backward distance scales the elapsed
     * part: start 200000, width 1000, difference 250 gives 200000 - 50000 = 150000. Forward scales
     * the remaining part: max 600000, start 200000, difference 250 gives 200000 + 100000 = 300000.
     * Callers reject targets below 0 or above max.
     */
    private int calcSeekTarget(float startPosX, float startPosY) {
        // 按滑动距离占播放界面宽度的比例计算目标进度
        int position = -1;
        if (gestureWidth > 0) {
            if (startPosX > startPosY) {
                // 后退
                position = (int) (gestureStartProgress - gestureStartProgress
                        * (startPosX - startPosY) / gestureWidth);
            } else {
                // 前进
                final int remaining = progressBar.getMax() - gestureStartProgress;
                final float position_ = gestureStartProgress + remaining
                        * (startPosY - startPosX) / gestureWidth;
                position = (int) position_;
            }
        }
        return position;
    }

    /**
     * Watched seconds, added to by timerHandler and read by computeWatchRatio in onDestroy.
     */
    private int realTimerLen = 0;


    private Timer timer;
    private boolean paused;

    /**
     * The first tick comes after 5000 ms, then one every 1000 ms. Each tick posts to timerHandler
     * so counting happens on the main looper. If a timer already exists, only paused is cleared.
     */
    private void startTimer() {
        Logger.debug("Timer", "startTimer，realTimerLen=" + realTimerLen);
        paused = false;
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerHandler.sendEmptyMessage(0);
                }
            }, 5000, 1000);
        }
    }

    /**
     * timer is nulled so a later startTimer can create a new one; cancel alone would leave it
     * unusable.
     */
    private void stopTimer() {
        if (timer != null) {
            Logger.debug("Timer", "stopTimer，realTimerLen=" + realTimerLen);
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Takes seconds, not milliseconds. Hours are padded to at least two digits but can grow wider.
     */
    private String formatTime(int seconds) {
        return String.format("%02d", seconds / 3600) + ":" + String.format("%02d", seconds % 3600 / 60) + ":"
                + String.format("%02d", seconds % 3600 % 60);
    }

    /**
     * Renders "current/total", with the current time in the accent colour and the total in white;
     * the span boundary is the length after the first append.
     */
    private void showScrollTime(int duration) {
        final String localText = formatTime(duration / 1000);
        final String totalText = formatTime(totalDuration / 1000);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(localText);
        final int localTextLen = ssb.length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#02C2AE")), 0, localTextLen,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append("/" + totalText);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), localTextLen, ssb.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        scrollProgressText.setText(ssb);
    }


    // 每秒累计实际观看时长，暂停时不计
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        // Counting is driven by the paused flag, which onPlayPause sets and onPlayResume and
        // startTimer clear; stopTimer ends the ticks altogether.
        @Override
        public void handleMessage(Message msg) {
            if (!paused) {
                realTimerLen++;
                Logger.debug("Timer", "realTimerLen:" + realTimerLen);
            } else {
                Logger.debug("Timer", "Timer is pause , realTimerLen = " + realTimerLen);
            }
        }
    };

}

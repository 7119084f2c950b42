/*
 * Plays back a recorded class as two ijkplayer streams kept in step, a camera video and a
 * courseware board video, alongside a replayed chat feed. The live view is the clock: a Handler
 * ticks updateProgress once a second, which reads the live position into mNow, updates the time
 * label and seek bar, reveals chat messages up to that moment, and seeks, pauses or starts the
 * board view using the start-time offset mDiff. Both players must report prepared before play()
 * runs, and buffering on either one pauses both until neither is buffering. A single popup window
 * holds the control bar and a loading spinner. The activity saves the playback position per user
 * and room on pause and reports a watched percentage when it finishes.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.KDKTBaseActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.presenter.room.IReplayRoom;
import com.iflytek.elpmobile.pocketplayer.presenter.room.LiveRoomPresenter;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.view.LoadingAnimationView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements the click and seek bar callbacks itself; the popup window registers the activity as
 * the listener for its back, root, play/pause and seek bar views.
 */
public class KDKTReplayActivity extends KDKTBaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Sender categories stored in ChartBean.fromtype; ChartAdapter picks the row layout and prefix
     * from them, and markAssistants can turn a STUDENT into an ASSISTANT after the assistant ID
     * list arrives.
     */
    public static final int CHART_TYPE_ME = 70;
    public static final int CHART_TYPE_STUDENT = 71;
    public static final int CHART_TYPE_TEACHER = 72;
    public static final int CHART_TYPE_SYSTEM_ME = 73;
    public static final int CHART_TYPE_SYSTEM_ROOM = 74;
    public static final int CHART_TYPE_HISTORY = 75;
    public static final int CHART_TYPE_ASSISTANT = 76;

    /**
     * handler计算视频时间
     */
    private Handler mProgressHandler;

    /**
     * 背景蒙版
     */
    private View mVideoBackground;

    /**
     * 视频loading
     */
    private ImageView mVideoLoading;

    /**
     * 加载动画View
     */
    private LoadingAnimationView mLoadingAnimationView;

    /**
     * 直播视频View
     */
    private IjkVideoView mLivingView;

    /**
     * 课件视频View
     */
    private IjkVideoView mBoardView;

    /**
     * 回播直播详细信息
     */
    private KDKTManager.ReplayInfo mLiveInfo;

    /**
     * 回播课件详细信息
     */
    private KDKTManager.ReplayInfo mBoardInfo;

    /**
     * 当前视频播放时间
     */
    private long mNow;

    /**
     * 直播视频总时长
     */
    private long mDuration;

    /**
     * 学生直播和课件之间的时间误差
     */
    private int mDiff;

    /**
     * 课件是否在缓冲中
     */
    private boolean isBoardBuffing = false;

    /**
     * 直播是否在缓冲中
     */
    private boolean isViewBuffing = false;

    /**
     * 上次播放的时间
     */
    private int mPlayTime = 0;

    /**
     * Loading覆盖的布局(用于控制开始的全屏loading)
     */
    private View mLaodingLayout;


    /**
     * 聊天列表
     */
    private ListView lvChart;
    /**
     * Full parsed chat history; filled once from the IM JSON file and afterwards changed only by
     * markAssistants.
     */
    private ArrayList<ChartBean> mChartList;
    /**
     * Subset the adapter shows: messages whose timestamp lies between the live start and the
     * current play position; cleared on seeks and whenever the position reads zero.
     */
    private ArrayList<ChartBean> mPlayChartList;
    private ChartAdapter mChartAdapter;

    /**
     * 父布局
     */
    private View mParent;

    /**
     * 请求网络框架
     */
    private LiveRoomPresenter mPresenter;

    /**
     * 返回按钮
     */
    private ImageView mBackButton;


    /**
     * 是否拖动到了新的位置
     */
    private boolean mSeekTo = false;

    /**
     * 是否第一次播放视频
     */
    private boolean isFirstPlay = true;

    /**
     * 是暂停状态
     */
    private boolean isPause = false;

    /**
     * 是否是播放结束状态
     */
    private boolean isStop = false;

    /**
     * 白板是否是停止状态
     */
    private boolean isBoardCompleted = false;

    /**
     * 换源前后的时间是否对齐
     */
    private boolean isAlign = true;

    /**
     * 白板是否已经seek跳转
     */
    private boolean isBoardSeek = false;

    /**
     * 记录上次播放的key
     */
    private String mVideoKey;

    /**=======================================接口数据获取=====================================*/

    /**
     * 助教ID列表
     */
    private List<String> mList = Collections.synchronizedList(new ArrayList<String>());

    /**
     * 助教ID获取回调
     */
    private IReplayRoom mIReplayRoom = new IReplayRoom() {
        // This may run before or after the chat file has been parsed, so both paths call
        // markAssistants; the hop to the UI thread is needed because the adapter is notified
        // there.
        @Override
        public void setAssistantList(List<String> assistantList) {
            // A null or empty list leaves existing roles unchanged.
            if (assistantList != null && assistantList.size() > 0) {
                mList.addAll(assistantList);
                KDKTReplayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        markAssistants();
                    }
                });
            }
        }
    };

    /**
     * 根据助教ID列表更新聊天身份
     */
    private void markAssistants() {
        // Only STUDENT entries are promoted; ME and TEACHER roles stay as they are even if the
        // same ID is also in the assistant list.
        for (ChartBean bean : mChartList) {
            if (bean.fromtype == CHART_TYPE_STUDENT && mList.contains(bean.id)) {
                bean.fromtype = CHART_TYPE_ASSISTANT;
            }
        }
        mChartAdapter.notifyDataSetChanged();
    }
    /**
     * 自定义弹出window
     */
    private ShadowPopupWindow mPopupWindow;
    private static final int TIME_CONTROL_LAYOUT_SHOW = 5000;
    private ImageView mIvAction;

    static {
        // Runs once when the class is loaded, so the native player libraries are in place before
        // any IjkVideoView in this activity opens a stream.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * Keeps the screen awake during playback and hides the status bar; called from bindLayout so
     * the flags are set when the layout is bound.
     */
    private void setSystemUiVisibilityAndFullScreen() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,//全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
    }

    @Override
    public int bindLayout() {
        setSystemUiVisibilityAndFullScreen();
        return R.layout.kdkt_activity_replay;
    }

    @Override
    protected void onPause() {
        // Progress is saved before the base class pauses, so a later launch with the same user,
        // room and attachment resumes near this point.
        savePlayTime();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops both players and both handler loops before the base class tears the activity down.
        releaseIjkPlayer();
        super.onDestroy();
    }

    /**
     * 收起loading
     */
    private void dissmissLoadingView() {
        // mLaodingLayout and mParent are looked up in initView right after mLoadingAnimationView,
        // so the null check on the animation view covers all three.
        if (mLoadingAnimationView != null) {
            mLoadingAnimationView.stopAnimation();
            mLaodingLayout.setVisibility(View.GONE);
            mParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters here: the popup window is created first because its constructor fills
     * mTvProgressTotal, mSbProgress and mIvAction, which are used below and by play(); the two
     * replay infos are read before alignPosition needs their start times; listeners are set before
     * playback is requested.
     */
    @Override
    public void initView(Bundle bundle) {
        /**初始化popupWindow*/
        mPopupWindow = new ShadowPopupWindow(this);
        mVideoLoading = (ImageView) findViewById(R.id.video_loading);
        mLiveInfo = KDKTManager.getInstance().getLiveVideo();
        mBoardInfo = KDKTManager.getInstance().getBoardVideo();
        // mDiff must be known before any prepared callback, since both callbacks branch on it.
        alignPosition();
        mVideoBackground = findViewById(R.id.video_background);
        // Drives two loops on the main thread: what 1 polls the server every 30 seconds from
        // startup until release, and what 0 is the one-second progress tick that updateProgress
        // reschedules and that pause, stop and buffing cancel.
        mProgressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // 30s调用一次轮询接口
                    mPresenter.pollWatchVod(KDKTManager.getInstance().roomId, KDKTManager.getInstance().userId,
                            String.valueOf(KDKTManager.getInstance().roomAttachId), KDKTManager.getInstance().t, KDKTManager.getInstance().mToken);
                    // Rescheduling inside the handler keeps the poll running until
                    // releaseIjkPlayer removes message 1.
                    mProgressHandler.sendEmptyMessageDelayed(1, 30000);
                } else {
                    updateProgress();
                }
            }
        };
        mLoadingAnimationView = (LoadingAnimationView) findViewById(R.id.v_loading);
        mLoadingAnimationView.setTextLoadText(R.string.kdkt_loading_text);
        mParent = findViewById(R.id.replay_parent);
        mLaodingLayout = findViewById(R.id.laoding_layout);
        mLoadingAnimationView.startAnimation();

        mBackButton = (ImageView) findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);

        mVForClick = findViewById(R.id.v_for_click);
        mVForClick.setOnClickListener(this);

        mLivingView = (IjkVideoView) findViewById(R.id.replay_live_view);
        // The stream is only opened when a URL is present.
        if (!TextUtils.isEmpty(mLiveInfo.url)) {
            mLivingView.setVideoPath(mLiveInfo.url);
        }
        /**设置时间*/
        mTvProgressTotal.setText(ms2min(mLiveInfo.duration));

        // The live stream ending ends the whole replay: stop(true) pauses both views and sets
        // isStop, so the next play() starts over from zero.
        mLivingView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                stop(true);
            }
        });

        mBoardView = (IjkVideoView) findViewById(R.id.replay_board_view);
        if (!TextUtils.isEmpty(mBoardInfo.url)) {
            mBoardView.setVideoPath(mBoardInfo.url);
        }

        // Centres the board video inside its FrameLayout parent.
        FrameLayout.LayoutParams boardParams = (FrameLayout.LayoutParams) mBoardView.getLayoutParams();
        boardParams.gravity = Gravity.CENTER;
        mBoardView.setLayoutParams(boardParams);

        // The board may finish earlier than the live stream; flagging it keeps play() from
        // restarting it. A completion that arrives after stop() is ignored so the flag stays
        // cleared for the next run.
        mBoardView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (!isStop) {
                    isBoardCompleted = true;
                }
            }
        });

        // Listeners are attached before playback is requested; the prepared callbacks later read
        // mPlayTime, which is loaded further down in this method.
        prepareVideoAndWhiteBoard();
        lvChart = (ListView) findViewById(R.id.replay_lv_chart);
        mChartList = new ArrayList<>();
        mPlayChartList = new ArrayList<>();
        mChartAdapter = new ChartAdapter();
        lvChart.setAdapter(mChartAdapter);
        /**添加轮询接口*/
        mPresenter = new LiveRoomPresenter(this, null);
        // The assistant callback is registered before the request, so the answer has a listener to
        // reach.
        mPresenter.setIReplayRoom(mIReplayRoom);
        mPresenter.getAssistantList(KDKTManager.getInstance().userId, KDKTManager.getInstance().roomId);
        // Starts the 30 second poll at once.
        mProgressHandler.sendEmptyMessage(1);
        // Key for the saved position is plain string concatenation of user ID, room ID and
        // attachment ID, e.g. "u1" + "r2" + 3 gives "u1r23".
        mVideoKey = KDKTManager.getInstance().userId +
                KDKTManager.getInstance().roomId +
                KDKTManager.getInstance().roomAttachId;
        mPlayTime = getPlayTime();
        // The URL itself is not read here; getReplayIM reads its JSON from a local file path.
        if (KDKTManager.getInstance().mImDownLoadUrl != null && !"".equals(KDKTManager.getInstance().mImDownLoadUrl)) {
            getReplayIM();
        }

    }

    /**
     * 回传已回访的结果给上层
     */
    private void setResultOnFinish() {
        // Integer math: mNow 45000 and mDuration 180000 give 100*45000/180000 = 25, sent as "25".
        // If mDuration is still 0 because the live view never prepared, the long division throws
        // ArithmeticException, the catch swallows it and no result intent is set.
        try {
            Intent intent = new Intent();
            intent.putExtra("id", KDKTManager.getInstance().roomAttachId);
            intent.putExtra("percent", String.valueOf(100 * mNow / mDuration));
            setResult(Activity.RESULT_OK, intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Logout and finish happen whether or not the result was set.
        mPresenter.vodLogout(
                KDKTManager.getInstance().roomId,
                KDKTManager.getInstance().userId,
                String.valueOf(KDKTManager.getInstance().roomAttachId),
                KDKTManager.getInstance().t,
                KDKTManager.getInstance().mToken);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same result and logout path as the on-screen back
        // buttons.
        setResultOnFinish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // mIvBack lives in the popup's control bar and mBackButton in the activity layout; both
        // end the replay the same way.
        if (v == mIvBack || v == mBackButton) {
            setResultOnFinish();
        } else if (v == mVForClick) {  //蒙层
            // Tapping the overlay toggles the control bar; the popup window itself closes only
            // once the spinner is also hidden.
            if (mPopupWindow.isControllShown()) {
                mPopupWindow.dismissControl();
            } else {
                sendMsgToControl();
                mPopupWindow.showControl(mParent);
            }
        } else if (v == mRootPopView) {
            // Taps on the popup's root view toggle the same way, so a tap anywhere on the shown
            // popup hides the bar.
            if (mPopupWindow.isControllShown()) {
                mPopupWindow.dismissControl();
            } else {
                sendMsgToControl();
                mPopupWindow.showControl(mParent);
            }
        } else if (v == mRlAction) {
            sendMsgToControl();
            // The action button flips on isPause, which stop() also sets, so after the end a tap
            // calls play() and restarts from the beginning.
            if (isPause) {
                play();
            } else {
                pause();
            }
        }

    }


    private void sendMsgToControl() {
    }

    /**
     * Formats milliseconds as minutes and zero-padded seconds: 125000 ms gives sec 125, min 2,
     * second 5, so "2:05". Minutes are not folded into hours, so 3725000 ms reads "62:05".
     */
    private String ms2min(long ms) {
        long sec = ms / 1000;
        long min = sec / 60;
        long second = sec % 60;

        if (second < 10) {
            return min + ":0" + second;
        } else {
            return min + ":" + second;
        }
    }

    /**
     * 释放播放器资源
     */
    private void releaseIjkPlayer() {
        // Removing both message codes stops the progress tick and the server poll so neither
        // touches released views.
        mProgressHandler.removeMessages(0);
        mProgressHandler.removeMessages(1);
        mLivingView.stopPlayback();
        mLivingView.release(true);
        mLivingView.stopBackgroundPlay();
        mBoardView.stopPlayback();
        mBoardView.release(true);
        mBoardView.stopBackgroundPlay();
        // Pairs with native_profileBegin in the static block.
        IjkMediaPlayer.native_profileEnd();
        /**退出回访*/
        KDKTManager.getInstance().quitReplay();
    }

    /**
     * 播放视频
     */
    private void play() {
        // After stop() the live view rewinds to 0; the board rewinds only when both streams
        // started together, otherwise updateProgress realigns it from mDiff as the live position
        // advances.
        if (isStop) { //  如果当前是播放结束的状态，那么需要设置播放时间重头开始
            mLivingView.seekTo(0);
            if (mDiff == 0) {
                mBoardView.seekTo(0);
            }
        }
        mVideoBackground.setVisibility(View.GONE);
        mVideoLoading.setVisibility(View.GONE);
        // The isPlaying checks avoid restarting a view that already runs, e.g. when play() is
        // called again after a seek.
        if (!mLivingView.isPlaying()) {
            mLivingView.start();
        }
        // A board that has already completed is left alone.
        if (!mBoardView.isPlaying() && !isBoardCompleted) {
            mBoardView.start();
        }
        mIvAction.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_pause));
        isPause = false;
        isStop = false;
        // Starts the one-second tick chain at once instead of waiting for the first message.
        updateProgress();
    }

    /**
     * 暂停视频
     */
    private void pause() {
        // Hides the spinner, since a paused stream no longer waits for data; removing message 0
        // freezes the time label and seek bar.
        if (mPopupWindow != null) {
            mPopupWindow.dismissProgress();
        }
        mLivingView.pause();
        mBoardView.pause();
        mIvAction.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_play));
        isPause = true;
        mProgressHandler.removeMessages(0);
    }

    /**
     * 停止播放
     */
    private void stop(boolean isLiving) {
        if (mPopupWindow != null) {
            mPopupWindow.dismissProgress();
        }
        mPlayTime = 0;
        // Both isStop and isPause are set: the action button then calls play(), which sees isStop
        // and seeks back to zero.
        isStop = true;
        isPause = true;
        isBoardCompleted = false;
        // Clearing isBoardSeek lets updateProgress seek the board to mDiff once more on the next
        // pass through position 0; isFirstPlay false enables that branch.
        isBoardSeek = false;
        isFirstPlay = false;
        dismissVideoLoading(isLiving);
        mLivingView.pause();
        mBoardView.pause();
        mIvAction.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_play));
        mProgressHandler.removeMessages(0);
    }

    /**
     * 视频缓冲
     */
    private void buffing() {
        // Pausing both views when either one stalls keeps them in step; the info listeners call
        // play() again once neither is buffering.
        mLivingView.pause();
        mBoardView.pause();
        mProgressHandler.removeMessages(0);
    }

    /**
     * 设置进度条
     */
    private void updateSeekBar() {
        // Converts to doubles before dividing so the fraction isn't truncated to 0: mNow 30000 and
        // mDuration 120000 give 0.25, then 25. mDuration is set in the live prepared callback
        // before play() first reaches this method.
        int progress = (int) ((Double.valueOf(mNow) / Double.valueOf(mDuration)) * 100);
        mSbProgress.setProgress(progress);
    }

    /**
     * 记录两个视频是否就绪
     */
    private boolean videoAlready = false;
    /**
     * Each flag is set once by its prepared listener; the guards there ignore repeat prepared
     * events so the initial seek and play happen only once.
     */
    private boolean boardAlready = false;

    /**
     * 两个视频都就绪，开始播放视频
     */
    private void allPrepared() {
        // Whichever stream prepares second triggers play(); the first one only records that it is
        // ready.
        if (videoAlready && boardAlready) {
            Log.e("KDKTReplay","------->"+(System.currentTimeMillis()-temp));
            play();
        }
    }

    /**
     * 计算课件和直播之间的时间误差，并根据正负值确定谁等谁走
     */
    private void alignPosition() {
        // Positive mDiff means the live stream started later, so board position = live position +
        // mDiff: live start 10000 and board start 4000 give 6000, and live 0 maps to board 6000.
        // Negative means the board started later and must wait: live 4000 and board 10000 give
        // -6000, so the board stays paused until the live reaches 6000, then plays at mNow - 6000.
        mDiff = (int) (mLiveInfo.startTime - mBoardInfo.startTime);
    }

    /**
     * 是否是第一次缓冲完成
     */
    private boolean videoFirstBuffing = false;
    /**
     * Set after each stream's first buffering end; dismissVideoLoading waits for both before
     * removing the full-screen loading layer.
     */
    private boolean boardFirstBuffing = false;

    /**
     * Time preparation began, used only for the log in allPrepared.
     */
    long temp;

    /**
     * 准备视频以及课件
     */
    private void prepareVideoAndWhiteBoard() {
        temp = System.currentTimeMillis();
        mLivingView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (!videoAlready) {
                    videoAlready = true;
                    // mDuration comes from the player rather than mLiveInfo.duration, which only
                    // feeds the total-time label.
                    mDuration = mp.getDuration();
                    // Resumes at the saved position, or 0 when nothing was saved.
                    mLivingView.seekTo(mPlayTime);

                    /**需要判断是否需要同步**/
                    if (mDiff > 0) { // 说明课件需要跳转视频的时间
                        // Marks the board as already aligned so updateProgress doesn't seek it
                        // again at position 0.
                        isBoardSeek = true;
                        // Clamps to the board's last millisecond: saved 50000, mDiff 6000 and
                        // board duration 52000 give 56000 > 52000, so 51999.
                        int position = mPlayTime + mDiff > (int) mBoardInfo.duration ? (int) mBoardInfo.duration - 1 : mPlayTime + mDiff;
                        mBoardView.seekTo(position);
                        // The live view is held until play() from allPrepared starts both
                        // together.
                        mLivingView.pause();
                    }
                    allPrepared();
                }
            }
        });
        mBoardView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (!boardAlready) {
                    boardAlready = true;
                    // Only when the board started later and the live has not yet reached the
                    // offset; mNow is normally 0 here, so any negative offset pauses the board.
                    // play() then starts it anyway, and the updateProgress it calls pauses it
                    // again on the same pass.
                    if (mLiveInfo.startTime < mBoardInfo.startTime && mDiff < 0 && mNow < Math.abs(mDiff)) { // 这时候课件需要等学生，直接暂停
                        // 需要暂停
                        mBoardView.pause();
                    }
                    allPrepared();
                }
            }
        });
        mLivingView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Once the replay has ended, any info event only clears the loading state instead
                // of pausing or resuming.
                if (isStop) {
                    dismissVideoLoading(true);
                } else {
                    switch (what) {
                        case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            Log.e("KDKTReplay", " mLivingView MEDIA_INFO_BUFFERING_START------------>");
                            // The flag is set before buffing() and showVideoLoading so the spinner
                            // stays up until both this stream and the board have reported
                            // BUFFERING_END.
                            isViewBuffing = true;
                            buffing();
                            showVideoLoading();
                            break;
                        case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            Log.e("KDKTReplay", " mLivingView MEDIA_INFO_BUFFERING_END------------>");
                            isViewBuffing = false;
                            if (!videoFirstBuffing) { // 第一次缓冲完成
                                videoFirstBuffing = true;
                            }
                            dismissVideoLoading(true);
                            // Resumes only when neither stream is still buffering and the user
                            // hasn't paused, so a stall on one stream holds both.
                            if (!isViewBuffing && !isBoardBuffing &&!isPause) {
                                play();
                            }
                            break;
                        default:
                            break;
                    }
                }

                return false;
            }
        });
        mBoardView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (isStop) {
                    dismissVideoLoading(true);
                } else {
                    switch (what) {
                        case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            Log.e("KDKTReplay", " mBoardView MEDIA_INFO_BUFFERING_START------------>");
                            isBoardBuffing = true;
                            buffing();
                            showVideoLoading();
                            break;
                        case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            Log.e("KDKTReplay", " mBoardView MEDIA_INFO_BUFFERING_END------------>");
                            isBoardBuffing = false;
                            if (!boardFirstBuffing) {
                                boardFirstBuffing = true;
                            }
                            // Mirrors the live listener, using the board's own buffering flags.
                            dismissVideoLoading(false);
                            if (!isViewBuffing && !isBoardBuffing && !isPause) {
                                play();
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 显示加载loading
     */
    private void showVideoLoading() {
        // While isAlign is true the full-screen loading layer is still up, so the centre spinner
        // popup is skipped.
        if (mPopupWindow != null && !isAlign) {
            /**显示中间的loading**/
            mPopupWindow.showProgress(mParent);
        }
    }

    /**
     * 隐藏加载loading
     *
     * @param isLiving 是否是直播视频
     */
    private void dismissVideoLoading(boolean isLiving) {
        // The spinner hides only once neither stream is buffering.
        if (!isBoardBuffing && !isViewBuffing) {
            if (mPopupWindow != null) {
                mPopupWindow.dismissProgress();
            }
        }
        if (!isBoardBuffing && !isViewBuffing) {
            // First time both streams have finished buffering: the startup loading layer is
            // removed and isAlign drops to false for good, letting later stalls use the popup
            // spinner.
            if (isAlign && boardFirstBuffing && videoFirstBuffing) {
                dissmissLoadingView();
                isAlign = false;
            }
        }
    }

    /**
     * 更新回放时间轴
     */
    private void updateProgress() {
        // The live view's position is the single clock; the board is steered from it below.
        mNow = mLivingView.getCurrentPosition();
        mTvProgressNow.setText(ms2min(mNow));
        updateSeekBar();
        updateChartList();
        // Schedules the next tick one second later; because play() also calls this method
        // directly, pause, stop and buffing remove message 0 to end the chain.
        mProgressHandler.sendEmptyMessageDelayed(0, 1000);
        // Position 0 means a fresh start or a restart after stop(): shown chat is cleared, and on
        // a restart with a positive offset the board is seeked to mDiff once, but only when the
        // board ends after the live stream.
        if (mNow == 0) {
            mPlayChartList.clear();
            mChartAdapter.notifyDataSetChanged();
            if (!isFirstPlay && mDiff > 0) {
                if (mBoardInfo.endTime > mLiveInfo.endTime) {
                    if (!isBoardSeek) {
                        isBoardSeek = true;
                        mBoardView.seekTo(mDiff);
                    }
                }
            }
        }

        // 课件跳转逻辑
        if (mDiff < 0 && mNow < Math.abs(mDiff)) { // 这时候课件需要等学生
            // Negative offset and the live not yet at the board's start: keep the board paused and
            // re-arm mSeekTo so the jump happens when the live crosses the offset.
            mSeekTo = false;
            mBoardView.pause();
        } else if (mDiff < 0 && mNow >= Math.abs(mDiff)) {
            // The first tick at or past the offset seeks the board to mNow + mDiff and starts it;
            // e.g. mDiff -6000 and mNow 6400 put the board at 400.
            if (!mSeekTo) { // 跳转位置
                mSeekTo = true;
                mBoardView.seekTo((int) (mNow + mDiff));
                mBoardView.start();
            }
        }
    }

    /**
     * bean.time is the message timestamp times 1000, compared with the live start: live start
     * 1000000 and mNow 5000 reveal messages timed 1000000 to 1005000. contains() uses
     * ChartBean.equals, so entries already shown are skipped. Shown messages stay until a seek or
     * a return to position 0 clears the list.
     */
    private void updateChartList() {
        for (int i = 0; i < mChartList.size(); i++) {
            ChartBean bean = mChartList.get(i);
            if (bean.time >= mLiveInfo.startTime && bean.time <= mNow + mLiveInfo.startTime) {
                if (!mPlayChartList.contains(bean)) {
                    mPlayChartList.add(bean);
                    mChartAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires on every progress change, including the tick's own setProgress; getReplayIM does
        // nothing once mChartList holds messages, so this only retries a load that produced no
        // messages.
        getReplayIM();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeks both players to the chosen percentage: progress 37 of a 123456 ms video gives
     * 37*123456/100 = 45678, rounded down to a multiple of 10 as 45670. The board goes to 45670 +
     * mDiff, clamped to its last millisecond.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        showVideoLoading();
        int progress = seekBar.getProgress();
        int duration = mLivingView.getDuration();
        int position = progress * duration / 100;
        int diff = position % 10;
        position = position - diff;
        mLivingView.seekTo(position);
        int boardPos = mDiff + position > (int) mBoardInfo.duration ? (int) mBoardInfo.duration - 1 : mDiff + position;
        mBoardView.seekTo(boardPos);
        seekBar.setProgress(progress);
        // Shown chat is cleared so updateChartList rebuilds it for the new position on the next
        // tick.
        mPlayChartList.clear();
        mChartAdapter.notifyDataSetChanged();
        // Playback resumes even if the user had paused before dragging.
        play();
        sendMsgToControl();
    }

    /**
     * 获取其他的组件
     */
    private View mIvBack;   //返回按钮
    /**
     * Transparent overlay in the activity layout whose taps toggle the control bar.
     */
    private View mVForClick;  //点击蒙层
    /**
     * The remaining views here belong to the popup's layout and are assigned in the
     * ShadowPopupWindow constructor.
     */
    private View mRootPopView;
    private TextView mTvProgressTotal;
    private TextView mTvProgressNow;
    private RelativeLayout mRlSetting; //工具条组件
    private RelativeLayout mRlAction;
    private SeekBar mSbProgress;
    private TextView mTvTitle;

    /**
     * 自定义泡泡组件
     */
    class ShadowPopupWindow extends PopupWindow {
        /**
         * One popup serves two overlays, the progress spinner (mProgressLayout) and the control
         * bar (mRlSetting); each dismiss method hides its own part and closes the window only when
         * the other part isn't visible.
         */
        private View mProgressLayout;
        private Animation mRotateAnimation;
        private ImageView mLoadingImage;

        /**
         * Full-screen, focusable and with a transparent background, so it sits over the video; the
         * constructor also fills the activity's control fields and registers the activity as their
         * listener.
         */
        public ShadowPopupWindow(Context context) {
            super(context);
            setFocusable(true);
            setOutsideTouchable(true);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view = View.inflate(context, R.layout.kdkt_popupwindow_shadow, null);
            setContentView(view);
            mProgressLayout = view.findViewById(R.id.progress_layout);
            mRlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting_bg);
            mRootPopView = view.findViewById(R.id.pop_root);
            mRootPopView.setOnClickListener(KDKTReplayActivity.this);
            mIvBack = view.findViewById(R.id.iv_back);
            mIvBack.setOnClickListener(KDKTReplayActivity.this);
            mTvTitle = (TextView) view.findViewById(R.id.tv_liveroom_title);
            mTvTitle.setText(KDKTManager.getInstance().roomAttachName);

            mSbProgress = (SeekBar) view.findViewById(R.id.sb_progress);
            mSbProgress.getLayoutParams().width = OSUtils.pixelAdaptive(920f);
            mSbProgress.setOnSeekBarChangeListener(KDKTReplayActivity.this);

            mRlAction = (RelativeLayout) view.findViewById(R.id.rl_bar_action);
            mRlAction.setOnClickListener(KDKTReplayActivity.this);
            mIvAction = (ImageView) view.findViewById(R.id.iv_bar_action);

            mTvProgressTotal = (TextView) view.findViewById(R.id.tv_progress_total);
            mTvProgressNow = (TextView) view.findViewById(R.id.tv_progress_now);

            /**图标设置动画**/
            mRotateAnimation = new RotateAnimation(0f, 720f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // Spinner turns two full rotations every 1200 ms at constant speed, repeating until
            // clearAnimation in dismissProgress.
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
            mRotateAnimation.setDuration(1200);
            // 无限循环  
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            // 动画的重复模式
            mRotateAnimation.setRepeatMode(Animation.RESTART);

            mLoadingImage = (ImageView) view.findViewById(R.id.replay_loading);
        }

        /**
         * Opens the window centred on the given view if needed and shows the spinner; the control
         * bar keeps whatever visibility it had.
         */
        public void showProgress(View view) {
            if (!isShowing())
                showAtLocation(view, Gravity.CENTER, 0, 0);
            mProgressLayout.setVisibility(View.VISIBLE);
            // 开启动画 
            mLoadingImage.setAnimation(mRotateAnimation);
        }

        /**
         * isShown is true only when the bar and its parents are visible, so the window closes when
         * the bar is hidden.
         */
        public void dismissProgress() {
            // 关闭动画
            mLoadingImage.clearAnimation();
            mProgressLayout.setVisibility(View.GONE);
            if (!mRlSetting.isShown()) {
                dismiss();
            }
        }

        public void dismissControl() {
            mRlSetting.setVisibility(View.GONE);
            if (!mProgressLayout.isShown()) {
                dismiss();
            }
        }

        /**
         * Shows the bar and opens the window if it was closed; the spinner keeps its current
         * state.
         */
        public void showControl(View view) {
            mRlSetting.setVisibility(View.VISIBLE);
            if (!isShowing())
                showAtLocation(view, Gravity.CENTER, 0, 0);
        }

        private boolean isControllShown() {
            return mRlSetting.isShown();
        }
    }

    /**
     * Handler
     */
    private class UIHandler extends Handler {
        static final int MSG_HIDE_CONTROL_LAYOUT = 0;

        /**
         * Holds the activity weakly so a pending message does not keep it alive; the only message
         * hides the control bar if it is showing.
         */
        private WeakReference<KDKTReplayActivity> mView;

        UIHandler(KDKTReplayActivity view) {
            mView = new WeakReference<KDKTReplayActivity>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            KDKTReplayActivity view = mView.get();
            if (view != null) {
                switch (msg.what) {
                    case MSG_HIDE_CONTROL_LAYOUT:
                        if (view.mPopupWindow.isControllShown()) {
                            view.mPopupWindow.dismissControl();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * 聊天列表
     */
    private class ChartAdapter extends BaseAdapter {

        /**
         * Created on the first inflate and reused afterwards.
         */
        private LayoutInflater mLayoutInflater;

        @Override
        public int getCount() {
            return mPlayChartList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPlayChartList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                mLayoutInflater = LayoutInflater.from(KDKTReplayActivity.this);
                convertView = mLayoutInflater.inflate(R.layout.kdkt_item_chart_content, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.chartContent = (TextView) convertView.findViewById(R.id.chart_item_tv_content);
                viewHolder.chartSystem = (TextView) convertView.findViewById(R.id.chart_item_tv_system);
                viewHolder.chartHistory = (LinearLayout) convertView.findViewById(R.id.chart_item_ll_history);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The first row gets a larger top margin on its content text (px16 versus px8); the
            // system text uses px16 either way. Margins are set on every bind because rows are
            // recycled.
            if (position == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.chartContent.getLayoutParams();
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.px16);
                viewHolder.chartContent.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.chartSystem.getLayoutParams();
                layoutParams1.topMargin = (int) getResources().getDimension(R.dimen.px16);
                viewHolder.chartSystem.setLayoutParams(layoutParams1);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.chartContent.getLayoutParams();
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.px8);
                viewHolder.chartContent.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.chartSystem.getLayoutParams();
                layoutParams1.topMargin = (int) getResources().getDimension(R.dimen.px16);
                viewHolder.chartSystem.setLayoutParams(layoutParams1);
            }
            ChartBean bean = mPlayChartList.get(position);
            // History rows show only the history layout; system rows show mute or unmute text for
            // the user (SYSTEM_ME) or the whole room (SYSTEM_ROOM), chosen by bean.open.
            if (bean.fromtype == CHART_TYPE_HISTORY) {
                viewHolder.chartSystem.setVisibility(View.GONE);
                viewHolder.chartContent.setVisibility(View.GONE);
                viewHolder.chartHistory.setVisibility(View.VISIBLE);
            } else if (bean.fromtype == CHART_TYPE_SYSTEM_ME || bean.fromtype == CHART_TYPE_SYSTEM_ROOM) {
                viewHolder.chartSystem.setVisibility(View.VISIBLE);
                viewHolder.chartContent.setVisibility(View.GONE);
                viewHolder.chartHistory.setVisibility(View.GONE);
                if (bean.fromtype == CHART_TYPE_SYSTEM_ME) {
                    if (bean.open) {
                        viewHolder.chartSystem.setText("你已被解除禁言");
                    } else {
                        viewHolder.chartSystem.setText("你已被禁言");
                    }
                } else {
                    if (bean.open) {
                        viewHolder.chartSystem.setText("全员禁言已解除");
                    } else {
                        viewHolder.chartSystem.setText("全员禁言已开启");
                    }
                }
            } else {
                viewHolder.chartSystem.setVisibility(View.GONE);
                viewHolder.chartContent.setVisibility(View.VISIBLE);
                viewHolder.chartHistory.setVisibility(View.GONE);
                // ME and STUDENT rows are built as HTML with a grey sender prefix; user text is
                // escaped first so characters such as < or & display literally.
                if (bean.fromtype == CHART_TYPE_ME) {
                    // 聊天内容需转义，避免被当作HTML解析
                    String content = "<font color='#A2A7AC'>我: </font><font color='#000000'>" + htmlEscape(bean.content) + "</font>";
                    viewHolder.chartContent.setText(Html.fromHtml(content));
                } else if (bean.fromtype == CHART_TYPE_STUDENT) {
                    String content = "<font color='#A2A7AC'>" + htmlEscape(bean.nickName) + ": </font><font color='#000000'>" + htmlEscape(bean.content) + "</font>";
                    viewHolder.chartContent.setText(Html.fromHtml(content));
                } else if (bean.fromtype == CHART_TYPE_TEACHER) {
                    // Teacher and assistant rows use a plain string with a tag prefix and one
                    // colour for the whole line.
                    viewHolder.chartContent.setTextColor(Color.parseColor("#05C1AE"));
                    viewHolder.chartContent.setText("[老师]" + bean.nickName + ": " + bean.content);
                } else if (bean.fromtype == CHART_TYPE_ASSISTANT) {
                    viewHolder.chartContent.setTextColor(Color.parseColor("#F5A623"));
                    viewHolder.chartContent.setText("[助教]" + bean.nickName + ": " + bean.content);
                }
            }
            return convertView;
        }

        /**
         * A null string renders as the word "null", the same text plain string concatenation
         * produces for null in the teacher and assistant branches.
         */
        private String htmlEscape(String text) {
            return text == null ? "null" : TextUtils.htmlEncode(text);
        }

        class ViewHolder {
            private TextView chartContent;
            private TextView chartSystem;
            private LinearLayout chartHistory;
        }
    }

    /**
     * One chat message; time holds milliseconds, derived from the file's timestamp in seconds.
     */
    public static class ChartBean {
        public String id;
        public long time;
        public String content;
        public String nickName; // 昵称
        public int fromtype;
        public boolean open;
        public long msgSeq; // 消息序号

        /**
         * The sender's account id.
         */
        public String getChartPersonId() {
            return id;
        }

        /**
         * Equality uses only sender id and time, so two messages from one sender with the same
         * stored timestamp count as one for the contains() checks in updateChartList and only the
         * first is shown. Content, type and sequence number are not compared.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ChartBean chartBean = (ChartBean) o;

            if (time != chartBean.time) return false;
            if (!TextUtils.equals(id, chartBean.id)) return false;

            return true;
        }
    }



    /**
     * 保存播放进度信息
     */
    private void savePlayTime() {
        // Derived from the seek bar, so it is rounded to whole percent: progress 25 of a 180000 ms
        // video stores 45000. commit writes synchronously before onPause continues.
        mPlayTime = mSbProgress.getProgress() * mLivingView.getDuration() / 100;
        SharedPreferences sharedPreferences = getSharedPreferences("kdkt_play_time", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putInt(mVideoKey, mPlayTime);
        editor.commit();//提交修改
    }

    /**
     * 获取上次的播放进度信息
     */
    private int getPlayTime() {
        // Returns 0 when this key was never saved, which starts playback at the beginning.
        SharedPreferences sharedPreferences = getSharedPreferences("kdkt_play_time", Activity.MODE_PRIVATE);
        int time = sharedPreferences.getInt(mVideoKey, 0);
        return time;
    }


    //----------------------------------------------------------------------im聊天数据获取------------------------------------------------------------------------//

    /**
     * 获取IM聊天数据
     */
    private void getReplayIM() {
        /**
         * 文件读取
         */
        if (mChartList.size() <= 0) {
            // Loads only while the list is empty, so repeated calls from onProgressChanged do
            // nothing after a successful load. Parsing runs on a new thread, and the result is
            // swapped in on the UI thread because the adapter reads mChartList there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String jsonString = readFile("/storage/emulated/0/download/kdkt_im.json");
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            final ArrayList<ChartBean> list = new ArrayList<ChartBean>();
                            JSONArray jsonArray = new JSONArray(jsonString);
                            JSONObject jsonObject = null;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                String type = jsonObject.optString("msgType");
                                // Only text messages are kept; other message types are skipped.
                                if ("TIMTextElem".equals(type)) {
                                    ChartBean chartBean = new ChartBean();
                                    // Seconds become milliseconds, e.g. 1500 becomes 1500000,
                                    // matching the comparisons in updateChartList.
                                    chartBean.time = jsonObject.optLong("msgTimeStamp") * 1000;
                                    chartBean.id = jsonObject.optString("accountName");
                                    chartBean.nickName = jsonObject.optString("account");
                                    chartBean.content = jsonObject.optString("content");
                                    // 身份判断
                                    if (KDKTManager.getInstance().userId != null
                                            && KDKTManager.getInstance().userId.equals(chartBean.id)) {
                                        // First match wins: own user, then teacher, then assistant
                                        // (only if the list has already arrived), otherwise
                                        // student.
                                        chartBean.fromtype = CHART_TYPE_ME;
                                    } else if (KDKTManager.getInstance().teacherId != null
                                            && KDKTManager.getInstance().teacherId.equals(chartBean.id)) { // 老师
                                        chartBean.fromtype = CHART_TYPE_TEACHER;
                                    } else if (mList.contains(chartBean.id)) { // 助教
                                        chartBean.fromtype = CHART_TYPE_ASSISTANT;
                                    } else {
                                        chartBean.fromtype = CHART_TYPE_STUDENT;
                                    }
                                    list.add(chartBean);
                                }
                            }
                            KDKTReplayActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Replacing rather than appending keeps a single copy;
                                    // markAssistants then applies any assistant IDs that arrived
                                    // after parsing and refreshes the adapter.
                                    mChartList.clear();
                                    mChartList.addAll(list);
                                    markAssistants();
                                }
                            });
                        } catch (Exception e) {
                            // Any JSON error drops the whole file's messages; the list stays
                            // empty, so a later call retries.
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }).start();
        }

    }


    /**
     * Joins lines without separators, so line breaks in the file are dropped; on any IOException,
     * including a missing file, it returns what was read so far, often "", which getReplayIM
     * treats as no data.
     */
    private String readFile(String fileName) {
        BufferedReader br = null;
        String line = "";
        String result = "";
        try {
            FileInputStream fs = new FileInputStream(fileName);
            InputStreamReader sr = new InputStreamReader(fs, "utf-8");
            br = new BufferedReader(sr);
            while ((line = br.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

}

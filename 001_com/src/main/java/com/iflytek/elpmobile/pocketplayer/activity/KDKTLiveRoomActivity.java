/*
 * Runs a live classroom screen for a student: it logs in, joins the room, shows the teacher's
 * remote video in one view, adds the whiteboard's render view with drawing disabled, and keeps a
 * group chat list. initView reads the user and room from KDKTManager, starts the login, and
 * subscribes this activity to the shared TIC event, IM and status observables. onLoginSuccess then
 * joins the classroom, and presenter callbacks such as setRoomInfo and setup fill in the teacher
 * id, the shut-up state and any question already running. Text messages pass through
 * handlerMessage into the chat list, while custom messages are parsed as "CMD$version$name"
 * commands that drive sign-in, mic linking, bans, screen clearing, questions and ranking. Mic
 * state lives in two ints: mMicStatus for the student's own button, and mRoomMicStatus, which
 * packs room permission into its tens and link state into its units.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.adapter.LiveChartAdapter;
import com.iflytek.elpmobile.pocketplayer.base.KDKTBaseActivity;
import com.iflytek.elpmobile.pocketplayer.domain.OralInfo;
import com.iflytek.elpmobile.pocketplayer.entity.Chart;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicAOR;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicCSS;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandShutUpMe;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandShutUpRoom;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTStudentInit;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.BoardCallback;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTClassEventObservable;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTClassroomIMObservable;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTUserStatusObservable;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTClassroomPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTClassroomView;
import com.iflytek.elpmobile.pocketplayer.presenter.login.KDKTLoginPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.login.KDKTLoginView;
import com.iflytek.elpmobile.pocketplayer.presenter.room.ILiveRoom;
import com.iflytek.elpmobile.pocketplayer.presenter.room.LiveRoomPresenter;
import com.iflytek.elpmobile.pocketplayer.util.KDKTTimerUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.IOnPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.view.InputPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.KDKTMicConnectionDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTSigninDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTTopicDialog;
import com.iflytek.elpmobile.pocketplayer.view.LoadingAnimationView;
import com.iflytek.elpmobile.pocketplayer.view.SettingsPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.Top10Dialog;
import com.iflytek.englishweekly.speech.SpeechEngine;
import com.tencent.imsdk.TIMMessage;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the login, classroom and live-room view contracts plus the TIC listener interfaces.
 * initView registers the three observable singletons with TICManager and adds this activity as
 * their observer, rather than registering the activity itself.
 */
public class KDKTLiveRoomActivity extends KDKTBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        KDKTClassroomView, KDKTLoginView, ILiveRoom,
        TICManager.TICEventListener,
        TICManager.TICMessageListener,
        TICManager.TICIMStatusListener {

    /**
     * Views found in initView. Several ids are looked up twice into separate fields:
     * iv_video_switcher, rl_setting_bg and ll_shut_up each fill two fields, so both fields of such
     * a pair hold the same view.
     */
    private ImageView iv_mic_status, iv_video_switcher, iv_chart_switcher;
    private RelativeLayout rl_setting_bg;
    private View iv_back;
    private ImageView iv_setting;
    private ImageView mBackButton;
    private ImageView ivVideoSwitcher, ivChartSwitcher;

    /**
     * Built once in initView with requestSign as its confirm action; the SIGNIN command shows it
     * and the SIGNINTIMEOUT command dismisses it.
     */
    private KDKTSigninDialog mSignInDialogKDKT;
    private LinearLayout llSettingDetail;

    private RelativeLayout rlMicStatus;
    private RelativeLayout rlSettingBg;

    private Button etMessageInput;
    private RelativeLayout ll_shut_up;
    private RelativeLayout llShutUp;
    private TextView tvShutUp;

    private FrameLayout whiteboardViewLayout;

    /**
     * The single remote video view; requestUserVideoData starts the main or sub stream in it, and
     * the video switcher only changes its visibility.
     */
    private TXCloudVideoView mKdktLivingVideo;
    private ListView lvChart;

    // 消息输入窗口
    private InputPopupWindow mInputPopupWindow;

    // 设置窗口
    private SettingsPopupWindow mSettingsPopupWindow;

    /**
     * Row kinds stored in Chart.fromtype. The two SYSTEM kinds carry a shut-up flag in Chart.open
     * instead of text, and HISTORY marks the single placeholder row that stands for messages moved
     * aside by a clear-screen command.
     */
    public static final int CHART_TYPE_ME = 0x46;
    public static final int CHART_TYPE_STUDENT = 0x47;
    public static final int CHART_TYPE_TEACHER = 0x48;
    public static final int CHART_TYPE_ASSISTANT = 0x4c; //小助手
    public static final int CHART_TYPE_SYSTEM_ME = 0x49;
    public static final int CHART_TYPE_SYSTEM_ROOM = 0x4a;
    public static final int CHART_TYPE_HISTORY = 0x4b;

    // 聊天列表
    private LiveChartAdapter mChartAdapter;

    // 聊天数组
    private ArrayList<Chart> mChartList, mChartListHistory;

    // 当前聊天条数据
    private Chart mChartBean;


    /**
     * State of the two switch buttons; each switcher click flips its flag together with the switch
     * drawable and the visibility of the matching view.
     */
    private boolean isVideoOpen = true;
    private boolean isChartOpen = true;

    /***************课堂模式相关变量**********************/
    // 计时器
    private TextView mTime;

    /**
     * Two separate sets of codes. MIC_NOLINK and MIC_LINKED fill the units digit of
     * mRoomMicStatus, while MIC_DISABLE through MIC_OTHER are the values of mMicStatus that
     * changeMicStatus draws.
     */
    public static final int MIC_NOLINK = 0x01;
    public static final int MIC_LINKED = 0x02;
    public static final int MIC_DISABLE = 0x03; // 麦克风禁用
    public static final int MIC_ENABLE = 0x04; // 麦克风启用
    public static final int MIC_APPLY = 0x05; // 申请连麦中
    public static final int MIC_LINK = 0x06; // 连麦中
    public static final int MIC_OTHER = 0x07; // 老师和其他同学连麦

    /**
     * Room codes form the tens part of mRoomMicStatus: 0x0A is 10 and 0x14 is 20. Adding a link
     * code gives the combined values, for example 10 + MIC_NOLINK (1) = 11 = 0x0B and 20 +
     * MIC_LINKED (2) = 22 = 0x16.
     */
    public static final int ROOM_MIC_DISABLE = 0x0A; // 课上禁用麦克风
    public static final int ROOM_MIC_DISABLE_NOLINKED = 0x0B; // 课上禁用麦克风，没有连麦
    public static final int ROOM_MIC_DISABLE_LINKED = 0x0C; // 课上禁用麦克风，有连麦


    public static final int ROOM_MIC_ENABLE = 0x14; // 课上启用麦克风
    public static final int ROOM_MIC_ENABLE_NOLINK = 0x15; // 课上启用麦克风，没有连麦
    public static final int ROOM_MIC_ENABLE_LINKED = 0x16; // 课上启用麦克风，有连麦

    /**
     * mRoomMicStatus starts at 11, meaning room mic disabled and not linked; changeRoomMicStatus
     * and changeMicLinkStatus each rewrite one digit, and onMicClick reads the combined value. The
     * two chat flags are the personal and room-wide chat permissions, which updateSystem turns
     * into input visibility.
     */
    private int mMicStatus = MIC_DISABLE, mRoomMicStatus = ROOM_MIC_DISABLE_NOLINKED;
    private boolean mMeChartOpen = true, mRoomChartOpen = true;

    // Loading
    private ImageView mVideoLoading;
    /**
     * Placeholder shown behind the video until the first remote frame arrives, and shown again
     * whenever removeUserVideoData stops a stream.
     */
    private View mVideoBackground;

    /**
     * Assistant ids collected by setAssistantList.
     */
    private List<String> mList = new ArrayList<String>();

    /**
     * Bound to the main looper, so the video start and stop work posted by requestUserVideoData
     * and removeUserVideoData runs on the UI thread whatever thread calls them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Teacher id from setRoomInfo. While it is empty, handlerMessage drops every text message; mic
     * apply, cancel and report messages are addressed to it.
     */
    private String mOwnerIdentifier = "";

    private KDKTLoginPresenter mKDKTLoginPresenter;
    private KDKTClassroomPresenter mKDKTClassroomPresenter;

    //连麦
    private KDKTMicConnectionDialog mKDKTMicConnectionDialog;

    @Override
    public void onJoinClassroomSuccess(int teacherStatus) {
    }

    @Override
    public void onJoinClassroomFail(String module, int errCode, String errMsg) {
        // Codes 10010 and 10015 are reported to KDKTManager as room error 7002 and every other
        // code as 7005, before the activity finishes.
        if (errCode == 10010 || errCode == 10015) {
            KDKTManager.getInstance().dispatchRoomError(7002);
        } else {
            KDKTManager.getInstance().dispatchRoomError(7005);
        }
        ToastUtils.a("加入房间失败", true);
        finish();
    }

    @Override
    public void onLoginSuccess() {
        // The profile update is issued before the join, and the join uses the room id held by
        // KDKTManager, the same int copied into mRoomId.
        mKDKTClassroomPresenter.modifySelfProfile();
        mKDKTClassroomPresenter.joinClassroom(KDKTManager.getInstance().roomId);
    }

    @Override
    public void onLoginError(String module, final int errCode, final String errMsg) {
        ToastUtils.a("IM登录失败", true);
        finish();
        // The room listener is optional; it receives the login error code and message after finish
        // has been requested.
        if (KDKTManager.getInstance().mRoomListener != null) {
            KDKTManager.getInstance().mRoomListener.onFailed(errCode, errMsg);
        }
    }

    /**
     * Loading overlay, started in initView and stopped by dissmissLoadingView.
     */
    private LoadingAnimationView mLoadingAnimationView;
    private View mLaodingLayout;

    @Override
    public int bindLayout() {
        // Keep-screen-on and fullscreen window flags are applied whenever the layout id is
        // requested.
        setSystemUiVisibilityAndFullScreen();
        return R.layout.kdkt_activity_room;
    }

    private void setSystemUiVisibilityAndFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Stops the animation and hides its container only while the animation view is shown. Both the
     * first remote video frame and whiteboard history sync call it, so whichever comes first ends
     * the loading state.
     */
    private void dissmissLoadingView() {
        if (mLoadingAnimationView != null && mLoadingAnimationView.isShown()) {
            mLoadingAnimationView.stopAnimation();
            mLaodingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * mUserId and mRoomId are copied from KDKTManager in initView and checked there before any
     * login; mRoomName holds the lesson title from setRoomInfo.
     */
    private String mUserId;
    private int mRoomId;
    private LiveRoomPresenter mPresenter;
    private String mRoomName;

    @Override
    public void initView(Bundle savedInstanceState) {

        mKDKTLoginPresenter = new KDKTLoginPresenter(this);
        mKDKTClassroomPresenter = new KDKTClassroomPresenter(this);

        // The loading overlay starts animating at once and stays up until dissmissLoadingView
        // runs.
        mLoadingAnimationView = (LoadingAnimationView) findViewById(R.id.v_loading);
        mLoadingAnimationView.setTextLoadText(R.string.kdkt_loading_text);
        mLaodingLayout =  findViewById(R.id.laoding_layout);
        mLoadingAnimationView.startAnimation();

        mBackButton = (ImageView) findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);


        mUserId = KDKTManager.getInstance().userId;
        mRoomId = KDKTManager.getInstance().roomId;

        mVideoLoading = (ImageView) findViewById(R.id.video_loading);
        mVideoBackground = findViewById(R.id.video_background);

        etMessageInput = (Button) findViewById(R.id.et_message_input);

        mKdktLivingVideo = (TXCloudVideoView) findViewById(R.id.av_root_view);

        rlSettingBg = (RelativeLayout) findViewById(R.id.rl_setting_bg);
        llSettingDetail = (LinearLayout) findViewById(R.id.ll_setting_detail);
        ivVideoSwitcher = (ImageView) findViewById(R.id.iv_video_switcher);
        ivChartSwitcher = (ImageView) findViewById(R.id.iv_chart_switcher);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        whiteboardViewLayout = (FrameLayout) findViewById(R.id.whiteboard_view);
        rlMicStatus = (RelativeLayout) findViewById(R.id.rl_mic_status);

        lvChart = (ListView) findViewById(R.id.lv_chart);

        llShutUp = (RelativeLayout) findViewById(R.id.ll_shut_up);
        tvShutUp = (TextView) findViewById(R.id.tv_shut_up);

        iv_mic_status = (ImageView) findViewById(R.id.iv_mic_status);
        iv_mic_status.setOnClickListener(this);

        iv_video_switcher = (ImageView) findViewById(R.id.iv_video_switcher);
        iv_video_switcher.setOnClickListener(this);

        iv_chart_switcher = (ImageView) findViewById(R.id.iv_chart_switcher);
        iv_chart_switcher.setOnClickListener(this);

        rl_setting_bg = (RelativeLayout) findViewById(R.id.rl_setting_bg);
        rl_setting_bg.setOnClickListener(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);

        ll_shut_up = (RelativeLayout) findViewById(R.id.ll_shut_up);
        ll_shut_up.setOnClickListener(this);
        findViewById(R.id.room_answer).setOnClickListener(this);

        // The adapter gets both lists. mChartList holds the rows on screen; mChartListHistory
        // holds rows moved aside by a clear-screen command until the placeholder row is tapped.
        mChartList = new ArrayList<>();
        mChartListHistory = new ArrayList<>();

        mChartAdapter = new LiveChartAdapter(this, mChartList, mChartListHistory);
        lvChart.setAdapter(mChartAdapter);
        lvChart.setOnItemClickListener(this);

        mTime = (TextView) findViewById(R.id.room_answer_time);

        mPresenter = new LiveRoomPresenter(this, this);

        // 设置窗口
        mSettingsPopupWindow = new SettingsPopupWindow(this);
        // 消息输入窗口
        mInputPopupWindow = new InputPopupWindow(this);

        // The input button only opens mInputPopupWindow; the text that is actually sent comes from
        // the popup listener set in setInputOnClickListener.
        etMessageInput.requestFocus();
        etMessageInput.setOnClickListener(this);

        setInputOnClickListener();
        settingsOnClickListener();


        // With no user id, or with room id 0, the activity finishes before any login, listener
        // registration, board setup or heartbeat takes place.
        if (TextUtils.isEmpty(mUserId) || mRoomId == 0) {
            finish();
            return;
        } else {
            mKDKTLoginPresenter.login(KDKTManager.getInstance().userId, KDKTManager.getInstance().mUserSig, KDKTManager.getInstance().needLogin);
            // TICManager gets the three observable singletons as listeners, and this activity
            // subscribes to each of them; onDestroy deletes the same three subscriptions.
            TICManager.getInstance().addIMStatusListener(KDKTUserStatusObservable.getInstance());
            TICManager.getInstance().addEventListener(KDKTClassEventObservable.getInstance());
            TICManager.getInstance().addIMMessageListener(KDKTClassroomIMObservable.getInstance());

            KDKTClassEventObservable.getInstance().addObserver(this);
            KDKTClassroomIMObservable.getInstance().addObserver(this);
            // The dialog's confirm action submits mSignInId, so that id has to be filled by
            // setRoomInfo or by a SIGNIN command before the dialog is confirmed.
            this.mSignInDialogKDKT = new KDKTSigninDialog(this, requestSign());
            KDKTUserStatusObservable.getInstance().addObserver(this);
            // mTimer receives the answer countdown started by setup or handleTeacherSendQuestion.
            KDKTTimerUtils.getInstance().addObserver(mTimer);

            // Requests the student's initial room state as role STUDENT, using KDKTManager's t and
            // token values.
            this.mPresenter.studentInit(KDKTManager.getInstance().userId, KDKTManager.getInstance().roomId, "STUDENT", KDKTManager.getInstance().t, KDKTManager.getInstance().mToken);

            initTEduBoard();
            // Starts the auto-hide countdown, so the settings bar disappears about three seconds
            // after entering unless it is hidden sooner.
            startTimer();
            TICManager.getInstance().getTRTCClound().setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);

            // 发送心跳
            mHearBeatHandler.postDelayed(mHeartRunnable, 10 * 1000);
        }
    }

    /**
     * This handler is bound to the looper of the thread that constructs the activity.
     * mHeartRunnable reposts itself every 10 seconds, first running 10 seconds after initView,
     * until onDestroy removes it and nulls both fields.
     */
    private Handler mHearBeatHandler = new Handler();
    private Runnable mHeartRunnable = new Runnable() {
        @Override
        public void run() {
            // Each heartbeat reads room, user, name and token from KDKTManager again rather than
            // using mUserId and mRoomId.
            mPresenter.liveHeartbeat(KDKTManager.getInstance().roomId, KDKTManager.getInstance().userId, KDKTManager.getInstance().userName, KDKTManager.getInstance().mToken);
            mHearBeatHandler.postDelayed(this,  10 * 1000);
        }
    };



    /**
     * Gets the board controller singleton from TICManager and attaches a BoardCallback bound to
     * this activity. It then initialises the board with an auth built from the app id chosen by
     * KDKTConfig.isTestEnvironment, the user id and the user signature, plus the room id, a 4:3
     * ratio and smoothLevel 0.
     */
    private void initTEduBoard() {
        int sdkAppID;
        if (KDKTConfig.isTestEnvironment) {
            sdkAppID = 0; // test SDKAppID placeholder
        } else {
            sdkAppID = 0; // release SDKAppID placeholder
        }
        {
            // 获取 TEduBoardController 单例
            mBoard = TICManager.getInstance().getBoard();
            mBoardCallback = new BoardCallback(this);
            mBoard.addCallback(mBoardCallback);
        }

        {
            String ratio = "4:3";
            TEduBoardController.TEduBoardAuthParam authParam = new TEduBoardController.TEduBoardAuthParam(sdkAppID, KDKTManager.getInstance().userId, KDKTManager.getInstance().mUserSig);
            TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();
            initParam.ratio = ratio;
            initParam.smoothLevel = 0f;
            mBoard.init(authParam, mRoomId, initParam);
        }
    }

    /**
     * Puts the board's render view into whiteboardViewLayout after turning drawing off, so touches
     * there do not draw on the board.
     */
    public void initBoardView() {
        View boardRenderView = mBoard.getBoardRenderView();
        mBoard.setDrawEnable(false);
        whiteboardViewLayout.addView(boardRenderView);
    }
    //课程信息回调
    @Override
    public void setRoomInfo(KDKTRoomInfo course) {
        // A missing course or teacher id ends the visit through the normal quit flow, because chat
        // display and every mic message depend on mOwnerIdentifier.
        if (course == null || TextUtils.isEmpty(course.teacherId)) {
            ToastUtils.showShort("获取教师ID失败，即将退出直播，请重试");
            onQuitClassroomClick();
        } else {
            mOwnerIdentifier = course.teacherId;
            // Shut-up state is applied first. A non-empty signInId is stored and the sign-in
            // dialog opens at once, so a sign-in already open when the student enters is shown.
            setShutUpStatus(course.shutupStatus);
            mRoomName = String.valueOf(course.lessonName);
            ((TextView) findViewById(R.id.tv_liveroom_title)).setText(mRoomName);

            if (!TextUtils.isEmpty(course.signInId)) {
                mSignInId = course.signInId;
                mSignInDialogKDKT.show();
            }
        }
    }

    @Override
    public void setAssistantList(List<String> assistantList) {
        // Null or empty lists are ignored; repeated calls append, so duplicates are kept.
        if (assistantList != null && assistantList.size() > 0) {
            mList.addAll(assistantList);
        }
    }

    /**
     * Latest ranking dialog; handleTeacherSendQuestion dismisses it when a new question arrives.
     */
    Top10Dialog mTop10Dialog;
    @Override
    public void setOralResult(List<OralInfo> result) {
        // Shows the ranking and schedules its dismissal 10 seconds later on mTimerHandler.
        // stopTimer only removes mTimerRunnable, so hiding the settings bar does not cancel this
        // dismissal.
        mTop10Dialog = Top10Dialog.getInstance(result).showAt(getSupportFragmentManager());
        mTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTop10Dialog.dismiss();
            }
        }, 10*1000);
    }

    @Override
    protected void onPause() {
        TXCLog.i(TAG, "TICManager: onPause");
        super.onPause();
    }
    @Override
    protected void onResume() {
        TXCLog.i(TAG, "TICManager: onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        TXCLog.i(TAG, "TICManager: onDestroy:");
        super.onDestroy();

        // Teardown logs out of the TIC SDK, releases the speech engine, detaches the whiteboard,
        // and stops local audio, CDN publishing, background music and remote views. It then drops
        // the observer subscriptions and timers before telling KDKTManager that the room was quit.
        mKDKTLoginPresenter.logoutTicSdk();
        SpeechEngine.releaseEngine();
        unitTEduBoard();
        TICManager.getInstance().getTRTCClound().stopLocalAudio();
        TICManager.getInstance().getTRTCClound().stopPublishCDNStream();
        TICManager.getInstance().getTRTCClound().stopBGM();
        TICManager.getInstance().getTRTCClound().stopAllRemoteView();
        KDKTClassEventObservable.getInstance().deleteObserver(this);
        KDKTClassroomIMObservable.getInstance().deleteObserver(this);
        KDKTUserStatusObservable.getInstance().deleteObserver(this);
        KDKTTimerUtils.getInstance().deleteObserver(mTimer);
        stopTimer();
        KDKTManager.getInstance().quitRoom();

        // Cancels the answer countdown in the shared KDKTTimerUtils singleton, then stops the
        // heartbeat and nulls its runnable and handler.
        KDKTTimerUtils.getInstance().cancel();
        if (mHearBeatHandler != null) {
            mHearBeatHandler.removeCallbacks(mHeartRunnable);
            mHeartRunnable = null;
            mHearBeatHandler = null;
        }

        if (mKDKTLoginPresenter != null) {
            mKDKTLoginPresenter = null;
        }

        if (mKDKTClassroomPresenter != null) {
            mKDKTClassroomPresenter = null;
        }
    }

    /**
     * Removes the board's render view from its container and removes the callback added in
     * initTEduBoard. It does nothing when no board was obtained, as happens after the early finish
     * in initView.
     */
    private void unitTEduBoard() {
        // 释放白板
        if (mBoard != null) {
            View boardRenderView = mBoard.getBoardRenderView();
            if (whiteboardViewLayout != null && boardRenderView != null) {
                whiteboardViewLayout.removeView(boardRenderView);
            }

            mBoard.removeCallback(mBoardCallback);
        }
    }

    /**
     * Does not call super, so nothing, including view and fragment state, is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Back goes through the quit flow, which finishes only after quitClassroom reports success or
     * error.
     */
    @Override
    public void onBackPressed() {
        onQuitClassroomClick();
    }

    /**
     * Dispatches by view identity for the fields set in initView, and by id for the answer entry
     * and the whiteboard overlay. Both back views share the quit path.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_mic_status) { // 申请连麦
            onMicClick();
        } else if (v == iv_video_switcher) { // 是否开启视频
            onVideoSwitcherClick();
        } else if (v == iv_chart_switcher) { // 是否开启聊天
            onChartSwitcherClick();
        } else if (v == rl_setting_bg) { // 显示或隐藏设置窗口
            onSettingBgClick();
        } else if (v == iv_back || v == mBackButton) { // 退出直播间
            onBackClick();
        } else if (v == iv_setting) { // 显示设置窗口
            onSettingClick(v);
        } else if (v == ll_shut_up) { // 禁言
            onShutUp();
        } else if (v == etMessageInput) { // 消息输入区域
            mInputPopupWindow.showAt(v);
        } else if (v.getId() == R.id.room_answer) {
            // The answer entry reopens the current question dialog and hides itself; with no
            // dialog yet, the tap is ignored.
            if (mTopicDialog != null) {
                mTopicDialog.entrance();
                setAnswerView(false);
            }
        } else if (v.getId() == R.id.whiteboard_view_overfolw) {
            onWhiteboardClick();
        }
    }

    //点击键盘的发送
    private void setInputOnClickListener() {
        // The popup passes the typed text as the clicked view's tag; a tag that is not a String
        // sends nothing.
        mInputPopupWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String text;
                if (v.getTag() instanceof String) {
                    text = (String) v.getTag();
                    sendGroupTextMessage(text);
                }
            }

        });
    }

    /**
     * Acts in only two states. From MIC_ENABLE it asks for record-audio permission and sends a mic
     * application to the teacher, switching to MIC_APPLY only after the send succeeds. From
     * MIC_APPLY it sends a cancel. Every other state, including MIC_LINK and MIC_OTHER, ignores
     * the tap.
     */
    void onMicClick() {
        if (mMicStatus == MIC_ENABLE || mMicStatus == MIC_APPLY) {
            if (mMicStatus == MIC_ENABLE) {
                try {
                    KDKTPermissionUtils.with(this).permission(KDKTPermission.Group.RECORD_AUDIO)
                            .request(new IOnPermissionCallback() {
                                @Override
                                public void hasPermission(List<String> permissions, boolean isAll) {
                                    KDKTIMHelper.getInstance().applyForMicOpen(mOwnerIdentifier,
                                            new TICManager.TICCallback<TIMMessage>() {
                                                @Override
                                                public void onSuccess(TIMMessage timMessage) {
                                                    changeMicStatus(MIC_APPLY);
                                                }

                                                @Override
                                                public void onError(String module, int errCode, String errMsg) {
                                                    ToastUtils.showShort("发送连麦申请失败：" + errMsg);
                                                }
                                            });
                                }

                                @Override
                                public void noPermission(List<String> permissions, boolean quick) {
                                    KDKTPermissionUtils.showPermissionConfirmDialog(KDKTLiveRoomActivity.this, "请前往设置-更多设置-权限管理中允许示例应用访问你的麦克风。", false);
                                }
                            });
                } catch (Exception e) {
                    // A denied permission and any exception thrown by the permission request both
                    // lead to the same settings prompt.
                    KDKTPermissionUtils.showPermissionConfirmDialog(KDKTLiveRoomActivity.this, "请前往设置-更多设置-权限管理中允许示例应用访问你的麦克风。", false);
                }

            } else if (mMicStatus == MIC_APPLY) {
                KDKTIMHelper.getInstance().applyForMicCancel(mOwnerIdentifier, new TICManager.TICCallback<TIMMessage>() {
                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        // After a cancel, the button returns to what the room allows: 21 (enabled,
                        // no link) gives MIC_ENABLE and 22 (enabled, linked) gives MIC_OTHER. A
                        // disabled room leaves mMicStatus at MIC_APPLY.
                        if (mRoomMicStatus == ROOM_MIC_ENABLE_NOLINK) {
                            changeMicStatus(MIC_ENABLE);
                        } else if (mRoomMicStatus == ROOM_MIC_ENABLE_LINKED) {
                            changeMicStatus(MIC_OTHER);
                        }
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        ToastUtils.showShort("取消连麦申请失败：" + errMsg);
                    }
                });
            }
        }
    }

    /**
     * Hides or shows the remote video view without stopping its stream; only visibility, the flag
     * and the switch drawable change.
     */
    void onVideoSwitcherClick() {
        if (isVideoOpen) {
            ivVideoSwitcher.setBackgroundResource(R.drawable.kdkt_switch_close);
            mKdktLivingVideo.setVisibility(View.GONE);
            isVideoOpen = false;
        } else {
            ivVideoSwitcher.setBackgroundResource(R.drawable.kdkt_switch_open);
            mKdktLivingVideo.setVisibility(View.VISIBLE);
            isVideoOpen = true;
        }
    }

    /**
     * Toggles the chat column rlRight and the switch drawable together with isChartOpen.
     */
    void onChartSwitcherClick() {
        if (isChartOpen) {
            ivChartSwitcher.setBackgroundResource(R.drawable.kdkt_switch_close);
            rlRight.setVisibility(View.GONE);
            isChartOpen = false;
        } else {
            ivChartSwitcher.setBackgroundResource(R.drawable.kdkt_switch_open);
            rlRight.setVisibility(View.VISIBLE);
            isChartOpen = true;
        }
    }

    /**
     * Shows the settings bar and its icon, then starts the countdown that calls onSettingBgClick
     * about three seconds later.
     */
    void onWhiteboardClick() {
        rlSettingBg.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_setting).setVisibility(View.VISIBLE);
        startTimer();
    }

    /**
     * Hides the settings bar and the detail panel, then stops the countdown with its counter
     * reset; TimerRunnable also calls this when it reaches three.
     */
    void onSettingBgClick() {
        rlSettingBg.setVisibility(View.GONE);
        llSettingDetail.setVisibility(View.GONE);
        stopTimer();
    }

    void onBackClick() {
        onQuitClassroomClick();
    }

    /**
     * The popup reports each option as a Boolean tag. rb_live shows or hides R.id.view; any other
     * option hides the chat column when checked. The popup is then told whether the chat column is
     * hidden. Clicks without a Boolean tag are ignored.
     */
    private void settingsOnClickListener() {
        mSettingsPopupWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isCheck;
                if (v.getTag() instanceof Boolean) {
                    isCheck = (Boolean) v.getTag();
                    if (v.getId() == R.id.rb_live) {
                        findViewById(R.id.view).setVisibility(isCheck ? View.VISIBLE : View.GONE);
                    } else {
                        rlRight.setVisibility(isCheck ? View.GONE : View.VISIBLE);
                    }
                    mSettingsPopupWindow.updateState(rlRight.getVisibility() == View.GONE);
                }
            }
        });
    }

    /**
     * Hides the settings icon and opens the popup seeded with whether R.id.view is visible and
     * whether the chat column is hidden.
     */
    void onSettingClick(View anchor) {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        mSettingsPopupWindow.show(anchor, findViewById(R.id.view).getVisibility() == View.VISIBLE, rlRight.getVisibility() == View.GONE);
    }

    void onShutUp() {
    }

    /**
     * Quits the classroom through TICManager and finishes on either outcome, so a failed quit
     * still closes the screen and onDestroy runs the teardown.
     */
    public void onQuitClassroomClick() {
        TICManager.getInstance().quitClassroom(false, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                finish();
            }
        });
    }

    @Override
    public void onTICForceOffline() {
        ToastUtils.a("您已被踢下线，请检查后重新登录",true);
        // Leaves the TRTC room first when a TRTC cloud exists, then quits the classroom and
        // finishes whatever the result.
        if(TICManager.getInstance().getTRTCClound() != null)
            TICManager.getInstance().getTRTCClound().exitRoom();
        TICManager.getInstance().quitClassroom(false, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                finish();
            }
        });
    }

    @Override
    public void onTICUserSigExpired() {

    }

    @Override
    public void onTICVideoDisconnect(int errCode, String errMsg) {
    }

    /**
     * Destruction of the classroom finishes at once, without calling quitClassroom.
     */
    @Override
    public void onTICClassroomDestroy() {
        finish();
    }

    //成员进入房间
    @Override
    public void onTICMemberJoin(List<String> members) {
        for (String member : members) {
            if (member.startsWith("99999")) {
            }
        }
    }

    //成员退出房间
    @Override
    public void onTICMemberQuit(List<String> members) {
        // Only members whose id starts with "99999" have their main-stream view stopped; other
        // members are ignored.
        for (String member : members) {
            if (member.startsWith("99999")) {
                removeUserVideoData(member, false);
            }
        }
    }

    /**
     * The first remote frame removes both the loading overlay and the placeholder that
     * removeUserVideoData shows.
     */
    @Override
    public void onFirstVideoFrame(String userid, int width, int height) {
        dissmissLoadingView();
        mVideoLoading.setVisibility(View.GONE);
        mVideoBackground.setVisibility(View.GONE);
    }

    public void onTEBHistroyDataSyncCompleted() {
        dissmissLoadingView();
    }

    /***************音视频模块相关代码**********************/

    private boolean isTeacherOpenCamera = false;

    /**
     * Reacts only to the teacher id and to ids beginning with "99999". Availability is recorded in
     * isTeacherOpenCamera, and the main stream is started in, or stopped from, the single
     * mKdktLivingVideo view.
     */
    @Override
    public void onTICUserVideoAvailable(String user, boolean available) {
        if (TextUtils.equals(user,mOwnerIdentifier) || user.startsWith("99999")) {
            isTeacherOpenCamera = available;
            if (available) {
                requestUserVideoData(user, false);
            } else {
                removeUserVideoData(user, false);
            }
        }
    }

    @Override
    public void onTICUserSubStreamAvailable(String user, boolean available) {
    }

    /**
     * Mutes a remote user's audio while it is unavailable and unmutes it when it becomes
     * available.
     */
    @Override
    public void onTICUserAudioAvailable(String user, boolean available) {
        TICManager.getInstance().getTRTCClound().muteRemoteAudio(user, !available);
    }

    /**
     * Posts to the main handler. Adding an int to a String concatenates, so the view's user id is
     * the stream user with "0" appended for the main stream or "2" for the sub stream: user "t1"
     * gives "t10". The main stream is started with the plain user id and the sub stream with the
     * suffixed one; fill mode is always set for the plain id.
     */
    private void requestUserVideoData(final String user, final boolean isSub) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                String userId;
                if (isSub) {
                    userId = user + 2;
                } else {
                    userId = user + 0;
                }

                // A null video view skips both the fill mode and the start.
                if (mKdktLivingVideo != null) {
                    TICManager rtcCloud = TICManager.getInstance();
                    rtcCloud.getTRTCClound().setRemoteViewFillMode(user, TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                    mKdktLivingVideo.setUserId(userId);
                    if (isSub) {
                        rtcCloud.getTRTCClound().startRemoteSubStreamView(userId, mKdktLivingVideo);
                    } else {
                        rtcCloud.getTRTCClound().startRemoteView(user, mKdktLivingVideo);
                    }
                }
            }
        });
    }

    private void removeUserVideoData(final String user, final boolean isSub) {
        // The placeholder and loading image are shown at once on the calling thread, while the SDK
        // stop is posted to the main handler.
        mVideoLoading.setVisibility(View.VISIBLE);
        mVideoBackground.setVisibility(View.VISIBLE);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSub) {
                    TICManager.getInstance().getTRTCClound().stopRemoteSubStreamView(user);
                } else {
                    TICManager.getInstance().getTRTCClound().stopRemoteView(user);
                }
            }
        });
    }


    /**
     * Current question, set by setup and by handleTeacherSendQuestion; showRank compares against
     * it to decide whether a rank request matches.
     */
    private KDKTCommandQuestionObject mTopicInfo;

    private KDKTTopicDialog mTopicDialog;

    /*************************答题模块**********************/


    @Override
    public void setup(KDKTStudentInit.Result.AnswerStatus result) {
        // Rebuilds a question from the init result for an answer already running on entry. Time
        // comes from minutes and prompt from totalTimes; the single question entry copies the
        // paper, topic, open model, web url and type fields. groupId takes the current teacher id,
        // which is empty if setRoomInfo has not run yet.
        mTopicInfo = new KDKTCommandQuestionObject();
        mTopicInfo.time = result.minutes;
        mTopicInfo.prompt = result.totalTimes;
        mTopicInfo.status = result.status;
        mTopicInfo.groupId = mOwnerIdentifier;
        KDKTCommandQuestionObject.Info questionInfo = new KDKTCommandQuestionObject.Info();
        questionInfo.paperId = result.paperId;
        questionInfo.topicId = result.topicId;
        questionInfo.openModel = result.openModel;
        questionInfo.weburl = result.weburl;
        questionInfo.oralType = result.oralType;
        questionInfo.textType = result.textType;
        mTopicInfo.questions.add(questionInfo);

        // Shows the dialog and starts the shared countdown with minutes; mTimer then writes the
        // remaining time into the answer entry.
        mTopicDialog = KDKTTopicDialog.show(getSupportFragmentManager(), mTopicInfo);
        KDKTTimerUtils.getInstance().schedule(result.minutes);
    }

    /**
     * Toggles the answer entry; it is hidden here on tap and by mTimer.onFinish.
     */
    public void setAnswerView(boolean show) {
        if (show) {
            findViewById(R.id.room_answer).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.room_answer).setVisibility(View.GONE);
        }
    }

    //接收在线消息
    @Override
    public void onTICRecvTextMessage(String senderId, String text) {
        // Private and group text messages go through the same handler.
        handlerMessage(senderId, text);
    }

    @Override
    public void onTICRecvGroupTextMessage(String senderId, String text) {
        handlerMessage(senderId, text);
    }

    /**
     * Sender of the last handled text message; it is only written in handlerMessage.
     */
    private String mFromUserId = "";
    private void handlerMessage(String senderId, String text) {
        try {

            // Every text message is dropped until the teacher id is known. The text then passes
            // through RC4Utils.jniHtmlDecode and is parsed as JSON with nickName, msg and type
            // fields.
            if (!TextUtils.isEmpty(mOwnerIdentifier)) {
                text = RC4Utils.jniHtmlDecode(text);
                JSONObject msgObj = new JSONObject(text);
                String nickName = msgObj.optString("nickName");
                String msg = msgObj.optString("msg");
                String type = msgObj.optString("type"); //1学生，2小助手，3-老师
                // optString gives an empty string when type is absent; optInt then falls back to
                // 1, so a message without a type counts as a student message.
                if(TextUtils.isEmpty(type)){
                    type = msgObj.optInt("type", 1)+"";
                }
                mFromUserId = senderId;

                // A message without nickName adds no row, yet the adapter is still notified. The
                // nickName is stored in Chart.id. The row starts as a student row; type "2" turns
                // it into an assistant row and "3" into a teacher row, while any other value
                // leaves it a student row.
                if (!TextUtils.isEmpty(nickName)) {
                    mChartBean = newMessage(CHART_TYPE_STUDENT, msg, nickName);
                    if (TextUtils.equals("1", type)) {
                        mChartBean.fromtype = CHART_TYPE_STUDENT;
                    } else if (TextUtils.equals("2", type)) {
                        mChartBean.fromtype = CHART_TYPE_ASSISTANT;
                    } else if (TextUtils.equals("3", type)) {
                        mChartBean.fromtype = CHART_TYPE_TEACHER;
                    }

                    mChartList.add(mChartBean);
                }
                mChartAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // Invalid JSON is logged and the message dropped.
            ThrowableExtension.printStackTrace(e);
        }
    }

    //接收自定义消息
    @Override
    public void onTICRecvCustomMessage(String senderId, byte[] message) {
        // Private and group custom messages share one parser.
        handleCmdElement(senderId, message);
    }

    @Override
    public void onTICRecvGroupCustomMessage(String senderId, byte[] message) {
        handleCmdElement(senderId, message);
    }

    /**
     * Decodes the bytes as UTF-8 JSON and reads actionData.ext. ext must split on '$' into exactly
     * three parts with "CMD" first: "CMD$V1$SIGNIN" gives CMD, V1 and SIGNIN, and dispatch then
     * happens on V1. An empty ext, a trailing '$' (split drops the empty tail) or a different
     * prefix returns silently. A missing actionData or bad JSON ends in the catch block.
     */
    private void handleCmdElement(String senderId, byte[] message) {
        try {
            String str = new String(message, "UTF-8");
            JSONObject obj = new JSONObject(str);
            JSONObject actionData = obj.optJSONObject("actionData");
            String ext = actionData.optString("ext");
            // The sign-in id is captured here because the V1 handler receives only ext and the raw
            // json, and its SIGNIN case only opens the dialog.
            if ("CMD$V1$SIGNIN".equals(ext)) {
                mSignInId = actionData.optString("signInId");
            }
            String[] array = ext.split("\\$");
            if (TextUtils.isEmpty(ext) || array.length != 3 || !CMD_LABEL.equals(array[0])) {
                return;
            }
            handleCmdElement(array[1], senderId, ext, str);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onTICRecvMessage(TIMMessage msg) {

    }

    /**
     * Prefix that every command ext must carry.
     */
    private static final String CMD_LABEL = "CMD";

    /**
     * Only version V1 is understood; a well-formed command with any other version shows a format
     * toast.
     */
    private void handleCmdElement(String version, String senderId, String ext, String json) {
        switch (version) {
            case "V1":
                handleV1CmdElement(senderId, ext, json);
                break;
            default:
                ToastUtils.showShort("命令字格式（版本）异常");
                break;
        }
    }

    /**
     * Switches on the full ext string, and unknown V1 commands do nothing. Each handler receives
     * the raw json and parses it with its own actionData type.
     */
    private void handleV1CmdElement(String senderId, String ext, String json) {
        switch (ext) {
            case "CMD$V1$SIGNIN": //签到
                mSignInDialogKDKT.show();
                break;
            case "CMD$V1$SIGNINTIMEOUT": //签到超时
                mSignInDialogKDKT.dismiss();
                break;
            case "CMD$V1$INVITE_MIC": //邀请连麦
                handleInviteMic(senderId, json);
                break;
            case "CMD$V1$APPLY_FOR_MIC":
                handleApplyForMic(senderId, json);
                break;
            case "CMD$V1$CHANGE_STUDENT_STATUS_MIC": //切换麦克风
                handleChangeStudentStatusMic(json);
                break;
            case "CMD$V1$ALLOWORREFUSE_MIC": //老师同意取消连麦
                handleAllowOrRejectMic(json);
                break;
            case "CMD$V1$CANCEL_INVITE_MIC": //老师取消连麦
                if(mKDKTMicConnectionDialog != null && mKDKTMicConnectionDialog.isShowing()){
                    mKDKTMicConnectionDialog.dismiss();
                }
                break;
            case "CMD$V1$BAN_SPEECH_C2C": //禁言
                handleShutupStatusMe(json);
                break;
            case "CMD$V1$BAN_SPEECH_GROUP": //全员禁言
                handleShutupStatusRoom(json);
                break;
            case "CMD$V1$MESSAGECLEAR": //清屏
                handleClearScreen();
                break;
            case "CMD$V1$CLASSEXIT":
                onQuitClassroomClick();
                break;
            // The teacher leaving is handled as a mic status change, so its actionData is read as
            // KDKTCommandMicCSS.
            case "CMD$V1$TEACHER_LEAVE_ROOM":
                handleChangeStudentStatusMic(json);
                break;
            // Closing the mic here goes through changeEnableMic2, which stops local audio and sets
            // MIC_ENABLE without reporting back to the teacher.
            case "CMD$V1$TEACHER_CLOSE_MIC": //老师禁麦
                changeEnableMic2(false);

                break;
            case "CMD$V1$TEACHER_SEND_QUESTION":
                handleTeacherSendQuestion(json);
                break;
            // Both cases run handleTIMCustomElem, but it acts only on the over-question ext, so a
            // show-rank command changes nothing there. Exceptions are swallowed.
            case "CMD$V1$TEACHER_OVER_QUESTION":
            case "CMD$V1$STUDENT_SHOW_RANK":
                try {
                    handleTIMCustomElem(json);
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Parses the json into KDKTCommandObject parameterised with KDKTCommandQuestionObject, built
     * by ikidou's TypeBuilder, so Gson fills actionData with the question type. Any earlier
     * ranking and question dialogs are closed first, even when the new command carries no
     * questions.
     */
    private void handleTeacherSendQuestion(String json) {
        mTopicInfo = (KDKTCommandQuestionObject) ((KDKTCommandObject) TIMCustomElemData2Object(json, ikidou.reflect.TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandQuestionObject.class)
                .build())).getActionData();
        if (mTop10Dialog != null) {
            mTop10Dialog.dismiss();
        }
        if (mTopicDialog != null) {
            mTopicDialog.dismissAllDialogs();
        }
        // With at least one question, groupId becomes the teacher id and prompt is set equal to
        // time, unlike setup, where prompt comes from totalTimes. The countdown then restarts with
        // time.
        if (mTopicInfo != null && mTopicInfo.questions.size() > 0) {
            mTopicInfo.groupId = mOwnerIdentifier;
            mTopicInfo.prompt = mTopicInfo.time;
            mTopicDialog = KDKTTopicDialog.show(getSupportFragmentManager(), mTopicInfo);
            KDKTTimerUtils.getInstance().schedule(mTopicInfo.time);
        }
    }

    /**
     * Handles the question-over command. It passes the command's time to the open dialog, marks
     * the current question as over, and may then show the ranking.
     */
    private void handleTIMCustomElem(String json) throws Exception {
        try {
            JSONObject response = new JSONObject(json);
            JSONObject actionData = response.getJSONObject("actionData");
            String ext = actionData.optString("ext");
            if (CMD_TEACHER_OVER_QUESTION.equals(ext)) {
                // optLong yields 0 when time is absent.
                long time = actionData.optLong("time");
                if (mTopicDialog != null) {
                    mTopicDialog.handleOverCommand(time);
                }
                if (mTopicInfo != null) {
                    mTopicInfo.isOver = true;
                }

                // The ranking is shown only when there is no topic dialog at all, or when its
                // Dialog is absent or hidden and its answer fragment is not showing.
                if (mTopicDialog != null && (mTopicDialog.getDialog() == null || !mTopicDialog.getDialog().isShowing())) {
                    if(mTopicDialog != null && mTopicDialog.answerFragmentIsShowing()){

                    }else{
                        showRank(actionData);
                    }
                } else if(mTopicDialog == null){
                    showRank(actionData);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Uses the first entry of actionData.questions for the paper and topic ids; a missing or empty
     * array sends no request.
     */
    private void showRank(JSONObject actionData) {
        try {
            JSONArray questions = actionData.optJSONArray("questions");
            if (questions != null && questions.length() > 0) {
                String paperId = questions.optJSONObject(0).optString("paperId");
                String topicId = questions.optJSONObject(0).optString("topicId");
                showRank(paperId, topicId);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Requests the oral ranking in two cases: no current question with both ids non-empty, or a
     * current question whose first entry has the same paper and topic ids. A mismatch, or empty
     * ids with no current question, requests nothing.
     */
    public void showRank(String paperId, String topicId) {
        if (mTopicInfo == null && !TextUtils.isEmpty(paperId) && !TextUtils.isEmpty(topicId)) {

            mPresenter.getOralResult(KDKTManager.getInstance().roomId, paperId, topicId, KDKTManager.getInstance().t,
                    KDKTManager.getInstance().mToken);
        } else if (mTopicInfo != null && mTopicInfo.questions != null && mTopicInfo.questions.size() > 0 && TextUtils
                .equals(mTopicInfo.questions.get(0).paperId, paperId)
                && TextUtils.equals(mTopicInfo.questions.get(0).topicId, topicId)) {
            mPresenter.getOralResult(KDKTManager.getInstance().roomId, paperId, topicId, KDKTManager.getInstance().t,
                    KDKTManager.getInstance().mToken);
        }
    }

    /**
     * Compared against ext inside handleTIMCustomElem.
     */
    private static final String CMD_TEACHER_OVER_QUESTION = "CMD$V1$TEACHER_OVER_QUESTION";

    /**
     * For APPLY_FOR_MIC commands: unless actionData says reject, the mic is opened, which sets
     * MIC_LINK, starts local audio and reports to the teacher. A null parse result shows a format
     * toast; a reject changes nothing.
     */
    private void handleApplyForMic(String senderId, String json) {
        KDKTCommandObject kdktCommandObject = (KDKTCommandObject) TIMCustomElemData2Object(json, ikidou.reflect.TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandMicObject.class)
                .build());
        if (kdktCommandObject == null) {
            ToastUtils.showShort("接收到连麦申请，但额外信息格式异常");
        } else {
            if (!((KDKTCommandMicObject) kdktCommandObject.getActionData()).isReject()) {
                changeEnableMic(true);
            }
        }
    }

    /**
     * A connection invite opens the confirm dialog only when none is showing, so a second invite
     * while it is open is ignored. Reject dismisses it and sends rejectInviteMic to the sender;
     * accept asks for record-audio permission and only on grant dismisses and opens the mic. A
     * non-connection invite stops local audio, reports it and assigns MIC_DISABLE to the field
     * directly, so the mic views keep their look until the next changeMicStatus.
     */
    private void handleInviteMic(final String senderId, String json) {
        KDKTCommandObject kdktCommandObject = (KDKTCommandObject) TIMCustomElemData2Object(json, ikidou.reflect.TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandMicObject.class)
                .build());
        if (kdktCommandObject == null) {
            ToastUtils.showShort("接收到连麦申请，但额外信息格式异常");
        } else {
            if (((KDKTCommandMicObject) kdktCommandObject.getActionData()).isConnection()
                    && (mKDKTMicConnectionDialog == null || !mKDKTMicConnectionDialog.isShowing())) {
                mKDKTMicConnectionDialog = new KDKTMicConnectionDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mKDKTMicConnectionDialog.dismiss();
                        KDKTIMHelper.getInstance().rejectInviteMic(senderId);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            KDKTPermissionUtils.with(KDKTLiveRoomActivity.this).permission(KDKTPermission.Group.RECORD_AUDIO)
                                    .request(new IOnPermissionCallback() {
                                        @Override
                                        public void hasPermission(List<String> permissions, boolean isAll) {
                                            mKDKTMicConnectionDialog.dismiss();
                                            changeEnableMic(true);
                                        }

                                        @Override
                                        public void noPermission(List<String> permissions, boolean quick) {
                                            KDKTPermissionUtils.showPermissionConfirmDialog(KDKTLiveRoomActivity.this, "请前往设置-更多设置-权限管理中允许示例应用访问你的麦克风。", false);
                                        }
                                    });
                        }catch (Exception e){
                            ThrowableExtension.printStackTrace(e);
                            KDKTPermissionUtils.showPermissionConfirmDialog(KDKTLiveRoomActivity.this, "请前往设置-更多设置-权限管理中允许示例应用访问你的麦克风。", false);
                        }
                    }
                });
                mKDKTMicConnectionDialog.show();
            } else if (!((KDKTCommandMicObject) kdktCommandObject.getActionData()).isConnection()) {
                changeEnableMic(false);
                mMicStatus = MIC_DISABLE;
            }
        }
    }

    /**
     * Updates both digits of mRoomMicStatus, and possibly mMicStatus, from isLinked and
     * preRoomMicState. Example: starting at 11 with MIC_ENABLE, a linked message with
     * preRoomMicState true sets the units to 2 (giving 12) and the tens to 20 (giving 22), and
     * MIC_ENABLE becomes MIC_OTHER; MIC_LINK would be left as it is.
     */
    private void handleChangeStudentStatusMic(String json) {
        KDKTCommandObject kdktCommandObject = (KDKTCommandObject) TIMCustomElemData2Object(json, ikidou.reflect.TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandMicCSS.class)
                .build());
        boolean isLinked = ((KDKTCommandMicCSS) kdktCommandObject.getActionData()).isLinked();
        boolean preRoomMicState = ((KDKTCommandMicCSS) kdktCommandObject.getActionData()).isPreRoomMicState();

        if (isLinked) { //和老师连麦
            // An open invite dialog is closed with a toast once the link is reported as taken.
            if (mKDKTMicConnectionDialog != null && mKDKTMicConnectionDialog.isShowing()) {
                mKDKTMicConnectionDialog.dismiss();
                ToastUtils.showShort("老师已和其他学生连麦");
            }
            changeMicLinkStatus(MIC_LINKED);
            if (preRoomMicState) { // 允许课上开麦
                changeRoomMicStatus(ROOM_MIC_ENABLE);
                if (mMicStatus == MIC_ENABLE || mMicStatus == MIC_DISABLE || mMicStatus == MIC_APPLY) {
                    changeMicStatus(MIC_OTHER);
                }
            } else {
                // With the room mic not allowed while linked, mMicStatus is left unchanged.
                changeRoomMicStatus(ROOM_MIC_DISABLE);
            }
        } else { // 不和老师连麦
            // Not linked: if the room allows the mic, MIC_OTHER, MIC_DISABLE and MIC_LINK all
            // return to MIC_ENABLE while MIC_APPLY stays pending. Otherwise the room is disabled
            // and the button is hidden through MIC_DISABLE.
            changeMicLinkStatus(MIC_NOLINK);
            if (preRoomMicState) { // 允许课上开麦
                changeRoomMicStatus(ROOM_MIC_ENABLE);
                if (mMicStatus == MIC_OTHER || mMicStatus == MIC_DISABLE || mMicStatus == MIC_LINK) {
                    changeMicStatus(MIC_ENABLE);
                }
            } else {
                changeRoomMicStatus(ROOM_MIC_DISABLE);
                changeMicStatus(MIC_DISABLE);
            }
        }
    }

    /**
     * Allow enables the room digit and shows MIC_ENABLE unless the state is already MIC_LINK.
     * Refuse disables the room, hides the button, stops local audio and reports the closed mic to
     * the teacher.
     */
    private void handleAllowOrRejectMic(String json) { // 老师接受取消连麦
        KDKTCommandObject kdktCommandObject = (KDKTCommandObject) TIMCustomElemData2Object(json, ikidou.reflect.TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandMicAOR.class)
                .build());
        if (((KDKTCommandMicAOR) kdktCommandObject.getActionData()).isAllow()) { //允许连麦
            changeRoomMicStatus(ROOM_MIC_ENABLE);
            if (mMicStatus != MIC_LINK) {
                changeMicStatus(MIC_ENABLE);
            }
        } else { // 不允许连麦
            changeRoomMicStatus(ROOM_MIC_DISABLE);
            changeMicStatus(MIC_DISABLE);
            changeEnableMic(false);
        }
    }

    /**
     * isC2CBan sets the personal chat flag; each such command appends a system row, even when the
     * flag did not change.
     */
    private void handleShutupStatusMe(String json) { // 禁言
        KDKTCommandObject kdktCommandObject = (KDKTCommandObject) TIMCustomElemData2Object(json, ikidou.reflect.TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandShutUpMe.class)
                .build());
        if (((KDKTCommandShutUpMe) kdktCommandObject.getActionData()).isC2CBan()) {
            mMeChartOpen = false;
        } else {
            mMeChartOpen = true;
        }
        updateSystem(CHART_TYPE_SYSTEM_ME, mMeChartOpen);
    }

    /**
     * isGroupBan sets the room-wide chat flag; each such command appends a system row, even when
     * the flag did not change.
     */
    private void handleShutupStatusRoom(String json) { // 全员禁言
        KDKTCommandObject kdktCommandObject = (KDKTCommandObject) TIMCustomElemData2Object(json, ikidou.reflect.TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandShutUpRoom.class)
                .build());
        if (((KDKTCommandShutUpRoom) kdktCommandObject.getActionData()).isGroupBan()) {
            mRoomChartOpen = false;
        } else {
            mRoomChartOpen = true;
        }
        updateSystem(CHART_TYPE_SYSTEM_ROOM, mRoomChartOpen);
    }

    /**
     * Moves the visible rows into mChartListHistory and leaves a single HISTORY placeholder. A
     * leading placeholder is dropped first, so it never enters history: list [H, C] with history
     * [A, B] becomes history [A, B, C] and list [H].
     */
    private void handleClearScreen() { // 清屏
        if (mChartList != null && mChartList.size() != 0 && mChartList.get(0).fromtype == CHART_TYPE_HISTORY) {
            mChartList.remove(0);
        }
        mChartListHistory.addAll((ArrayList<Chart>) mChartList.clone());
        mChartList.clear();
        Chart chartBean = new Chart();
        chartBean.fromtype = CHART_TYPE_HISTORY;
        mChartList.add(chartBean);
        mChartAdapter.notifyDataSetChanged();
    }

    //发送消息
    private void sendGroupTextMessage(final String text) {

        // Outgoing chat uses the same JSON fields that handlerMessage reads, always with type "1";
        // a null or empty text is sent as an empty msg.
        com.google.gson.JsonObject object = new com.google.gson.JsonObject();
        object.addProperty("type", "1");
        object.addProperty("nickName", KDKTManager.getInstance().userName);
        object.addProperty("msg", !TextUtils.isEmpty(text) ? text : "");

        // The student's own row is added only after the send succeeds; on failure textFilter may
        // resend a masked copy.
        TICManager.getInstance().sendGroupTextMessage("", object.toString(), new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                updateChart(CHART_TYPE_ME, text, null);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                textFilter(errCode, text);
            }

        });
    }

    /**
     * Only error 80001 is handled. The message is resent with one '*' for each char counted by
     * String.length, so "hi" goes out as "**", and on success the masked text appears as the
     * student's own row. Other errors and a failed resend show nothing.
     */
    void textFilter(int errCode, String text) {
        if (errCode == 80001) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                sb.append("*");
            }

            com.google.gson.JsonObject object = new com.google.gson.JsonObject();
            object.addProperty("type", "1");
            object.addProperty("nickName", KDKTManager.getInstance().userName);
            object.addProperty("msg", sb.toString());

            TICManager.getInstance().sendGroupTextMessage("", object.toString(), new TICManager.TICCallback<TIMMessage>() {
                @Override
                public void onSuccess(TIMMessage data) {
                    updateChart(CHART_TYPE_ME, sb.toString(), null);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });
        }
    }

    /**
     * Parses json into the given reflective Type with a new Gson instance; callers cast the result
     * to KDKTCommandObject and then read its actionData.
     */
    private <T> T TIMCustomElemData2Object(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * Starts or stops local audio and shows a toast, then sets MIC_ENABLE whatever the argument;
     * unlike changeEnableMic, it sends no report.
     */
    private void changeEnableMic2(boolean enable){
        String str = enable ? "打开" : "关闭";
        if (enable) {
            TICManager.getInstance().getTRTCClound().startLocalAudio();
        } else {
            TICManager.getInstance().getTRTCClound().stopLocalAudio();
        }
        ToastUtils.showShort("成功" + str + "麦克风");
        changeMicStatus(MIC_ENABLE);
    }

    /**
     * Opening sets MIC_LINK before starting local audio; closing only stops audio and leaves
     * mMicStatus to the caller. Either way the new state is reported to the teacher.
     */
    private void changeEnableMic(boolean enable) {
        String str = enable ? "打开" : "关闭";
        if (enable) {
            changeMicStatus(MIC_LINK);
            TICManager.getInstance().getTRTCClound().startLocalAudio();
        } else {
            TICManager.getInstance().getTRTCClound().stopLocalAudio();
        }
        ToastUtils.showShort("成功" + str + "麦克风");
        KDKTIMHelper.getInstance().reportChangeMicSuccess(enable, mOwnerIdentifier);
    }

    /**
     * Replaces the tens part and keeps the link digit: from 12, passing ROOM_MIC_ENABLE (20) gives
     * 12 % 10 + 20 = 22. The argument must be a multiple of ten to keep the encoding.
     */
    private void changeRoomMicStatus(int status) {
        mRoomMicStatus = (mRoomMicStatus % 10) + status;
    }

    /**
     * Replaces the units digit and keeps the room part: from 21, passing MIC_LINKED (2) gives 21 /
     * 10 * 10 + 2 = 22. Only 1 or 2 fit the encoding.
     */
    private void changeMicLinkStatus(int status) {
        mRoomMicStatus = (mRoomMicStatus / 10) * 10 + status;
    }

    /**
     * Stores the status and redraws the mic area. MIC_DISABLE hides the whole area, MIC_ENABLE
     * shows the enable icon, MIC_APPLY is the only state that shows the bubble, and MIC_LINK shows
     * the link icon. Any other value, MIC_OTHER included, falls to the last branch with the
     * disable icon.
     */
    private void changeMicStatus(int status) {
        mMicStatus = status;

        // The child views are looked up inside rlMicStatus on every call rather than kept in
        // fields.
        TextView tvStatus = (TextView) rlMicStatus.findViewById(R.id.tv_mic_status);
        ImageView ivStatus = (ImageView) rlMicStatus.findViewById(R.id.iv_mic_status);
        RelativeLayout rlBubble = (RelativeLayout) rlMicStatus.findViewById(R.id.rl_bubble);

        if (mMicStatus == MIC_DISABLE) {
            rlMicStatus.setVisibility(View.GONE);
            tvStatus.setText("点击连麦");
            ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_mic_enable));
            rlBubble.setVisibility(View.GONE);
        } else if (mMicStatus == MIC_ENABLE) {
            rlMicStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("点击连麦");
            ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_mic_enable));
            rlBubble.setVisibility(View.GONE);
        } else if (mMicStatus == MIC_APPLY) {
            rlMicStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("请求连麦中...");
            ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_mic_apply));
            rlBubble.setVisibility(View.VISIBLE);
        } else if (mMicStatus == MIC_LINK) {
            rlMicStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("与老师连麦中");
            ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_mic_link));
            rlBubble.setVisibility(View.GONE);
        } else {
            rlMicStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("老师和别的同学连麦中");
            ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_mic_disable));
            rlBubble.setVisibility(View.GONE);
        }
    }

    /**
     * Result of saving the sign-in record. The loading dialog closes in every case, and only
     * result 0 reports the sign-in to the teacher.
     */
    @Override
    public void handleResult(int result) {
        dismissLoading();
        if (result == 0) {
            KDKTIMHelper.getInstance().applyForSignReport(mOwnerIdentifier);
        }
    }

    //签到
    private View.OnClickListener requestSign() {
        // On confirm it closes the dialog, shows loading, and saves the record for mUserId,
        // mRoomId and the current mSignInId; handleResult later closes the loading.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignInDialogKDKT.dismiss();
                showLoading(KDKTLiveRoomActivity.this, "正在提交签到...");
                mPresenter.saveUserSignRecord(mUserId, mRoomId, mSignInId);
            }
        };
    }

    /**
     * Maps the four server strings onto the two chat flags; an empty or unknown value keeps the
     * current flags. Only closed flags add a system row, so with both open no row is added and the
     * input area is not refreshed here. Example: "ROOMSHUTUP" leaves mMeChartOpen true, sets
     * mRoomChartOpen false and adds one room row.
     */
    @Override
    public void setShutUpStatus(String shutupStatus) {
        if (!TextUtils.isEmpty(shutupStatus)) {
            if ("NOTSHUTUP".equals(shutupStatus)) {
                mMeChartOpen = true;
                mRoomChartOpen = true;
            } else if ("ROOMSHUTUP".equals(shutupStatus)) {
                mMeChartOpen = true;
                mRoomChartOpen = false;
            } else if ("USERSHUTUP".equals(shutupStatus)) {
                mMeChartOpen = false;
                mRoomChartOpen = true;
            } else if ("ROOMUSERSHUTUP".equals(shutupStatus)) {
                mMeChartOpen = false;
                mRoomChartOpen = false;
            }
        }
        if (!mMeChartOpen) {
            updateSystem(CHART_TYPE_SYSTEM_ME, false);
        }
        if (!mRoomChartOpen) {
            updateSystem(CHART_TYPE_SYSTEM_ROOM, false);
        }
    }

    /**
     * The first tick comes one second later; each tick reposts itself until the third.
     */
    private void startTimer() {
        mTimerHandler.postDelayed(mTimerRunnable, 1000);
    }

    private void stopTimer() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mTimerRunnable.resetSeconds();
    }

    /**
     * Clears pending ticks and the counter before posting, so the three-second countdown starts
     * over.
     */
    private void restartTimer() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mTimerRunnable.resetSeconds();
        mTimerHandler.postDelayed(mTimerRunnable, 1000);
    }

    /**
     * Shared by the settings auto-hide runnable and the delayed dismissal of the ranking dialog.
     */
    Handler mTimerHandler = new Handler();

    TimerRunnable mTimerRunnable = new TimerRunnable();

    /**
     * Counts one-second ticks. On the third it resets, removes itself and hides the settings bar,
     * so the bar hides about three seconds after startTimer. stopTimer and restartTimer reset
     * seconds.
     */
    class TimerRunnable implements Runnable {

        public int seconds = 0;

        @Override
        public void run() {
            seconds++;
            if (seconds == 3) {
                seconds = 0;
                mTimerHandler.removeCallbacks(mTimerRunnable);
                onSettingBgClick();
            } else {
                mTimerHandler.postDelayed(mTimerRunnable, 1000);
            }
        }

        public void resetSeconds() {
            seconds = 0;
        }
    }

    /**
     * Tapping the HISTORY placeholder at the top restores the cleared rows: the placeholder is
     * removed, history is inserted at the front in order, and history is emptied. Example: list
     * [H, D] with history [A, B] becomes [A, B, D]. Taps on other rows do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0 && mChartList.get(0).fromtype == CHART_TYPE_HISTORY) {
            mChartList.remove(0);
            mChartList.addAll(0, (ArrayList<Chart>) mChartListHistory.clone());
            mChartListHistory.clear();
            mChartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a row and refreshes at once; the student's own sent text arrives here with a null
     * id.
     */
    private void updateChart(int fromtype, String text, String id) {
        Chart chartBean = new Chart();
        chartBean.fromtype = fromtype;
        chartBean.content = text;
        chartBean.id = id;

        mChartList.add(chartBean);
        mChartAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a row without adding it, so handlerMessage can adjust fromtype before the add.
     */
    private Chart newMessage(int fromtype, String text, String id) {
        Chart chartBean = new Chart();
        chartBean.fromtype = fromtype;
        chartBean.content = text;
        chartBean.id = id;

        return chartBean;
    }

    /**
     * Appends a system row carrying the flag in open, then rebuilds the input area from both flags
     * with the room ban checked first, so the room text wins when both bans apply. The input popup
     * is dismissed and the soft keyboard hidden in every case.
     */
    private void updateSystem(int fromtype, boolean result) {
        Chart chartBean = new Chart();
        chartBean.fromtype = fromtype;
        chartBean.open = result;

        mChartList.add(chartBean);
        mChartAdapter.notifyDataSetChanged();

        {
            if (!mRoomChartOpen) {
                etMessageInput.setVisibility(View.GONE);
                llShutUp.setVisibility(View.VISIBLE);
                tvShutUp.setText("全员禁言中");
            } else if (!mMeChartOpen) {
                etMessageInput.setVisibility(View.GONE);
                llShutUp.setVisibility(View.VISIBLE);
                tvShutUp.setText("禁言中");
            } else {
                etMessageInput.setVisibility(View.VISIBLE);
                llShutUp.setVisibility(View.GONE);
            }
            mInputPopupWindow.dismiss();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etMessageInput
                    .getWindowToken(), 0);
        }
    }

    /*  更新答题时间 */
    private KDKTTimerUtils.ITimer mTimer = new KDKTTimerUtils.ITimer() {

        // Each tick formats the remaining time with ms2min into the answer entry; when the
        // countdown finishes, the entry is hidden.
        @Override
        public void onTick(long rest) {
            mTime.setText(KDKTTimerUtils.ms2min(rest));
        }

        @Override
        public void onFinish() {
            setAnswerView(false);
        }
    };

    /**
     * Chat column, shown or hidden by both the chat switcher and the settings popup.
     */
    private RelativeLayout rlRight;
    // 白板
    public TEduBoardController mBoard;
    // 白板回调
    BoardCallback mBoardCallback;

    /**
     * Set by setRoomInfo or by a SIGNIN command and submitted by the sign-in dialog's action; it
     * starts empty.
     */
    private String mSignInId = "";
}

/*
 * Base screen for watching a class either live or as a replay, picked by isLive. onCreateActivity
 * reads the launch extras into fields and initParam, binds the views, and calls initFragments to
 * create one Player (live) or VODPlayer (replay). The document, video and chat fragments placed
 * into the three containers all share that one player. Clicks, the settings dialog and the back
 * key then move fragments between containers, hide or show the small video area, and toggle
 * toolbars. The lifecycle callbacks mute or pause playback, run the single-login checker, add up
 * watched time, and release the players. Subclasses supply getHandler and showInputPopupWindow and
 * override the empty hooks.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.gensee.common.ServiceType;
import com.gensee.entity.PingEntity;
import com.gensee.entity.InitParam;
import com.gensee.media.VODPlayer;
import com.gensee.player.Player;
import com.gensee.taskret.OnTaskRet;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseAppCompatActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.ModeTypeChecker;
import com.iflytek.elpmobile.pocket.helper.SingleLoginChecker;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.SuperValueCourseActivity;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.fragment.DocFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.VideoFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.ClassChatHelper;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.MyChatFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.online.OnlineCourseView;
import com.iflytek.elpmobile.pocket.ui.gensee.toolbar.UserUseHabitsDialog;
import com.iflytek.elpmobile.pocket.ui.service.LogCatService;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.UserPreferences;
import com.iflytek.elpmobile.pocket.ui.widget.LargeSizeScreenView;

/**
 * Subclasses must return a live Handler from getHandler before onCreateActivity runs, because
 * initViews already posts through it. They must also set isLive before then, since the layout,
 * listeners and player type are all chosen from it.
 */
public abstract class BasePlayActivity extends BaseAppCompatActivity implements View.OnClickListener {

    // Intent传递的参数
    private String title;
    protected String domain;
    protected String roomNumber;
    protected String lessonId;
    protected String courseId;
    protected String joinPwd;// 观看直播或点播的密码
    /**
     * Only the values "container" and "notPay" change what the back button and back key do; null
     * or any other value exits directly.
     */
    protected String source;//进入精品微课的地方，for： 1，容器  2，未购买的  3，其他
    protected String extraParam;
    protected long startTime;
    protected long endTime;

    // 初始化视频流需要参数
    protected InitParam initParam;

    // 和相关页面交互的接口
    protected ClassChatHelper classChatHelper;

    /**
     * Created lazily by showLiveStatus and reused while it is still added; it is placed in
     * R.id.fl_live_status, the same container the guide fragment uses.
     */
    protected GenseeLiveStatusFragment liveStatusFragment;
    private GenseeGuideFragment guideFragment;

    // 通用组件
    protected UserUseHabitsDialog habitsDialog; // 全屏、浮窗等设置（点播和直播都支持使用）
    private SingleLoginChecker singleLoginChecker;
    protected ModeTypeChecker modeTypeChecker; // 检查模式类型是否被修改了
    protected OnlineCourseView onlineCourseView;
    private Intent logCatIntent;

    // 某些状态和常量
    protected boolean resumed = false;
    /**
     * Default false selects replay; initViews, bindListeners and initFragments all read it during
     * onCreateActivity, so a change made later does not rebuild those parts.
     */
    protected boolean isLive = false;
    /**
     * Either 0 or 1. toggleDisplayMode changes it only when the document fragment accepts the new
     * mode. In the settings dialog, a checked screen switch corresponds to 0.
     */
    protected int displayMode = 0;
    /**
     * False means video is in videoContainer and the document is in docContainer; true means the
     * reverse. initFragments resets it and each swapDocAndVideo call flips it.
     */
    protected boolean contentSwapped = false;
    /**
     * Records whether the small video area was showing when the right toolbar was collapsed, so
     * expanding it restores the video only in that case.
     */
    protected boolean videoWasVisible = false;
    /**
     * Stays false until onJoinSucceeded, and onClick drops every click except the root and back
     * views while it is false. Clicks triggered through performClick are gated the same way.
     */
    protected boolean allClicksEnabled = false;
    /**
     * Checked only when the checker is first created, so clearing it after the first resume does
     * not stop an existing checker.
     */
    protected boolean singleLoginCheckEnabled = true;
    /**
     * How long a control stays disabled after a swap or maximize click, so a second tap cannot
     * start overlapping fragment transactions.
     */
    protected static final long CLICK_DELAY_MS = 800L;
    /**
     * Delay in milliseconds before a shown toolbar hides itself again.
     */
    private static final long HIDE_DELAY_MS = 5000;
    private long elapsedTime = 0; //已经看过的时间
    private long resumeTime = 0; //记录恢复时间 -- 用来扣除暂停和退出时间
    // UI相关
    private TextView titleView;
    private TextView teacherView;
    private ImageView hideMinScreenView;
    private ImageView audioLevelView;
    protected ImageView cardVoteView;
    protected ImageView modelView;
    protected FrameLayout videoContainer;
    protected LargeSizeScreenView docContainer;
    protected FrameLayout voteChatContainer;
    protected Player player;
    protected VODPlayer vodPlayer;
    // 标题栏和详情视图
    protected View toolBarView;
    protected View rightToolBarView;
    protected View geneseeRootView;
    protected View contentRootView;
    protected View chatButton;
    protected View quesButton;
    protected ImageView maxOrNormalView;
    protected View seeMyMsgView;
    // 麦克风
    protected View micContentView;
    protected View micButton;
    protected View micProView;

    // 直播和点播页面共用的状态
    protected String courseTeachId; // 课时 id，日志上报用
    protected String nickName; // 直播间里显示的昵称
    protected boolean isJoined = false; // 已加入直播间
    protected boolean isPrepared = false; // 点播已初始化（拿到时长）
    protected boolean isPaused = false;
    protected boolean needNetwork = true; // 点播本地文件时为 false
    protected boolean showCachingTip = true; // 缓冲开始/结束时提示
    protected View playButton;
    protected View micGuideMask;
    protected View playControlLayout;
    protected LiveStatusBar liveStatusBar;
    protected IdcSelector idcSelector;

    /**
     * A single shared instance, so setToolbarHidden can cancel a pending auto-hide with
     * removeCallbacks before it schedules a new one.
     */
    protected Runnable hideToolbarRunnable = new Runnable() {
        @Override
        public void run() {
            setToolbarHidden(true);
        }
    };

    // Fragment相关
    protected DocFragment docFragment;
    protected VideoFragment videoFragment;
    protected MyChatFragment chatFragment;
    protected FragmentManager fragmentManager;

    /**
     * Starts classType with the extras that readIntentExtras and startSingleLoginCheck read back.
     * The lesson id travels under the key "lessionId". No source is sent, so back exits straight
     * away.
     */
    protected static void launch(Context context, String title, String roomNumber, String domain
            , String joinPwd, long intervalTime, String courseId, String lessonId, long startTime, long endTime
            , String teacherName, Class<?> classType) {
        Intent intent = new Intent(context, classType);
        intent.putExtra("roomNumber", roomNumber);
        intent.putExtra("domain", domain);
        intent.putExtra("joinPwd", joinPwd);
        intent.putExtra("title", title);
        intent.putExtra("courseId",courseId);
        intent.putExtra("lessionId", lessonId);
        intent.putExtra("intervalTime", intervalTime);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("teacherName", teacherName);
        context.startActivity(intent);
    }
    /**
     * Same as the other overload but also passes source, which decides whether back shows the
     * leave dialog or notifies the course page.
     */
    protected static void launch(Context context, String title, String roomNumber, String domain
            , String joinPwd, long intervalTime, String courseId, String lessonId, long startTime, long endTime
            , String teacherName,String source,Class<?> classType) {
        Intent intent = new Intent(context, classType);
        intent.putExtra("roomNumber", roomNumber);
        intent.putExtra("domain", domain);
        intent.putExtra("joinPwd", joinPwd);
        intent.putExtra("title", title);
        intent.putExtra("courseId",courseId);
        intent.putExtra("lessionId", lessonId);
        intent.putExtra("intervalTime", intervalTime);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("teacherName", teacherName);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }


    /**
     * Order matters: the window flags are set first, the extras are read before initViews uses the
     * title, and fragments are built before the online view's visibility is adjusted. The chat
     * helper and mode checker are created last, from the lesson id read earlier.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startLogService();

        // 读取参数和视图绑定
        readIntentExtras();
        initViews();
        bindListeners();

        onlineCourseView = new OnlineCourseView(this);
        // Builds the player of the mode (live or replay) and its fragments.
        initFragments();
        // The online-course view is only shown for live classes and never in the student-only app.
        if (!isLive) {
            onlineCourseView.updateVisibility(false);
        }
        if (CommonUtils.isStudentOnlyApp()) {
            onlineCourseView.updateVisibility(false);
        }

        // 初始化设置弹出框
        initHabitsDialog();

        // Taken straight from the intent, so a missing extra shows an empty teacher name.
        teacherView.setText(getIntent().getStringExtra("teacherName"));

        // 创建通用组件
        classChatHelper = new ClassChatHelper(lessonId, isLive);
        // Created after the extras are read, because it needs lessonId.
        modeTypeChecker = new ModeTypeChecker(this, lessonId);
    }

    /**
     * Returning false leaves every message unhandled at this level; subclasses override this to
     * react.
     */
    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(int toFragment, Object... params) {

    }

    /**
     * 获取Intent参数
     */
    private void readIntentExtras() {
        // A fresh InitParam is built on each read, so the connection always reflects the current
        // intent.
        initParam = new InitParam();
        title = getIntent().getStringExtra("title");
        domain = getIntent().getStringExtra("domain");
        if (URLUtil.isHttpsUrl(domain)) {
            domain = domain.substring(8);
        } else if (URLUtil.isHttpUrl(domain)) {
            domain = domain.substring(7);
        }
        roomNumber = getIntent().getStringExtra("roomNumber");
        // The key is "lessionId", matching what both launch overloads write.
        lessonId = getIntent().getStringExtra("lessionId");
        joinPwd = getIntent().getStringExtra("joinPwd");
        initParam.setDomain(domain);
        initParam.setNumber(roomNumber);
        initParam.setJoinPwd(joinPwd);
        initParam.setServiceType(ServiceType.TRAINING);
        // parseLongSafe converts the string user id held by UserManager into the numeric id the
        // player expects.
        initParam.setUserId(CommonUtils.parseLongSafe(UserManager.getInstance().getUserId()));
        initParam.setK("zhixue");
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        source = getIntent().getStringExtra("source");
        courseId = getIntent().getStringExtra("courseId");
        // The lesson id doubles as the course-teach id used when reporting logs.
        courseTeachId = lessonId;
    }

    /**
     * 初始化视图
     */
    protected void initViews() {
        // 顶部标题栏和播放工具栏
        toolBarView = findViewById(R.id.tool_bar);
        geneseeRootView = this.findViewById(R.id.gensee_root);
        contentRootView = findViewById(R.id.rl_gensee_content_root);
        titleView = (TextView) findViewById(R.id.tv_title);
        // Works because readIntentExtras has already filled title before initViews is called.
        titleView.setText(title);

        // 内容布局
        docContainer = (LargeSizeScreenView) findViewById(R.id.doc);
        videoContainer = (FrameLayout) findViewById(R.id.video);
        modelView = (ImageView) findViewById(R.id.iv_model);
        voteChatContainer = (FrameLayout) findViewById(R.id.vote_chat);

        chatButton = findViewById(R.id.btn_chat);
        quesButton = findViewById(R.id.btn_ques);
        rightToolBarView = findViewById(R.id.ll_right_tool_bar);
        maxOrNormalView = (ImageView) findViewById(R.id.iv_max_or_normal);
        teacherView = (TextView) findViewById(R.id.txt_teacher_name);

        audioLevelView = (ImageView) findViewById(R.id.img_audio_level);
        hideMinScreenView = (ImageView) findViewById(R.id.img_hide_min_screen);

        cardVoteView = (ImageView) findViewById(R.id.img_card_vote);
        // The microphone views, status bar and play button are looked up only for live classes. In
        // replay these fields stay null, so code using them must check isLive first.
        if (isLive) {
            micProView = findViewById(R.id.txt_mic_pro);
            // Once the "gensee_mic" preference is true, the microphone promo text is no longer
            // shown.
            if (UserPreferences.getBoolean("gensee_mic", false)) {
                micProView.setVisibility(View.GONE);
            }
            micContentView = findViewById(R.id.v_mic_content_container);
            micGuideMask = findViewById(R.id.v_mic_guide_mask);
            liveStatusBar = new LiveStatusBar((TextView) findViewById(R.id.tv_status));
            playButton = findViewById(R.id.iv_play);
        } else {
            // 点播再隐藏不需要的视图
            findViewById(R.id.img_g_qes).setVisibility(View.INVISIBLE);
            findViewById(R.id.txt_mic_pro2).setVisibility(View.GONE);
        }
        micButton = findViewById(R.id.btn_mic);
        // Starts with the toolbar hidden; this also calls getHandler, so the subclass handler must
        // already exist here.
        setToolbarHidden(true);
    }

    /**
     * 绑定监听器
     */
    protected void bindListeners() {
        videoContainer.setOnClickListener(this);
        hideMinScreenView.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        seeMyMsgView = findViewById(R.id.btn_see_my_msg);
        seeMyMsgView.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        modelView.setOnClickListener(this);
        quesButton.setOnClickListener(this);
        maxOrNormalView.setOnClickListener(this);
        geneseeRootView.setOnClickListener(this);
        // Only live classes respond to the answer-card icon, and the icon itself starts hidden in
        // both modes.
        if (isLive) {
            cardVoteView.setOnClickListener(this);
        }
        // 隐藏答题卡
        cardVoteView.setVisibility(View.GONE);
        findViewById(R.id.img_g_qes).setOnClickListener(this);
        findViewById(R.id.img_g_set).setOnClickListener(this);
        // Null in replay because initViews looks it up only for live classes.
        if (micContentView != null) {
            micContentView.setOnClickListener(this);
        }
        micButton.setOnClickListener(this);
    }

    /**
     * 创建Fragment并显示
     */
    protected void initFragments() {
        // Newly created fragments are always placed in the default layout, so the swap flag is
        // reset to match.
        contentSwapped = false;
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // A first transaction removes any earlier fragments; it is committed only if one existed,
        // so on the first call it is simply dropped.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager != null && transaction != null) {
            if (docFragment != null) {
                transaction.remove(docFragment);
            }
            if (videoFragment != null) {
                transaction.remove(videoFragment);
            }
            if (chatFragment != null) {
                transaction.remove(chatFragment);
            }
            if (docFragment != null || videoFragment != null || chatFragment != null) {
                transaction.commitAllowingStateLoss();
            }

            // A second transaction adds the new fragments after the removals, so the old and new
            // instances never share a container in one commit.
            transaction = fragmentManager.beginTransaction();
            // Each call creates a new player object. resetPlayer relies on this after
            // releasePlayers has torn down the old one.
            if (isLive) {
                player = new Player();
                docFragment = new DocFragment(player);
                videoFragment = new VideoFragment(player);
                chatFragment = new MyChatFragment(player);
            } else {
                vodPlayer = new VODPlayer();
                docFragment = new DocFragment(vodPlayer);
                videoFragment = new VideoFragment(vodPlayer);
                // The replay chat fragment gets no player, unlike the live one.
                chatFragment = new MyChatFragment();// 点播聊天界面有所区别
            }
            docFragment.setDisplayMode(displayMode);
            docFragment.setZOrderOnTop(false);
            // The video fragment starts hidden, and the document is not drawn on top of it.
            videoFragment.setVisible(false);
            if (!videoFragment.isAdded()) {
                transaction.add(videoContainer.getId(), videoFragment);
            }
            if (!docFragment.isAdded()) {
                transaction.add(docContainer.getId(), docFragment);
            }
            if (chatFragment != null && !chatFragment.isAdded()) {
                transaction.add(voteChatContainer.getId(), chatFragment);
            }

            // Skipped while finishing, so a reset during exit adds no fragments; state loss is
            // tolerated in every commit here.
            if (!isFinishing()) {
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Fragment事务回调，供子类重写
     *
     * @param transaction
     */
    protected void onFragmentTransaction(FragmentTransaction transaction) {
    }

    /**
     * 直播显示状态视图
     */
    protected void showLiveStatus(GenseeLiveStatusFragment.LiveStatus status, String errorMsg) {
        // If the fragment is still attached it only updates its status. Otherwise a new one
        // receives the status ordinal, the class start and end times, and the error text as
        // arguments.
        if (liveStatusFragment != null && liveStatusFragment.isAdded()) {
            liveStatusFragment.updateStatus(status, errorMsg);
        } else {
            liveStatusFragment = new GenseeLiveStatusFragment();
            Bundle bundle = new Bundle();
            // The status enum is passed by ordinal, so the fragment must map it back using the
            // same enum order.
            bundle.putInt("ordinal_key", status.ordinal());
            bundle.putLong("begin_time_key", startTime);
            bundle.putLong("end_time_key", endTime);
            bundle.putString("error_msg", errorMsg);
            liveStatusFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_live_status, liveStatusFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 直播隐藏状态视图
     */
    protected void hideLiveStatus() {
        // Does nothing if the status fragment was never added or is already gone.
        if (liveStatusFragment != null && liveStatusFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(liveStatusFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Each call adds a new guide fragment to the status container and replaces the guideFragment
     * reference.
     */
    protected void showGuide() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        guideFragment = new GenseeGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_live", isLive);
        guideFragment.setArguments(bundle);
        transaction.add(R.id.fl_live_status, guideFragment);
        transaction.commitAllowingStateLoss();
    }

    protected void hideGuide() {
        if (guideFragment != null && guideFragment.isAdded()) {
            // Watching time starts counting from the moment the guide is dismissed, so time spent
            // on the guide is not added to elapsedTime.
            resumeTime = System.currentTimeMillis();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.gensee_guide_enter_anim, R.anim.gensee_guide_exit_anim);
            transaction.remove(guideFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 更新音频显示状态
     *
     * @param level
     */
    protected void updateAudioLevel(final int level) {
        // Posted to the subclass handler, so the player's audio callbacks may come from any
        // thread.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Scales the level by 8/90 and rounds down, e.g. level 45 gives floor(4.0) = 4 and
                // level 89 gives floor(7.91) = 7.
                int l = (int) Math.floor(1.0 * level * 8 / 90);
                audioLevelView.setImageLevel(l);
            }
        });
    }

    /**
     * 切换全屏模式
     */
    protected void toggleDisplayMode() {
        // Proposes the other mode and only flips displayMode and the icon if the document fragment
        // reports that it applied it.
        if (docFragment != null) {
            int mode = displayMode == 0 ? 1 : 0;
            if (docFragment.applyDisplayMode(mode)) {
                if (displayMode == 0) {
                    displayMode = 1;
                    modelView.setBackgroundResource(R.drawable.icon_fullscreen_big_selector);
                } else {
                    displayMode = 0;
                    modelView.setBackgroundResource(R.drawable.icon_fullscreen_small_selector);
                }
            }
        }
    }

    /**
     * 切换文档和视频的显示效果
     */
    protected void swapDocAndVideo() {
        // Both fragments are removed and rebuilt on every swap rather than moved. The new
        // instances are bound to the same player, so playback is not recreated.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (!contentSwapped) {
            // 创建新Fragment
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (docFragment != null) {
                transaction.remove(docFragment);
            }
            if (videoFragment != null) {
                transaction.remove(videoFragment);
            }
            transaction.commitAllowingStateLoss();
            transaction = fragmentManager.beginTransaction();
            if (isLive) {
                docFragment = new DocFragment(player);
                videoFragment = new VideoFragment(player);
            } else {
                docFragment = new DocFragment(vodPlayer);
                videoFragment = new VideoFragment(vodPlayer);
            }
            docFragment.setDisplayMode(displayMode);
            // Swapped layout: the document goes into the small videoContainer and the video goes
            // into the large docContainer.
            transaction.add(videoContainer.getId(), docFragment);
            transaction.add(docContainer.getId(), videoFragment);
            // Flips the flag; here it always goes from false to true, and in the other branch from
            // true to false.
            contentSwapped = contentSwapped ? false : true;
            docFragment.setZOrderOnTop(false);
            videoFragment.setVisible(false);
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (docFragment != null) {
                transaction.remove(docFragment);
            }
            if (videoFragment != null) {
                transaction.remove(videoFragment);
            }
            transaction.commitAllowingStateLoss();
            transaction = fragmentManager.beginTransaction();
            if (isLive) {
                docFragment = new DocFragment(player);
                videoFragment = new VideoFragment(player);
            } else {
                docFragment = new DocFragment(vodPlayer);
                videoFragment = new VideoFragment(vodPlayer);
            }
            docFragment.setDisplayMode(displayMode);
            // Restores the default layout, with video back in videoContainer and the document back
            // in docContainer.
            transaction.add(videoContainer.getId(), videoFragment);
            transaction.add(docContainer.getId(), docFragment);
            contentSwapped = contentSwapped ? false : true;
            docFragment.setZOrderOnTop(false);
            videoFragment.setVisible(false);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 切换视频的可见性
     */
    protected void toggleVideoVisibility() {
        // Whichever fragment currently sits in videoContainer is hidden or shown: the video
        // fragment normally, the document fragment when swapped. The container's visibility and
        // the fragment's own visibility flag change together.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (!contentSwapped) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (videoContainer.getVisibility() == View.VISIBLE && videoFragment != null) {
                videoFragment.setVideoVisibility(View.GONE);
                transaction.hide(videoFragment);
                videoContainer.setVisibility(View.GONE);
            } else if (videoContainer.getVisibility() == View.GONE && videoFragment != null) {
                transaction.show(videoFragment);
                videoFragment.setVideoVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.VISIBLE);
            }
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (videoContainer.getVisibility() == View.VISIBLE && docFragment != null) {
                transaction.hide(docFragment);
                docFragment.setDocVisible(false);
                videoContainer.setVisibility(View.GONE);
            } else if (videoContainer.getVisibility() == View.GONE && docFragment != null) {
                transaction.show(docFragment);
                docFragment.setDocVisible(true);
                videoContainer.setVisibility(View.VISIBLE);
            }
            transaction.commitAllowingStateLoss();
        }
        // The hide button appears selected while the small area is hidden, which the settings
        // dialog reads as the video being off.
        hideMinScreenView.setSelected(videoContainer.getVisibility() == View.VISIBLE ? false : true);
    }

    /**
     * 当前登录检查
     */
    private void startSingleLoginCheck() {
        // The checker is built once, on the first resume when checks are enabled, and is restarted
        // on every later resume. It calls onExitRoom when another login is detected.
        if (singleLoginCheckEnabled && singleLoginChecker == null) {
            singleLoginChecker = new SingleLoginChecker(this, roomNumber, getIntent().getStringExtra("lessionId"), isLive);
            // A missing intervalTime extra gives 0.
            singleLoginChecker.setCheckInterval(getIntent().getLongExtra("intervalTime", 0));
            singleLoginChecker.setListener(new SingleLoginChecker.LoginCheckListener() {
                @Override
                public void onSingleLogin() {
                    onExitRoom();
                }
            });
        }
        // Also reached on later resumes, after onPauseActivity has stopped the checker.
        if (singleLoginChecker != null) {
            singleLoginChecker.start();
        }
    }

    @Override
    public void onResumeActivity() {
        // audioSet(false) is the counterpart of the audioSet(true) that stopPlay uses to silence
        // live audio, so returning to the screen restores sound.
        resumed = true;
        if (player != null) {
            player.audioSet(false);
        }
        startSingleLoginCheck();
        // Starts a new watching interval; onPauseActivity adds now minus this to elapsedTime.
        resumeTime = System.currentTimeMillis();//记录开始时间
    }

    /**
     * Silences or stops playback first and then leaves the live room; it does not finish the
     * activity.
     */
    public void onExitRoom() { stopPlay(); leaveRoom(); }

    /**
     * 显示设置标题栏显示与隐藏
     *
     * @param hidden
     */
    protected void setToolbarHidden(boolean hidden) {
        // Any pending auto-hide is cancelled first, so repeated show calls restart the 5 second
        // timer instead of stacking hides.
        Handler handler = getHandler();
        handler.removeCallbacks(hideToolbarRunnable);
        if (hidden) {
            toolBarView.setVisibility(View.GONE);
        } else {
            toolBarView.setVisibility(View.VISIBLE);
            handler.postDelayed(hideToolbarRunnable, HIDE_DELAY_MS);
        }
    }

    /**
     * 点击视频区域切换内容
     */
    private void switchVideoContent() {
        // The click target is disabled during the swap and re-enabled after CLICK_DELAY_MS. If
        // there is no handler, it stays disabled.
        videoContainer.setEnabled(false);
        swapDocAndVideo();
        Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoContainer.setEnabled(true);
                }
            }, CLICK_DELAY_MS);
        }
    }

    /**
     * 重新刷新视频Fragment
     */
    private void refreshVideoFragment() {
        // Only needed when swapped, since the video fragment then lives in docContainer. After the
        // right toolbar collapses or expands, a new instance is added to that container.
        if (contentSwapped) {
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (videoFragment != null) {
                transaction.remove(videoFragment);
            }
            transaction.commitAllowingStateLoss();
            transaction = fragmentManager.beginTransaction();
            if (isLive) {
                videoFragment = new VideoFragment(player);
            } else {
                videoFragment = new VideoFragment(vodPlayer);
            }
            transaction.add(docContainer.getId(), videoFragment);
            videoFragment.setVisible(false);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 点击最大化或者恢复时调用，播放器扩大或缩小
     */
    private void toggleRightToolBar() {
        // Collapsing the right toolbar also hides the small video area and remembers whether it
        // was visible. Expanding restores it only if it was visible before.
        maxOrNormalView.setEnabled(false);
        if (rightToolBarView.getVisibility() == View.VISIBLE) {
            maxOrNormalView.setSelected(true);
            if (videoContainer.getVisibility() == View.VISIBLE) {
                videoWasVisible = true;
                toggleVideoVisibility();
            } else {
                videoWasVisible = false;
            }
            rightToolBarView.setVisibility(View.GONE);
            refreshVideoFragment();
        } else {
            rightToolBarView.setVisibility(View.VISIBLE);
            // The video is brought back only if it was visible when the toolbar collapsed, not if
            // the user had hidden it.
            if (videoContainer.getVisibility() == View.GONE && videoWasVisible) {
                toggleVideoVisibility();
            }
            refreshVideoFragment();
            maxOrNormalView.setSelected(false);
        }

        // The maximize button is re-enabled after CLICK_DELAY_MS, so two quick taps cannot toggle
        // twice.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                maxOrNormalView.setEnabled(true);
            }
        }, CLICK_DELAY_MS);
    }

    /**
     * 初始化设置弹出框
     */
    private void initHabitsDialog() {
        // Maps each dialog switch onto the same toggles as the on-screen buttons, and acts only
        // when the requested state differs from the current one.
        habitsDialog = new UserUseHabitsDialog(this);
        habitsDialog.setListener(new UserUseHabitsDialog.HabitsListener() {
            @Override
            public void onScreenToggled(boolean isChecked) {
                // A checked screen switch means displayMode 0, so the toggle runs only when the
                // two disagree.
                if (isChecked != (displayMode == 0 ? true : false)) {
                    toggleDisplayMode();
                }
            }

            @Override
            public void onAreaToggled(boolean isChecked) {
                // A checked area switch means the right toolbar is visible.
                if ((rightToolBarView.getVisibility() == View.VISIBLE ? true : false) != isChecked) {
                    toggleRightToolBar();
                }
            }

            @Override
            public void onVideoToggled(boolean isChecked) {
                // A checked video switch means the hide button is not selected. performClick goes
                // through onClick, so it is ignored until allClicksEnabled is true.
                if (isChecked == hideMinScreenView.isSelected()) {
                    hideMinScreenView.performClick();
                }
            }

            @Override
            public void onCircuitChanged(String idcId) {
                if (isLive && player != null) {
                    // Changing the line only applies to live classes with a player; the result
                    // callback is ignored.
                    player.setIdcId(idcId, new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean b, int i, String s) {
                        }
                    });
                }
            }
        });
        // The line selector shares this dialog, so it has to be created after the dialog.
        idcSelector = new IdcSelector(habitsDialog);
    }

    @Override
    public void onClick(View v) {
        // Until a successful join, only the root view (toolbar toggle) and the back button
        // respond.
        if (!allClicksEnabled && R.id.gensee_root != v.getId() && R.id.btn_back != v.getId()) {
            return;
        }
        if (R.id.video == v.getId()) {
            // 点击右侧视频区域才可以切换
            switchVideoContent();
        } else if (R.id.img_hide_min_screen == v.getId()) {
            toggleVideoVisibility();
        } else if (R.id.btn_back == v.getId()) {
            // From the "container" entry, the first back press adds the current interval to
            // elapsedTime and shows the leave dialog. Clearing source means the next press exits.
            if (!TextUtils.isEmpty(source) && source.equals("container")) {
                source = null;
                elapsedTime += System.currentTimeMillis() - resumeTime;
                CourseCardBinder.showLeaveDialog(this, elapsedTime, courseId);
            } else {
                // From the "notPay" entry, a message with what = 20027 is sent to
                // SuperValueCourseActivity before leaving.
                if (!TextUtils.isEmpty(source) && source.equals("notPay")) {
                    Message message = Message.obtain();
                    message.what = 20027;
                    AppEngine.getInstance().getCoreManager().sendMessage(SuperValueCourseActivity.class, message);
                }
                onExitRoom();
                finish();
            }
        } else if (R.id.gensee_root == v.getId()) {
            // Tapping the root toggles the toolbar; showing it also starts the auto-hide timer.
            setToolbarHidden(toolBarView.getVisibility() == View.VISIBLE ? true : false);
        } else if (R.id.btn_see_my_msg == v.getId()) {
            // 只看自己发言
            boolean isSelected = !seeMyMsgView.isSelected();
            seeMyMsgView.setSelected(isSelected);
            if (chatFragment != null) {
                chatFragment.toggleShowOnlyMine(isSelected);
            }
        } else if (R.id.btn_chat == v.getId()) {
            // 聊天输入
            showInputPopupWindow(chatButton);
        } else if (R.id.btn_ques == v.getId() || R.id.img_g_qes == v.getId()) {
            // 提问
            onQuesClick();
        } else if (R.id.iv_max_or_normal == v.getId()) {
            // 最小化或者恢复
            toggleRightToolBar();
        } else if (R.id.iv_model == v.getId()) {
            // 文档具体显示模式切换
            toggleDisplayMode();
        } else if (R.id.img_card_vote == v.getId()) {
            onCardVoteClick();
        } else if (R.id.img_g_set == v.getId()) {
            habitsDialog.show();
        } else if (R.id.v_mic_content_container == v.getId() || R.id.btn_mic == v.getId()) {
            onMicClick();
        }
    }

    /**
     * Empty hooks that subclasses override for questions, the microphone and the answer card.
     */
    protected void onQuesClick() {
    }

    protected void onMicClick() {
    }

    protected void onCardVoteClick() {

    }

    /**
     * 显示聊天的输入栏
     */
    public abstract void showInputPopupWindow(View view);

    /**
     * Must never return null while the activity is alive. initViews, updateAudioLevel,
     * setToolbarHidden and toggleRightToolBar use the handler without a null check.
     */
    public abstract Handler getHandler();

    @Override
    public void onPauseActivity() {
        // Mirrors onResumeActivity: it silences live audio, pauses replay, and stops the
        // single-login checker.
        resumed = false;
        if (player != null) {
            player.audioSet(true);
        }
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
        if (singleLoginChecker != null) {
            singleLoginChecker.stop();
        }
        // Adds the interval since the last resume, e.g. resume at 1000 ms and pause at 61000 ms
        // adds 60000 ms.
        elapsedTime += System.currentTimeMillis() - resumeTime;//记录退出时间，更新时长
    }

    @Override
    public void onDestroyActivity() {
        // Stops the log service, releases the players and checker, and closes the dialogs.
        // onlineCourseView is created in onCreateActivity, so it exists here.
        stopLogService();
        releasePlayers();
        if (singleLoginChecker != null) {
            singleLoginChecker.release();
        }
        if (habitsDialog != null) {
            habitsDialog.dismissDialogs();
        }
        onlineCourseView.release();
    }

    protected void releasePlayers() {
        // Live leaves the room before it is released; replay is stopped before release. The fields
        // keep their old objects until initFragments replaces them.
        if (player != null) {
            player.leave();
            player.release(this);
        }
        if (vodPlayer != null) {
            vodPlayer.stop();
            vodPlayer.release();
        }
    }

    private void startLogService() {
        // Starts LogCatService for the lifetime of the activity; stopLogService ends it in
        // onDestroyActivity.
        logCatIntent = new Intent(this, LogCatService.class);
        this.startService(logCatIntent);
    }

    protected void stopLogService() {
        // Null only if onCreateActivity never ran startLogService.
        if (logCatIntent != null) {
            this.stopService(logCatIntent);
        }
    }

    protected String getErrorMessage(int error) {
        String message;
        // Known codes get a fixed text. Any other code is looked up in GenseeUtils.ERROR_MESSAGES,
        // and "异常错误" is used if nothing is found.
        switch (error) {
            case -107:
                message = "请检查参数";
                break;
            case -106:
                message = "请检查填写的serviceType";
                break;
            case -105:
                message = "数据过期";
                break;
            case -104:
                message = "无网络请检查网络连接";
                break;
            case -103:
                message = "站点不可用";
                break;
            case -101:
                message = "超时";
                break;
            case -100:
                message = "domain 不正确";
                break;
            case 14:
                message = "初始化失败";
                break;
            case 15:
                message = "点播编号不存在";
                break;
            case 16:
                message = "点播密码错误";
                break;
            case 17:
                message = "帐号或密码错误";
                break;
            case 18:
                message = "不支持移动设备";
                break;
            default:
                message = GenseeUtils.ERROR_MESSAGES.get(error);
                if (TextUtils.isEmpty(message)) {
                    message = "异常错误";
                }
        }
        // The code is appended in brackets, e.g. error 15 gives "点播编号不存在(15)".
        return String.format("%s(%d)", message, error);
    }

    @Override
    public void onBackPressed() {
        // Same logic as the back button in onClick, so the system back key and the on-screen
        // button behave alike.
        if (!TextUtils.isEmpty(source) && source.equals("container")) {
            source = null;
            elapsedTime += System.currentTimeMillis() - resumeTime;
            CourseCardBinder.showLeaveDialog(this, elapsedTime, courseId);
        } else {
            if (!TextUtils.isEmpty(source) && source.equals("notPay")) {
                Message message = Message.obtain();
                message.what = 20027;
                AppEngine.getInstance().getCoreManager().sendMessage(SuperValueCourseActivity.class, message);
            }
            onExitRoom();
            finish();
        }
    }

    /**
     * 打开精品课详情
     */
    protected void openCourseChapter() {
        // Sends a message with what = 20030 to NewCourseChapterActivity through the core manager
        // rather than starting it directly.
        Message message = Message.obtain();
        message.what = 20030;
        AppEngine.getInstance().getCoreManager().sendMessage(NewCourseChapterActivity.class, message);
    }

    /**
     * 加入直播间成功：所有按钮可用，去掉状态页
     */
    protected void onJoinSucceeded() {
        // Enables all clicks and removes the status page. Until this runs, onClick ignores
        // everything but the root and back views.
        isJoined = true;
        allClicksEnabled = true;
        hideLiveStatus();
    }

    /**
     * 加入直播间前的准备：清掉上次的加入状态，显示加载框直到 onJoin 回调
     */
    protected void initJoinParams() {
        // Clears the previous join state so that only a new onJoinSucceeded marks the room as
        // joined.
        isJoined = false;
        showLoading();
    }

    protected void showLoading() {
        loadingDialog.showWithoutTimeout(getString(R.string.str_p_loading_txt), true);
    }

    protected void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * 停止播放：直播静音，点播停止
     */
    protected void stopPlay() {
        // Live is only silenced and stays in the room; replay is stopped. resumePlay undoes both.
        isPaused = true;
        if (player != null) {
            player.audioSet(true);
        }
        if (vodPlayer != null) {
            vodPlayer.stop();
        }
    }

    /**
     * Unsilences live audio and resumes replay.
     */
    protected void resumePlay() {
        isPaused = false;
        if (player != null) {
            player.audioSet(false);
        }
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
    }

    protected void leaveRoom() {
        // Only the live player has a room to leave; isJoined is cleared in both modes.
        isJoined = false;
        if (player != null) {
            player.leave();
        }
    }

    /**
     * 重建播放器和 Fragment（点播从头再播时用）
     */
    protected void resetPlayer() {
        // Releases the current players and then builds new ones with fresh fragments, so all three
        // fragments are recreated.
        releasePlayers();
        initFragments();
    }

    /**
     * 出错后重试：去掉状态页，点播从当前位置继续
     */
    protected void retryPlay() {
        // Unlike resetPlayer, this keeps the existing replay player and resumes it.
        hideLiveStatus();
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
    }

    /**
     * Public entry point that lets other components request a retry.
     */
    public void onRetryPlay() {
        retryPlay();
    }

    /**
     * 点播没有下课时间；直播页面在离开时检查是否已经下课
     */
    public void checkLiveEnd() {
    }

    /**
     * 点播找到本地或网络片源后，补上页面上的播放控制区
     */
    protected void setupViews() {
        // Only looks up the play-control layout; showing or binding it is left to subclasses.
        playControlLayout = findViewById(R.id.ll_play_control);
    }

    /**
     * 直播状态栏：直播开始与否
     */
    protected static class LiveStatusBar {
        /**
         * May be null; setLiveStarted then does nothing.
         */
        private final TextView statusView;

        LiveStatusBar(TextView statusView) {
            this.statusView = statusView;
        }

        /**
         * The selected state and the label change together; the label reads "正在直播" when started
         * and "直播未开始" otherwise.
         */
        public void setLiveStarted(boolean started) {
            if (statusView != null) {
                statusView.setSelected(started);
                statusView.setText(started ? "正在直播" : "直播未开始");
            }
        }
    }

    /**
     * 直播线路选择：线路列表和当前线路交给设置框显示，加入直播间后才选中当前线路
     */
    protected static class IdcSelector {
        /**
         * The settings dialog that displays the line list and the selection.
         */
        private final UserUseHabitsDialog dialog;
        /**
         * Stays false until enable(), so no line is marked as selected in the dialog before the
         * room is joined.
         */
        private boolean enabled = false;
        /**
         * Remembered even while disabled, so enable() can select it later.
         */
        private String currentIdc;

        /**
         * Starts disabled, with no current line.
         */
        IdcSelector(UserUseHabitsDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Applies a line that was remembered earlier, if any.
         */
        public void enable() {
            enabled = true;
            if (currentIdc != null) {
                dialog.selectCircuit(currentIdc);
            }
        }

        /**
         * Clears the line and disables selection, e.g. before joining again.
         */
        public void reset() {
            enabled = false;
            currentIdc = null;
        }

        /**
         * Always stored, but shown in the dialog only when enabled.
         */
        public void setCurrentIdc(String idcId) {
            currentIdc = idcId;
            if (enabled) {
                dialog.selectCircuit(idcId);
            }
        }

        /**
         * The list is always passed to the dialog. The current line is selected again afterwards,
         * so a refreshed list keeps the selection once enabled.
         */
        public void setIdcList(List<PingEntity> list) {
            dialog.updateCircuits(list);
            if (enabled && currentIdc != null) {
                dialog.selectCircuit(currentIdc);
            }
        }
    }
}

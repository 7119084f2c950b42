/*
 * Abstract Android activity that pages through a set of questions, one pager page per answerable
 * item (accessory), and tracks answers, timing, video progress and orientation for subclasses that
 * supply the data. onCreate binds the views and posts MSG_LOAD_DATA, which runs the subclass's
 * loadData. setupQuestionPager then flattens each question's accessories into the accessories list
 * and hands both lists to the pager. onPageSelected records per-accessory start and end times and
 * switches orientation and menu items for video questions. A shared TimerObservable drives a
 * displayed hh:mm:ss clock whose text is parsed back into seconds, and buildStudyRecord and
 * buildPracticeInfoList turn the accessory list into answer records for subclasses to send.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.app.zxcorelib.dialog.MessageBox.Command;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.db.DBManager;
import com.iflytek.elpmobile.assignment.db.TopicCacheManager;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.activity.BreakActivity;
import com.iflytek.elpmobile.assignment.ui.activity.StudyActivity;
import com.iflytek.elpmobile.assignment.ui.component.MaterialQtView;
import com.iflytek.elpmobile.assignment.ui.component.StudyMorePopup;
import com.iflytek.elpmobile.assignment.ui.component.SubjectiveQtContentView;
import com.iflytek.elpmobile.assignment.ui.component.TopicViewPager;
import com.iflytek.elpmobile.assignment.ui.component.VideoPlayView;
import com.iflytek.elpmobile.assignment.ui.component.VideoQtView;
import com.iflytek.elpmobile.assignment.ui.listener.IntValueListener;
import com.iflytek.elpmobile.assignment.ui.study.model.AnswerInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.StudyRecordInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.UserTopicPracticeInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.parser.RecommandQuestionManager;
import com.iflytek.elpmobile.assignment.ui.study.view.CorrectQtContentView;
import com.iflytek.elpmobile.assignment.utils.HomeworkReport;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.player.PlayerManager;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.micro.utils.MicroLauncher;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.model.VideoAccessoryInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.view.DraftPaperDialog;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.ui.widget.AnswerSheetDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.framework.utils.TimerObservable;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 答题页基类
 *
 */
@SuppressLint("HandlerLeak")
public abstract class BaseQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, MaterialQtView.MaterialListener, SubjectiveQtContentView.ContentCallback,
        TopicViewPager.SwipeListener, VideoPlayView.ProgressThresholdListener, IntValueListener,
        CorrectQtContentView.OnAnswerSubmittedListener, OptionItemView.OptionSelectListener,
        AnswerSheetDialog.AnswerSheetDialogSubmitListener, Observer {

    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only for the
     * activity's lifetime.
     */
    private NetworkStateReceiver networkReceiver;

    /**
     * Custom broadcast action whose int extra "progress" carries micro-video playback progress;
     * the receiver passes it to updateVideoProgress.
     */
    private final static String PROGRESS_ACTION = "com.iflytek.elpmobile.mcv.progress";
    /**
     * 监听WiFi状态变化和微视频播放进度的广播
     */
    private class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra defaults to WIFI_STATE_DISABLED, so it is treated as Wi-Fi
                // turning off; every other state, including enabling and unknown, counts as
                // connected.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    wifiConnected = false;
                    handleWifiChange();
                } else {
                    wifiConnected = true;
                }
            }
            // The hasExtra check means the -1 default is not reached for this action.
            if (intent.getAction().equals(PROGRESS_ACTION) && intent.hasExtra("progress")){
                updateVideoProgress(intent.getIntExtra("progress",-1));
            }
        }

    }
    /**
     * Holds the activity itself so anonymous callbacks below can build dialogs and toasts without
     * qualifying the outer class.
     */
    protected Context context;
    /**
     * Used only to serialize a question into bytes for the local topic cache after a successful
     * collect request.
     */
    protected QuestionParser topicSerializer;
    protected LinearLayout rootLayout;
    protected LinearLayout backLayout;
    protected TextView questionIndexText;
    protected RelativeLayout toolLayout;
    protected LinearLayout answerSheetLayout;
    protected LinearLayout moreLayout;
    protected TopicViewPager viewPager;
    protected TextView submitView;
    protected TextView noDataPracticeView;
    protected TextView reportView;

    private LinearLayout timeLayout;

    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;

    private StudyMorePopup moreMenu;

    // 草稿纸
    private DraftPaperDialog draftPaperDialog;

    private LinearLayout noDataLayout;

    /**
     * Protected so subclasses can post these codes to the same handler; each code maps to one
     * branch of handleMessage.
     */
    protected final int MSG_NEXT_QUESTION = 1001;
    protected final int MSG_REFRESH_ACCESSORIES = 1002;
    protected final int MSG_LOAD_DATA = 1003;
    protected final int MSG_SHOW_ERROR = 1004;
    protected final int MSG_TIMER_TICK = 1005;
    protected final int MSG_CAPTURE_SCREEN = 1006;
    protected final int MSG_SCROLL_REFRESH = 1007;

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to that thread's looper and its messages run there, which lets timer and loading work
     * touch views.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEXT_QUESTION:
                    goNextQuestion();
                    break;
                case MSG_REFRESH_ACCESSORIES:
                    // arg1 non-zero means practice mode, which also starts the on-screen timer;
                    // zero sets up the pager without it.
                    setupQuestionPager(msg.arg1 != 0);
                    break;
                case MSG_LOAD_DATA:
                    loadData();
                    break;
                case MSG_SHOW_ERROR:
                    showErrorAndFinish(msg.arg1);
                    break;
                case MSG_TIMER_TICK:
                    advanceTimer();
                    break;
                case MSG_CAPTURE_SCREEN:
                    // Caches a scaled bitmap of the root layout; shareQuestion uses this cached
                    // image when present instead of capturing at share time.
                    screenshot = ViewBitmapUtils.captureScaledView(rootLayout);
                    break;
                case MSG_SCROLL_REFRESH:
                    viewPager.resetChoiceViews();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Defaults to Study; the value decides whether quitting asks for confirmation, whether the
     * start page jumps to the first unanswered item, whether collect changes are broadcast, and
     * whether the report button can appear.
     */
    protected ActivityType activityType = ActivityType.Study;

    /**
     * Mapped by the switches in buildStudyRecord and buildPracticeInfoList to category and module
     * strings; values those switches do not list keep each method's default.
     */
    protected int categoryType = 0;
    protected String topicSetName;
    protected String extraValue = "";
    protected String subjectId = "";
    protected VacationBranchInfo branchInfo = null;
    protected ArrayList<VacationVideoPackageInfo> videoPackages = null;
    /**
     * questions holds whole topics, while accessories holds the flattened pager items; each
     * accessory's getTopicIndex() indexes back into questions.
     */
    protected ArrayList<QuestionInfo> questions = new ArrayList<QuestionInfo>();
    protected ArrayList<AccessoryInfo> accessories = new ArrayList<AccessoryInfo>();

    /**
     * Set to accessories.size() by setupQuestionPager, so it counts pager pages, not topics.
     */
    protected int questionCount = 0;
    /**
     * -1 means no page has been selected yet; onPageSelected skips the previous-page bookkeeping
     * while it is -1.
     */
    protected int currentIndex = -1;

    /**
     * Time of the last share tap, used for the 500 ms debounce in shareQuestion.
     */
    private long lastClickTime = 0;

    private boolean dayMode = true;

    // 用户是否与当前题目进行过交互，有过交互才记录该题的作答结束时间
    protected boolean userInteracted = false;

    /**
     * orientationLocked is true while a video question is shown; rotationState is 1 for the 0/180
     * degree bands and 0 for the 90/270 bands, and rotationCount counts switches between them.
     */
    private OrientationEventListener orientationListener;
    private boolean orientationLocked = false;
    private int rotationState = 1;
    private int rotationCount = 0;

    /**
     * Set in onPause when a video question is current, and cleared in onResume only once playback
     * can restart on Wi-Fi.
     */
    private boolean resumeVideo = false;
    private Bitmap screenshot = null;

    /**
     * videoPlayed becomes true when the video passes its progress threshold; videoDialogConfirmed
     * becomes true when the user confirms leaving an unfinished video, so the dialog's dismiss
     * handler does not unlock swiping again.
     */
    private boolean videoPlayed = false;
    private boolean videoDialogConfirmed = false;

    /**
     * Passed to every viewPager.setData call.
     */
    protected boolean showAnswer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.question_activity);

        context = this;

        topicSerializer = new QuestionParser();

        // initViews also posts MSG_LOAD_DATA, so loadData runs only after onCreate has returned.
        initViews();

        initOrientationListener();

        // The initial Wi-Fi state is read once here; afterwards only the receiver and the
        // mobile-data confirmation dialog change it.
        wifiConnected = NetworkUtils.isWifiConnected(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//监听wifi的变化
        filter.addAction(PROGRESS_ACTION);
        networkReceiver = new NetworkStateReceiver();
        // Registered after initViews because receiver callbacks reach the pager and the current
        // page views.
        registerReceiver(networkReceiver, filter);

    }

    /**
     * Reads the launch extras, binds the toolbar, pager, timer and popup views to this activity as
     * listener, applies day mode, and schedules data loading.
     */
    protected void initViews() {
        Intent intent = getIntent();
        if (intent.hasExtra("subjectId")) {
            subjectId = intent.getStringExtra("subjectId");
        }
        if (intent.hasExtra("")) {
            extraValue = intent.getStringExtra("");
        }

        if (intent.hasExtra("categoryType")) {
            categoryType = intent.getIntExtra("categoryType", 0);
        }
        if (intent.hasExtra("topicSetName")) {
            topicSetName = getIntent().getStringExtra("topicSetName");
        }

        // The loading dialog is dismissed by setupQuestionPager on success, or by showNoData or
        // showErrorAndFinish otherwise.
        mLoadingDialog.showLoading("正在获取试题……");
        rootLayout = (LinearLayout) findViewById(R.id.question_activity_root);

        toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);

        viewPager = (TopicViewPager) findViewById(R.id.question_view_pager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setQtListener(this);

        submitView = (TextView) findViewById(R.id.question_submit);
        submitView.setOnClickListener(this);

        answerSheetLayout = (LinearLayout) findViewById(R.id.btn_answer_sheet);
        answerSheetLayout.setOnClickListener(this);

        questionIndexText = (TextView) findViewById(R.id.txt_question_index);

        backLayout = (LinearLayout) findViewById(R.id.btn_back);
        backLayout.setOnClickListener(this);
        noDataLayout = (LinearLayout) findViewById(R.id.layout_no_data_prompt);
        noDataPracticeView = (TextView) findViewById(R.id.no_data_practice);

        moreLayout = (LinearLayout) findViewById(R.id.btn_more);
        moreLayout.setOnClickListener(this);

        timeLayout = (LinearLayout) findViewById(R.id.question_time);
        hourText = (TextView) findViewById(R.id.question_hour);
        minuteText = (TextView) findViewById(R.id.question_minute);
        secondText = (TextView) findViewById(R.id.question_second);
        timeLayout.setOnClickListener(this);

        moreMenu = new StudyMorePopup(this, moreLayout);
        moreMenu.setClickListener(this);

        reportView = (TextView) findViewById(R.id.btn_show_report);
        reportView.setOnClickListener(this);

        // dayMode starts as true, so every launch opens in day mode, and applyColorMode also
        // writes that choice back to the stored preference.
        applyColorMode(dayMode);

        // Posting through the handler with a 50 ms delay defers the subclass's loadData until
        // after onCreate and the view setup have finished.
        handler.sendEmptyMessageDelayed(MSG_LOAD_DATA, 50);
    }

    protected void reloadQuestions() {
        // Rebuilds the pages in non-practice mode, so the timer is not started or subscribed
        // again.
        setupQuestionPager(false);
    }

    /**
     * 初始化试题的ViewPager
     *
     * @param isPractice 是否是做题页面（与解析·相对）
     */
    protected void setupQuestionPager(boolean isPractice) {
        // An empty list or missing pager goes to showNoData, which either shows the empty prompt
        // (Collect) or toasts and closes the activity.
        if (questions == null || questions.size() == 0 || viewPager == null) {
            showNoData();
            return;
        }

        // Cleared first so repeated calls rebuild the page list instead of appending duplicates.
        accessories.clear();
        // Position in accessories of the first item without a user answer, or -1 while every item
        // seen so far is answered.
        int firstUnfinployIndex = -1;
        for (QuestionInfo question : questions) {
            if (question.getAccessories() != null && question.getAccessories().size() > 0) {
                // Video and micro-video topics contribute only their first accessory, multi-topic
                // questions contribute all of them, and other topics their first; topics with no
                // accessories add no page. Example: [video with 2 accessories, multi-topic with 3,
                // single] gives 1 + 3 + 1 = 5 pages.
                if (question.isVideo() || question.isMicroVideo()) {
                    AccessoryInfo accessory = question.getAccessories().get(0);
                    accessories.add(accessory);
                    if (!QuestionParser.hasUserAnswer(accessory) && firstUnfinployIndex < 0) {
                        firstUnfinployIndex = accessories.size() - 1;
                    }
                    // Debug log of the video accessory's stored answer text; it dereferences the
                    // user answer model unconditionally.
                    Log.i("devlog5", "accessoryinfo==" + accessory.getUserAnswerModel().getText());
                } else if (question.getIsMulitTopic()) {
                    int size = question.getAccessories().size();
                    for (int i = 0; i < size; i++) {
                        AccessoryInfo accessory = question.getAccessories().get(i);
                        accessories.add(accessory);
                        if (!QuestionParser.hasUserAnswer(accessory) && firstUnfinployIndex < 0) {
                            firstUnfinployIndex = accessories.size() - 1;
                        }
                    }
                } else {
                    AccessoryInfo accessory = question.getAccessories().get(0);
                    accessories.add(accessory);
                    if (!QuestionParser.hasUserAnswer(accessory) && firstUnfinployIndex < 0) {
                        firstUnfinployIndex = accessories.size() - 1;
                    }
                }
            }
        }
        // From here on the page count is the flattened accessory count, which can differ from
        // questions.size().
        questionCount = accessories.size();

        // Only Summary and Vacation jump to the first unanswered item; with items 0 and 1 answered
        // and item 2 not, currentIndex becomes 2, and with all answered it becomes 0. Other types
        // keep whatever currentIndex already holds.
        if (activityType == ActivityType.Summary || activityType == ActivityType.Vacation) {
            currentIndex = firstUnfinployIndex < 0 ? 0 : firstUnfinployIndex;
        }

        // Checked again after flattening because topics can exist while none has accessories.
        if (questionCount == 0) {
            showNoData();
            return;
        }

        // The subclass adjusts its layout before the index label and pager data are set.
        refreshLayout();

        updateIndexText();

        viewPager.setVisibility(View.VISIBLE);
        // The activity fills every listener slot, so page views report selections, swipes, video
        // progress and submissions back to the methods in this class.
        viewPager.setQtListeners(subjectId, activityType, this, this, this, this, this, this, this);
        viewPager.setData(currentIndex, questions, accessories, videoPackages, showAnswer);

        mLoadingDialog.dismissLoading();

        // Practice mode shows the timer and subscribes to the shared TimerObservable.
        if (isPractice) {
            showTimer();
        }

        // A video page allows sensor rotation and hides the collect and night-mode menu items;
        // other pages force portrait. Summary and micro-video pages leave the menu items as they
        // were.
        if (isVideoTopic(currentIndex)) {
            orientationLocked = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            setMenuVisibility(View.GONE);
        } else {
            orientationLocked = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (activityType != ActivityType.Summary && !isMicroVideoTopic(currentIndex)) {
                setMenuVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by setupQuestionPager after the accessory list is built and before the pager receives
     * data.
     */
    protected abstract void refreshLayout();

    /**
     * Runs from the handler on MSG_LOAD_DATA; setupQuestionPager then reads questions, whether
     * reached through MSG_REFRESH_ACCESSORIES or reloadQuestions.
     */
    protected abstract void loadData();

    /**
     * Collect mode stays open on an empty prompt whose button returns to the study screen; every
     * other mode shows a toast by code and closes.
     */
    private void showNoData() {
        mLoadingDialog.dismissLoading();
        if (activityType == ActivityType.Collect) {
            viewPager.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataPracticeView.setOnClickListener(this);
        } else {
            CustomToast.showByCode(this, 7340033, null, 2000);
            finish();
        }
    }

    /**
     * errorIndex is forwarded to CustomToast as a message code before the activity closes.
     */
    private void showErrorAndFinish(int errorIndex) {
        mLoadingDialog.dismissLoading();
        CustomToast.showByCode(this, errorIndex, null, 2000);
        finish();
    }

    /**
     * Makes the label visible on first use, then passes the 1-based position and the page count to
     * the format call; page 0 of 5 passes 1 and 5.
     */
    private void updateIndexText() {
        if (questionIndexText.getVisibility() == View.GONE) {
            questionIndexText.setVisibility(View.VISIBLE);
        }
        questionIndexText.setText(String.format("", currentIndex + 1, questionCount));
    }

    /**
     * 滑动到下一道题
     */
    private void goNextQuestion() {
        // On the last page there is no next item, so the answer sheet opens instead.
        if (currentIndex < viewPager.getItemCount() - 1) {
            viewPager.setCurrentItem(currentIndex + 1);
        } else {
            showAnswerSheet();
        }
    }

    /**
     * Fetches the network manager from the engine by id and records a user action for the current
     * user without a result callback.
     */
    private void reportAnswer(String type, String url) {
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.saveUserAction(UserManager.getInstance().getUserId(), type, url, null);
    }

    /**
     * Counts pages with a user answer; quitPractice reports it and the break screen uses it to
     * compute unfinished items.
     */
    protected int getAnsweredCount() {
        int answeredCount = 0;
        for (AccessoryInfo accessory : accessories) {
            if (QuestionParser.hasUserAnswer(accessory)) {
                answeredCount++;
            }
        }
        return answeredCount;
    }

    /**
     * Builds one study record: spend time from the timer text, the subject, a category string
     * chosen by categoryType, and one AnswerInfo per accessory whose topic index falls inside
     * questions.
     */
    protected StudyRecordInfo buildStudyRecord() {
        int topicNumber = 0;
        Logger.debug("BaseQuestionActivity", "getStudyRecord mTopicSetName = " + topicSetName);
        StudyRecordInfo record = new StudyRecordInfo();
        record.setSpendTime(getElapsedSeconds());
        record.setSubjectCode(subjectId);

        // This default applies to categoryType 6 and any unlisted value; case 1 sets the same
        // string.
        String topicSetCategory = "t03KnowledgePractise";
        switch (categoryType) {
            case 0:
                topicSetCategory = "";
                break;
            case 1:
                topicSetCategory = "t03KnowledgePractise";
                break;
            case 2:
                topicSetCategory = "";
                break;
            case 3:
                topicSetCategory = "";
                break;
            case 4:
                topicSetCategory = "t09WeekExercise";
                break;
            case 5:
                topicSetCategory = "t05WrongTopicPackagePractise";
                break;
            case 7:
                topicSetCategory = "t12Mission";
                break;
        }
        record.setTopicSetCategory(topicSetCategory);
        record.setTopicSetName(topicSetName);

        for (int i = 0; i < accessories.size(); i++) {
            AccessoryInfo accessory = accessories.get(i);
            // topicNumber is the 1-based position of the current topic's first accessory, shared
            // by its sub-items. Example: accessory indexes [0, 0, 1, 2, 0] give topic numbers 1,
            // 2, 2, 2, 5.
            if (accessory.getAccessoryIndex() == 0) topicNumber = i + 1;

            // Accessories pointing past the end of questions are left out of the record instead of
            // throwing.
            if (accessory.getTopicIndex() < questions.size()) {
                QuestionInfo question = questions.get(accessory.getTopicIndex());
                AnswerInfo answerInfo = new AnswerInfo();

                String answer = "";
                if (accessory instanceof ChoiceAccessoryInfo) {
                    ChoiceAccessoryInfo ca = (ChoiceAccessoryInfo) accessory;
                    // A choice answer is the id of the selected option; an index below 0 means
                    // unanswered and gives an empty string.
                    answer = ca.getUserAnswerIndex() >= 0 ? ca.getOptions().get(ca.getUserAnswerIndex()).getId() : "";
                } else if (accessory instanceof SubjectiveAccessoryInfo) {
                    SubjectiveAccessoryInfo sa = (SubjectiveAccessoryInfo) accessory;
                    // A subjective answer is the uploaded image URL when set; other accessory
                    // types keep the empty answer.
                    if (sa.getUserAnswerUrl() != null) answer = sa.getUserAnswerUrl();
                }
                answerInfo.setAnswer(answer);

                answerInfo.setTopicTypeId(question.getSection().getCategoryCode());
                answerInfo.setTopicId(accessory.getTopicId());
                answerInfo.setTopicNumber("" + topicNumber);
                answerInfo.setTopicSort("" + topicNumber);
                // Here the small-topic sort is the 1-based overall page position, whereas
                // buildPracticeInfoList uses the accessory's index within its topic plus 1.
                answerInfo.setSmallTopicSort("" + (i + 1));
                answerInfo.setTopicVersion(question.getVersion());

                record.getTopicDTOList().add(answerInfo);
            }
        }
        return record;
    }

    /**
     * Like buildStudyRecord, but it has no topic-index bounds check, wraps answers in small JSON
     * objects, adds a module name, and serializes each accessory's time list with Gson.
     */
    protected List<UserTopicPracticeInfo> buildPracticeInfoList() {
        int topicNumber = 0;
        List<UserTopicPracticeInfo> topicPracticeInfos = new ArrayList<UserTopicPracticeInfo>();
        for (int i = 0; i < accessories.size(); i++) {
            AccessoryInfo accessory = accessories.get(i);
            if (accessory.getAccessoryIndex() == 0) topicNumber = i + 1;
            UserTopicPracticeInfo userTopicPracticeInfo = new UserTopicPracticeInfo();
            String answer = "";

            if (accessory instanceof ChoiceAccessoryInfo) {
                ChoiceAccessoryInfo ca = (ChoiceAccessoryInfo) accessory;
                // Example: selected option id B becomes {"text":"B"}; an unanswered choice stays
                // empty.
                answer = ca.getUserAnswerIndex() >= 0 ? "{\"text\":\"" + ca.getOptions().get(ca.getUserAnswerIndex()).getId() + "\"}" : "";
            } else if (accessory instanceof SubjectiveAccessoryInfo) {
                SubjectiveAccessoryInfo sa = (SubjectiveAccessoryInfo) accessory;
                // Example: an image URL u becomes {"picture": ["u"]}.
                if (sa.getUserAnswerUrl() != null) answer = "{\"picture\": [\"" + sa.getUserAnswerUrl() + "\"]}";
            }
            userTopicPracticeInfo.setAnswer(answer);

            userTopicPracticeInfo.setTopicId(accessory.getTopicId());
            userTopicPracticeInfo.setTopicSort("" + topicNumber);
            // Uses the position within the topic, so the third sub-item of a topic gets 3.
            userTopicPracticeInfo.setSmallTopicSort("" + (accessory.getAccessoryIndex() + 1));

            // The default survives only for categoryType values outside 0 to 7, since every case
            // from 0 to 7 assigns a name.
            String moduleName = "t03KnowledgePractise";
            switch (categoryType) {
                case 0:
                    moduleName = "Promote";
                    break;
                case 1:
                    moduleName = "Promote";
                    break;
                case 2:
                    moduleName = "Card";
                    break;
                case 3:
                    moduleName = "Recommend";
                    break;
                case 4:
                    moduleName = "Weekly";
                    break;
                case 5:
                    moduleName = "Mission";
                    break;
                case 6:
                    moduleName = "Homework";
                    break;
                case 7:
                    moduleName = "";
                    break;
            }
            userTopicPracticeInfo.setModuleName(moduleName);
            // No recorded times sends null; otherwise the Gson JSON array of the time entries.
            if (accessory.getTimeList() == null || accessory.getTimeList().size() == 0){
                userTopicPracticeInfo.setAnswerTime(null);
            }else {
                String time = new Gson().toJson(accessory.getTimeList());
                userTopicPracticeInfo.setAnswerTime(time);
            }
            topicPracticeInfos.add(userTopicPracticeInfo);
        }
        return topicPracticeInfos;
    }

    /**
     * 退出做题
     */
    protected void quitPractice() {
        // Only Study and KnowledgePass ask before leaving; confirming reports the answered count
        // and closes, cancelling does nothing, and other types close at once.
        if (activityType == ActivityType.Study || activityType == ActivityType.KnowledgePass) {
            MessageBox.Command cmdOK = new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    int answeredCount = getAnsweredCount();
                    reportAnswer("quitAnswer", "/app/learing/quitAnswer?answerCount="+answeredCount);
                    finish();
                }
            };
            MessageBox.Command cmdCancel = new MessageBox.Command() {
                @Override
                public void commandHandler() {
                }
            };
            // The confirmation dialog is styled by the stored day/night preference that
            // applyColorMode writes.
            boolean showDayModeDialog = PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true);
            MessageBox.createDialog(context, "", "", "", "", showDayModeDialog, cmdCancel, cmdOK);
        } else {
            finish();
        }
    }

    /**
     * 收藏或取消收藏
     *
     * @param index 收藏或取消的题目的下标
     */
    private void toggleCollect(final int index) {
        // The collect flag and menu are flipped at the end before the server replies, and each
        // callback then sets an absolute value. On a successful token refresh the flag is reset to
        // its pre-toggle value and the method runs again, which resends the same request. Trace:
        // uncollected, tap, flag becomes true; refresh, flag set false, the rerun sees false and
        // saves again.
        final AccessoryInfo accessory = accessories.get(index);
        if (accessory != null) {
            final QuestionInfo question = questions.get(accessory.getTopicIndex());
            if (question.getIsCollect()) {
                CustomToast.show(context, "", 2000);
                NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
                manager.deleteOperateRecord("collection", question.getTopicId(), UserManager.getInstance().getToken(), new NetworkCallbacks.NetworkListener() {
                    @Override
                    public void onTokenAccess(boolean success, String courseId) {
                        if (success) {
                            question.setIsCollect(true);
                            toggleCollect(index);
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        question.setIsCollect(false);
                        notifyCollectChanged(question);
                    }

                    @Override
                    public void onFailed(int errorCode, final String errorPrompt) {
                        question.setIsCollect(true);
                        // Only the menu of the page still being viewed is restored; the flag
                        // itself is always reset.
                        if (index == currentIndex) {
                            setCollectState(true);
                        }
                    }
                });
            } else {
                CustomToast.show(context, "", 2000);
                NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
                manager.saveOperateRecord("collection", subjectId, question.getTopicId(), UserManager.getInstance().getToken(), new NetworkCallbacks.NetworkListener() {
                    @Override
                    public void onTokenAccess(boolean success, String courseId) {
                        if (success) {
                            question.setIsCollect(false);
                            toggleCollect(index);
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        question.setIsCollect(true);
                        // After a successful collect, the serialized question is cached locally
                        // under its topic id; a null byte array skips the cache write.
                        byte[] stable = topicSerializer.serialize(question);
                        if (stable != null) {
                            TopicCacheManager tableManager = (TopicCacheManager) ((DBManager) AppEngine.getInstance().getManager((byte) 2)).getTableManager("topicCacheTable");
                            tableManager.saveTopic(question.getTopicId(), stable);
                        }
                        notifyCollectChanged(question);
                    }

                    @Override
                    public void onFailed(int errorCode, final String errorPrompt) {
                        question.setIsCollect(false);
                        if (index == currentIndex) {
                            setCollectState(false);
                        }
                    }
                });
            }
            // Runs after the request is started, so the menu shows the requested state while it is
            // in flight.
            question.setIsCollect(!question.getIsCollect());
            setCollectState(question.getIsCollect());
        }
    }

    /**
     * Only Parse mode broadcasts the changed question through the default manager, so other
     * screens can react.
     */
    private void notifyCollectChanged(QuestionInfo question) {
        if (activityType == ActivityType.Parse) {
            Message message = Message.obtain();
            message.obj = question;
            message.what = 15;
            ManagerRegistry.getInstance().getDefaultManager().postMessage(message);
        }
    }

    /**
     * 设置题目的收藏状态
     */
    protected void setCollectState(boolean isCollect) {
        // Only the popup's collect item is updated; the question's flag is set by the caller.
        moreMenu.setCollectState(isCollect);
    }

    /**
     * 分享试题
     */
    private void shareQuestion() {
        // Taps within 500 ms of the previous tap are ignored but still reset the timestamp, so a
        // burst keeps being ignored. Example: taps at 0, 300 and 700 ms share once, since the gaps
        // are 300 and 400 ms.
        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastClickTime) < 500) {
            lastClickTime = nowTime;
        } else {
            lastClickTime = nowTime;

            // The shared text is the current topic id and the subject id joined by a [divide]
            // marker.
            String text = String.format("%s[divide]%s", accessories.get(currentIndex).getTopicId(), subjectId);

            try {
                // OutOfMemoryError is caught alongside exceptions because capturing a full-screen
                // bitmap can exhaust memory; either failure only shows a toast.
                Bitmap shareBitmap = screenshot == null ? ViewBitmapUtils.captureScaledView(rootLayout) : screenshot;
                ShareUtils.shareImageWithText(this,
                        isVideoTopic(currentIndex) ? EnumContainer.SharedType.st_Video_Practice : EnumContainer.SharedType.st_Practice,
                        shareBitmap,
                        text);
            } catch (Exception | OutOfMemoryError e) {
                CustomToast.show(this, "操作失败，请重试", 2000);
            }
        }
    }

    /**
     * The pager calls this when a swipe leaves a video that is not finished. Confirming locks
     * swiping and moves one page in the requested direction; cancelling, or dismissing without
     * confirming, unlocks it. The flag is reset first so the dismiss that follows a confirm does
     * not unlock swiping.
     */
    @Override
    public void onSwipe(final String direction) {
        videoDialogConfirmed = false;
        MessageBox.createDialog(context, "", "", "", context.getResources().getString(R.string.str_video_notfinish),
                new Command() {
                    @Override
                    public void commandHandler() {
                        viewPager.setSwipeLocked(true);
                        if (direction.equals("next")) {
                            viewPager.setCurrentItem(currentIndex + 1);
                        }
                        if (direction.equals("")) {
                            viewPager.setCurrentItem(currentIndex - 1);
                        }
                        videoDialogConfirmed = true;
                    }
                }, new Command() {
                    @Override
                    public void commandHandler() {
                        viewPager.setSwipeLocked(false);
                        Log.i("devlog7", " onCancel");
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (!videoDialogConfirmed) {
                            viewPager.setSwipeLocked(false);
                            Log.i("devlog7", " onDismiss");
                        }

                    }
                });
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * On a real page change, the video flags are reset, swiping is locked, and play() is called on
     * each video page the pager currently has a view for. The old page gets an end time if the
     * user interacted, or else its pending start time is removed, and the new page gets a start
     * time. Example: opening page 2 without tapping and swiping to 3 drops page 2's start and
     * starts page 3.
     */
    @Override
    public void onPageSelected(int position) {

        if (currentIndex != position) // 滑动换题，重置视频题的播放
        {
            videoPlayed = false;
            videoDialogConfirmed = false;
            viewPager.setSwipeLocked(true);
            // Skipped on the first selection, since -1 has no previous page to close out.
            if (currentIndex != -1) {
                for (int i = 0; i < accessories.size(); i++) {
                    // 未建的页没有视图（翻页器只建近旁的页）
                    if (isVideoTopic(i) && viewPager.getQtView(i) != null) {
                        VideoQtView vp = (VideoQtView) viewPager.getQtView(i);
                        vp.play();
                    }
                }
                if (isVideoTopic(position)) {
                    VideoQtView vp = (VideoQtView) viewPager.getQtView(position);
                    orientationLocked = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    setMenuVisibility(View.GONE);
                } else {
                    orientationLocked = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (activityType != ActivityType.Summary && !isMicroVideoTopic(position)) {
                        setMenuVisibility(View.VISIBLE);
                    }
                }

                if (userInteracted) {
                    accessories.get(currentIndex).addEndTime(AppInfo.getCurrTime());
                }else {
                    accessories.get(currentIndex).removeStartTime();
                }
            }
            if (accessories.size() > position) {
                accessories.get(position).addStartTime(AppInfo.getCurrTime());
            }
            userInteracted = false;
            currentIndex = position;

            updateIndexText();
        }
        // The collect item is refreshed even when the same page is selected again.
        if (accessories.size() > position) {
            AccessoryInfo acc = accessories.get(position);
            setCollectState(questions.get(acc.getTopicIndex()).getIsCollect());
        }

        // Study mode marks progress for the category at the current page.
        if (activityType == ActivityType.Study) {
            RecommandQuestionManager.getInstance().markChapterDone(categoryType, currentIndex);
        }

        // Parse mode on a correction item with an instance id that is neither empty nor the
        // literal text "null" shows the report and submit buttons and raises the pager's bottom
        // margin by the px100 dimension; every other case hides both and sets the margin to 0.
        if (activityType == ActivityType.Parse && accessories.get(position) instanceof CorrectionAccessoryInfo) {
            if (!TextUtils.isEmpty(((CorrectionAccessoryInfo)accessories.get(position)).getPigaiInstanceId())&&!"null".equals(((CorrectionAccessoryInfo)accessories.get(position)).getPigaiInstanceId())) {
                reportView.setVisibility(View.VISIBLE);
                submitView.setVisibility(View.VISIBLE);
                LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
                params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px100);
                viewPager.setLayoutParams(params);
            }else {
                reportView.setVisibility(View.GONE);
                submitView.setVisibility(View.GONE);
                LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
                params.bottomMargin = 0;
                viewPager.setLayoutParams(params);
            }
        }else {
            reportView.setVisibility(View.GONE);
            submitView.setVisibility(View.GONE);
            LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
            params.bottomMargin = 0;
            viewPager.setLayoutParams(params);
        }
    }

    /**
     * Android calls this only for changes the manifest lets the activity handle itself. For a
     * video page, landscape goes full screen, hides the toolbar, switches the control bar mode and
     * disables pager touch so the video cannot be swiped away. Portrait restores these, with
     * Summary showing submit only on the last page and Parse mirroring the report button.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (currentIndex > -1 && isVideoTopic(currentIndex)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                toolLayout.setVisibility(View.GONE);
                ((VideoQtView) viewPager.getQtView(currentIndex)).setControlBarMode(0);
                viewPager.setTouchEnabled(false);
                if (activityType == ActivityType.Summary) {
                    submitView.setVisibility(View.GONE);
                    LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
                    params.bottomMargin = 0;
                    viewPager.setLayoutParams(params);
                }
                moreMenu.close();

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                toolLayout.setVisibility(View.VISIBLE);
                ((VideoQtView) viewPager.getQtView(currentIndex)).setControlBarMode(1);
                if (activityType == ActivityType.Summary) {
                    if (currentIndex == accessories.size() - 1) {
                        submitView.setVisibility(View.VISIBLE);
                        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
                        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px100);
                        viewPager.setLayoutParams(params);
                    } else {
                        submitView.setVisibility(View.GONE);
                        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
                        params.bottomMargin = 0;
                        viewPager.setLayoutParams(params);
                    }
                } else if (activityType == ActivityType.Parse) {
                    if(reportView.getVisibility() == View.VISIBLE){
                        submitView.setVisibility(View.VISIBLE);
                        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
                        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px100);
                        viewPager.setLayoutParams(params);
                    }else {
                        submitView.setVisibility(View.GONE);
                        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
                        params.bottomMargin = 0;
                        viewPager.setLayoutParams(params);
                    }
                }
                viewPager.setTouchEnabled(true);
            }
        }
    }

    @Override
    public void onValueChanged(int action) {
        // Action 0 forces sensor landscape, 1 forces portrait, other values change nothing;
        // rotationCount is reset in every case, so the orientation listener needs two new device
        // turns before it hands rotation back to the sensor.
        if (action == 0) //竖屏切横屏
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (action == 1) //横屏切竖屏
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        rotationCount = 0;

    }

    /**
     * While a video page is shown, readings within 10 degrees of 0/180 count as state 1 and of
     * 90/270 as state 0, and each switch between states adds to rotationCount. After two switches
     * the sensor regains control. Example: after the landscape button, turning the device to
     * portrait (count 1) and back to landscape (count 2) restores SCREEN_ORIENTATION_SENSOR;
     * readings such as 45 leave the state unchanged.
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (orientationLocked) {
                    if (rotation < 10 || rotation > 350)//0
                    {
                        if (rotationState == 0) {
                            ++rotationCount;
                        }
                        rotationState = 1;
                    } else if (rotation < 100 && rotation > 80) //90
                    {
                        if (rotationState == 1) {
                            ++rotationCount;
                        }
                        rotationState = 0;
                    } else if (rotation < 190 && rotation > 170) //180
                    {
                        if (rotationState == 0) {
                            ++rotationCount;
                        }
                        rotationState = 1;
                    } else if (rotation < 280 && rotation > 260) //270
                    {
                        if (rotationState == 1) {
                            ++rotationCount;
                        }
                        rotationState = 0;
                    }

                    if (rotationCount >= 2 && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }
        };

        // Enabled only when the device can report orientation; onDestroy disables it.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    @Override
    public void onHeightChanged(int topicIndex, String state, int progress) {
        // Forwarded unchanged to the pager, which owns the page views.
        viewPager.onHeightChanged(topicIndex, state, progress);
    }

    @Override
    public void onScrollChanged(int first, int last, String state, int progress) {
        viewPager.onScrollChanged(first, last, state, progress);
    }

    /**
     * Dispatches every toolbar and popup tap by view id. Back, submit and the answer-sheet button
     * share one video rule outside Parse mode: a nearly complete video, or one already marked 1,
     * is marked 1; otherwise it is marked 0 only if playback passed the threshold. Each then
     * clears submit-done so the item counts as changed.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            if (isVideoTopic(currentIndex)) {
                VideoQtView vp = (VideoQtView) viewPager.getQtView(currentIndex);
                VideoAccessoryInfo va = (VideoAccessoryInfo) (accessories.get(currentIndex));
                if (ActivityType.Parse != activityType) {
                    if (vp.isNearlyComplete() || (va.getTextUserAnswer() != null && va.getTextUserAnswer().equals("1"))) {
                        va.setTextUserAnswer("1");
                    } else {
                        if (videoPlayed)
                            va.setTextUserAnswer("0");
                    }
                }
                // Playback is suspended before quitPractice, so it stops even when the quit dialog
                // is cancelled.
                vp.suspend();
                va.setSubmitDone(false);
            }
            quitPractice();
        } else if (viewId == R.id.img_microvideo_thumb) {
            // Launches the micro-video player with the current topic's video URL and the activity
            // type name.
            MicroLauncher.startPlay(context,
                    questions.get(accessories.get(currentIndex).getTopicIndex()).getMicroVideo().getUrl(),
                    activityType.toString());
        } else if (viewId == R.id.btn_next) {
            // The next button acts only on video pages outside Parse mode. A completed video moves
            // on directly, a started but unconfirmed one asks first, and one never started or
            // already confirmed moves on directly.
            if (isVideoTopic(currentIndex)) {
                VideoQtView vp = (VideoQtView) viewPager.getQtView(currentIndex);
                VideoAccessoryInfo va = (VideoAccessoryInfo) (accessories.get(currentIndex));
                if (ActivityType.Parse != activityType) {
                    if (vp.isNearlyComplete() || (va.getTextUserAnswer() != null && va.getTextUserAnswer().equals("1"))) {
                        va.setTextUserAnswer("1");
                        va.setSubmitDone(false);
                        viewPager.setCurrentItem(currentIndex + 1);
                    } else {
                        if (videoPlayed && !videoDialogConfirmed) {
                            va.setTextUserAnswer("0");
                            va.setSubmitDone(false);
                            MessageBox.createDialog(this,
                                    "",
                                    "",
                                    "",
                                    context.getResources().getString(R.string.str_video_notfinish),
                                    new Command() {
                                        @Override
                                        public void commandHandler() {
                                            viewPager.setCurrentItem(currentIndex + 1);
                                        }
                                    },
                                    null);
                        } else {
                            viewPager.setCurrentItem(currentIndex + 1);
                        }
                    }
                }
            }
        } else if (viewId == R.id.btn_answer_sheet || viewId == R.id.question_submit) {
            if (isVideoTopic(currentIndex)) {
                VideoQtView vp = (VideoQtView) viewPager.getQtView(currentIndex);
                // A playing or buffering video is suspended before the answer sheet covers it.
                if (vp.isPlayingOrBuffering()) {
                    vp.suspend();
                }
                VideoAccessoryInfo va = (VideoAccessoryInfo) (accessories.get(currentIndex));
                if (ActivityType.Parse != activityType) {
                    if (vp.isNearlyComplete() || (va.getTextUserAnswer() != null && va.getTextUserAnswer().equals("1"))) {
                        va.setTextUserAnswer("1");
                    } else {
                        if (videoPlayed) {
                            va.setTextUserAnswer("0");
                        }
                    }
                }
                va.setSubmitDone(false);
            }
            showAnswerSheet();
            HomeworkReport.report2("");
        } else if (viewId == R.id.study_pop_collect) {
            // Toggles the current page's question; the popup item is hidden on video pages by
            // setMenuVisibility.
            toggleCollect(currentIndex);
        } else if (viewId == R.id.btn_more) {
            showMoreMenu(v);
        } else if (viewId == R.id.study_pop_draft) {
            showDraftPaper();
            HomeworkReport.report2("");
        } else if (viewId == R.id.study_pop_night_mode) {
            // Flips between day and night; applyColorMode stores the new mode.
            applyColorMode(!dayMode);
            HomeworkReport.report2("");
        } else if (viewId == R.id.no_data_practice) {// 没有收藏数据
            backToStudy();
        } else if (viewId == R.id.study_pop_share) {
            if (isVideoTopic(currentIndex)) {
                VideoQtView vp = (VideoQtView) viewPager.getQtView(currentIndex);
                if (vp.isPlayingOrBuffering()) {
                    vp.pause();
                }
            }
            // Playback is paused, not suspended, before the share screenshot is taken.
            shareQuestion();
            HomeworkReport.report2("");
        } else if (viewId == R.id.study_pop_font_big) {
            // The three font buttons act only when the stored mode differs: they release the
            // shared player, store the new mode and rebuild the pages at the current index so the
            // new font size is applied. Tapping the current size does nothing.
            String forumType = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");
            if (!forumType.equals("value_font_mode_big")) {
                PlayerManager.getInstance(getApplicationContext()).release();
                PrefsStore.putString2("key_current_study_font_mode", "value_font_mode_big");
                viewPager.setData(currentIndex, questions, accessories, videoPackages, showAnswer);
                HomeworkReport.report2("");
            }
        } else if (viewId == R.id.study_pop_font_middle) {
            String forumType = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");
            if (!forumType.equals("value_font_mode_middle")) {
                PlayerManager.getInstance(getApplicationContext()).release();
                PrefsStore.putString2("key_current_study_font_mode", "value_font_mode_middle");
                viewPager.setData(currentIndex, questions, accessories, videoPackages, showAnswer);
                HomeworkReport.report2("");
            }
        } else if (viewId == R.id.study_pop_font_small) {
            String forumType = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");

            if (!forumType.equals("value_font_mode_small")) {
                PlayerManager.getInstance(getApplicationContext()).release();
                PrefsStore.putString2("key_current_study_font_mode", "value_font_mode_small");
                viewPager.setData(currentIndex, questions, accessories, videoPackages, showAnswer);
                HomeworkReport.report2("");
            }
        } else if (viewId == R.id.question_time) {
            // The break screen gets the total and unfinished counts; 10 pages with 7 answered
            // passes 10 and 3.
            Intent intent = new Intent(this, BreakActivity.class);
            intent.putExtra("questionCount", questionCount);
            intent.putExtra("questionUnfinished", questionCount - getAnsweredCount());
            startActivity(intent);
        } else if (viewId == R.id.btn_show_report) {
            // Opens the marking report page for the current correction item in an authenticated
            // web view, with its instance id in the query.
            if (accessories.get(currentIndex) instanceof CorrectionAccessoryInfo) {
                String url = "https://school.example/automarkingstudent/app/photoMarking/situation?studentCompositionId="+((CorrectionAccessoryInfo)accessories.get(currentIndex)).getPigaiInstanceId()+"&toolbarVisibility=0&origin=add";
                WebDetailActivity.startWithAuth(context, url, "");
            }
        }
    }

    private void showMoreMenu(View view) {
        // Font state is refreshed before showing; a tap while the popup is open does nothing.
        if (!moreMenu.isShowing()) {
            moreMenu.updateFontState();
            moreMenu.show();
        }
    }

    /**
     * Created on first use and reused; protected so subclasses can reach the same dialog.
     */
    protected AnswerSheetDialog answerSheetDialog;

    private void showAnswerSheet() {
        if (answerSheetDialog == null) {
            answerSheetDialog = new AnswerSheetDialog(this);
            // The framework dialog reads whether answers are open from the accessories it shows.
            answerSheetDialog.setOnItemClickListener(this);
            answerSheetDialog.setSubmitListener(this);
        }
        // Passes the live accessory list each time, so the sheet reflects the latest answers.
        answerSheetDialog.showAnswers(accessories, activityType);

    }

    /**
     * 显示自定义草稿纸
     */
    private void showDraftPaper() {
        // Forces portrait and stops the rotation tracking while the draft paper is open; the
        // dismiss listener restores sensor rotation only if a video page is current. The listener
        // is replaced on each show, so the check uses the page current at dismissal.
        orientationLocked = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (draftPaperDialog == null) {
            draftPaperDialog = new DraftPaperDialog(this);
        }
        draftPaperDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (currentIndex > -1 && isVideoTopic(currentIndex)) {
                    orientationLocked = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        });

        draftPaperDialog.show();
    }

    /**
     * Night mode dims the three toolbar buttons to 30% alpha and switches the backgrounds; the
     * mode is stored in preferences, which the quit dialog reads, and is pushed to the pager and
     * popup.
     */
    @SuppressLint("NewApi")
    private void applyColorMode(boolean dayMode) {
        if (dayMode) {
            backLayout.setAlpha(1.0f);
            answerSheetLayout.setAlpha(1.0f);
            moreLayout.setAlpha(1.0f);
            toolLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
            viewPager.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
        } else {
            backLayout.setAlpha(0.3f);
            answerSheetLayout.setAlpha(0.3f);
            moreLayout.setAlpha(0.3f);
            toolLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            viewPager.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
        }
        this.dayMode = dayMode;
        PrefsStore.putBoolean2("key_current_question_mode_is_day_mode", dayMode);
        viewPager.switchMode(this.dayMode);
        moreMenu.setNightModeState(this.dayMode);
    }

    private void backToStudy() {
        // Opens the study screen for the same subject, logs an event and closes this screen.
        Intent intent = new Intent(this, StudyActivity.class);
        intent.putExtra("subjectId", subjectId);
        startActivity(intent);
        EventReporter.TaskEvents.reportTaskJ(this, "");
        finish();
    }

    /**
     * An answer-sheet pick applies the same reset as a page change, starting a selected video and
     * setting orientation and menu items before moving the pager. The dialog is dismissed even
     * when the current item is picked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != currentIndex) {
            videoPlayed = false;
            videoDialogConfirmed = false;
            viewPager.setSwipeLocked(true);
            if (isVideoTopic(position)) {
                VideoQtView vp = (VideoQtView) viewPager.getQtView(position);
                vp.play();
                orientationLocked = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                setMenuVisibility(View.GONE);
            } else {
                orientationLocked = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (activityType != ActivityType.Summary && !isMicroVideoTopic(position)) {
                    setMenuVisibility(View.VISIBLE);
                }
            }
            viewPager.setCurrentItem(position);
        }
        answerSheetDialog.dismiss();
    }

    @Override
    public void onBackPressed() {

        // In landscape, back returns to portrait and resets the rotation count instead of leaving;
        // in portrait it records the video state, suspends playback and goes through quitPractice.
        // An undefined orientation does nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rotationCount = 0;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isVideoTopic(currentIndex)) {
                VideoQtView vp = (VideoQtView) viewPager.getQtView(currentIndex);
                VideoAccessoryInfo va = (VideoAccessoryInfo) (accessories.get(currentIndex));
                if (ActivityType.Parse != activityType) {
                    if (vp.isNearlyComplete() || (va.getTextUserAnswer() != null && va.getTextUserAnswer().equals("1"))) {
                        va.setTextUserAnswer("1");
                    } else {
                        if (videoPlayed) {
                            va.setTextUserAnswer("0");
                        }
                    }
                }
                va.setSubmitDone(false);
                vp.suspend();
            }
            quitPractice();
        }

    }

    /**
     * Public so other components can read which page is showing.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onSelected(int index, boolean correct) {
        // Any option choice counts as interaction, so the page gets an end time when the user
        // leaves it.
        userInteracted = true;
    }

    @Override
    public void onSelected(SubjectiveQtContentView view) {
        userInteracted = true;
    }

    protected void showTimer() {
        // Timer visibility doubles as the "timer in use" flag checked by stop, resume and
        // getElapsedSeconds.
        timeLayout.setVisibility(View.VISIBLE);
        TimerObservable.getInstance().addObserver(this);
    }

    protected void stopTimerObserver() {
        // Unsubscribed only when the timer is in use, matching showTimer's subscription.
        if (isTimerVisible()) {
            TimerObservable.getInstance().deleteObserver(this);
        }
    }

    protected void resumeTimerObserver() {
        if (isTimerVisible()) {
            TimerObservable.getInstance().addObserver(this);
        }
    }

    @Override
    public void onAnswerSubmitted(CorrectQtContentView view) {

    }

    @Override
    public void onProgressReached(boolean end) {
        if(activityType != ActivityType.Parse){
            if (isVideoTopic(currentIndex)) {
                if (end) {
                    Log.i("devlog7", "video finished");
                    VideoAccessoryInfo va = (VideoAccessoryInfo) (accessories.get(currentIndex));
                    if (!(va.getTextUserAnswer() != null && va.getTextUserAnswer().equals("1"))) {
                        viewPager.setSwipeLocked(true);
                        va.setTextUserAnswer("1");
                        va.setSubmitDone(false);
                    }

                } else {
                    videoPlayed = true;
                    VideoAccessoryInfo va = (VideoAccessoryInfo) (accessories.get(currentIndex));
                    if (va.getTextUserAnswer() != null && va.getTextUserAnswer().equals("1")) {
                        viewPager.setSwipeLocked(true);
                    } else {
                        viewPager.setSwipeLocked(false);
                        va.setTextUserAnswer("0");
                        va.setSubmitDone(false);
                        Log.i("devlog7", "video played");
                    }
                }
            }
        }
    }

    /**
     * The tick is posted to the handler so advanceTimer updates the text views on the handler's
     * thread, whatever thread notifies observers.
     */
    @Override
    public void update(Observable observable, Object data) {
        Logger.debug("BaseQuestionActivity", "update run");
        if (observable == TimerObservable.getInstance()) {
            handler.sendEmptyMessage(MSG_TIMER_TICK);
        }
    }

    /**
     * 下一秒
     */
    private void advanceTimer() {
        // The displayed text is the timer's only state: each tick parses it, adds one second,
        // carries into minutes and hours, and rewrites only the fields that changed. Example:
        // 00:59:59 becomes 01:00:00. Hours stop at 99 while minutes keep wrapping.
        int second = Integer.parseInt(secondText.getText().toString());
        int minute = Integer.parseInt(minuteText.getText().toString());
        int hour = Integer.parseInt(hourText.getText().toString());
        ++second;
        if (second == 60) {
            second = 0;
            ++minute;

            if (minute == 60) {
                minute = 0;
                ++hour;
                if (hour > 99) {
                    hour = 99;
                }
                hourText.setText(formatTwoDigits(hour));
            }
            minuteText.setText(formatTwoDigits(minute));
        }
        secondText.setText(formatTwoDigits(second));
    }

    /**
     * 格式化双位数
     */
    private String formatTwoDigits(int number) {
        // Pads single digits: 7 gives "07" and 12 gives "12".
        return number >= 10 ? number + "" : "0" + number;
    }

    /**
     * 判断计时器是否可见
     */
    private boolean isTimerVisible() {
        // Visibility is set only by showTimer, so this means the timer was started on this screen.
        return timeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 获得已经经过的时长
     */
    protected long getElapsedSeconds() {
        // Converts the shown time to seconds, so 01:02:03 gives 3723; a hidden timer gives 0.
        if (isTimerVisible()) {
            int second = Integer.parseInt(secondText.getText().toString());
            int minute = Integer.parseInt(minuteText.getText().toString());
            int hour = Integer.parseInt(hourText.getText().toString());
            return hour * 3600 + minute * 60 + second;
        }
        return 0L;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the clock while the screen is in the background, so paused time is not counted.
        stopTimerObserver();
        if (viewPager != null) {
            // An unfinished video is paused and flagged so onResume can restart it.
            if (questions != null && questions.size() != 0 && currentIndex > -1 && isVideoTopic(currentIndex)) {
                VideoQtView vp = (VideoQtView) viewPager.getQtView(currentIndex);
                if (!vp.isFinished()) {
                    vp.pause();
                }
                resumeVideo = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimerObserver();
        if (resumeVideo) {
            if (questions != null && questions.size() != 0) {
                // Without Wi-Fi the flag is kept, so a later resume on Wi-Fi can still restart
                // playback.
                if (wifiConnected && isVideoTopic(currentIndex)) {
                    VideoQtView vp = (VideoQtView) viewPager.getQtView(currentIndex);
                    if (!vp.isFinished()) {
                        vp.play();
                    }
                    resumeVideo = false;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player and sensor listener and unregisters the receiver when the
        // screen is destroyed.
        PlayerManager.getInstance(getApplicationContext()).release();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        unregisterReceiver(networkReceiver);
    }

    /**
     * Shows or hides only the collect and night-mode items of the popup.
     */
    protected void setMenuVisibility(int visibility) {
        if (moreMenu != null) {
            moreMenu.setCollectVisibility(visibility);
            moreMenu.setNightModeVisibility(visibility);
        }
    }

    /**
     * Maps a page index through its accessory to the parent topic; with no pages it returns false
     * without indexing.
     */
    public boolean isVideoTopic(int index) {
        if (accessories != null && accessories.size() != 0) {
            return questions.get(accessories.get(index).getTopicIndex()).isVideo();
        } else {
            return false;
        }
    }

    public boolean isMicroVideoTopic(int index) {
        if (accessories != null && accessories.size() != 0) {
            return questions.get(accessories.get(index).getTopicIndex()).isMicroVideo();
        } else {
            return false;
        }
    }

    /**
     * Starts true but is overwritten in onCreate from the actual Wi-Fi state.
     */
    private boolean wifiConnected = true;

    /**
     * Called when Wi-Fi turns off. If a video is current and another network is up, a playing
     * video is suspended and the user is asked whether to continue; confirming resumes playback
     * and sets wifiConnected so onResume may restart it. With no network at all, playback is
     * suspended and a toast is shown.
     */
    private void handleWifiChange() {
        if (currentIndex > -1) {
            if (isVideoTopic(currentIndex)) {
                if (viewPager == null) {
                    return;
                }
                final VideoQtView vp = (VideoQtView) viewPager.getQtView(currentIndex);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (vp.isPlayingOrBuffering()) {
                        vp.suspend();
                        MessageBox.createDialog(context,
                                "",
                                "",
                                "",
                                context.getResources().getString(R.string.str_nowifi_tip),
                                new Command() {
                                    @Override
                                    public void commandHandler() {
                                        vp.play();
                                        wifiConnected = true;
                                    }
                                }, null, false);
                    }
                } else {
                    if(vp.isPlayingOrBuffering()){
                        vp.suspend();
                    }
                    CustomToast.show(context, "", 3000);
                }
            }
        }
    }

    /**
     * 更新微视频完成率，微视频不要求看完，所以不需要考虑视频看完
     * @param progress 微视频播放进度
     */
    private void updateVideoProgress(int progress){
        //达到80%完成率，把对应question的用户答案状态置为1，表示有答案（看完微视频）
        if (isMicroVideoTopic(currentIndex) ) {
            // Outside Parse mode, progress of 80 or more marks the micro-video 1 once, and lower
            // progress marks 0 only when no answer exists yet, so a 1 is never lowered. Example:
            // 50 gives 0, 85 gives 1, and a later 30 leaves 1.
            VideoAccessoryInfo va = (VideoAccessoryInfo) (accessories.get(currentIndex));
            if(ActivityType.Parse != activityType){
                if(progress >= 80
                        && !(va.getTextUserAnswer() != null && va.getTextUserAnswer().equals("1"))) {
                    va.setTextUserAnswer("1");
                    va.setSubmitDone(false);
                }
                if(progress < 80 && va.getTextUserAnswer() == null) {
                    va.setTextUserAnswer("0");
                    va.setSubmitDone(false);
                }
            }
        }
    }

}

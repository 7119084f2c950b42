/*
 * Hosts a swipeable pager of practice questions and keeps the learner's answers, timing and
 * video-watch state for the screens built on it. Subclasses fill `questions` and then call
 * `loadQuestions`. That call flattens each question's accessories into `accessories`, one pager
 * page each, and the pager, answer sheet, index text, records and `currentIndex` all index into
 * that flat list. A main-thread `Handler` runs delayed steps: pager setup, next page, screenshot
 * capture and timer ticks. Video pages allow sensor rotation, lock swiping and record watched
 * state as the text answer "1" or "0". The orientation listener, a wifi/progress broadcast
 * receiver and a shared timer observable feed into that state.
 */
package com.iflytek.elpmobile.study.assignment.ui.study;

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
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.AppResources.ColorRes;
import com.iflytek.elpmobile.AppResources.IdRes;
import com.iflytek.elpmobile.AppResources.StringRes;
import com.iflytek.elpmobile.framework.cache.GlobalCache;
import com.iflytek.elpmobile.framework.core.TimeUtils;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.micro.utils.MicroVideoLauncher;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfoUtils;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.model.VideoAccessoryInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.RequestCallback2;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.AnswerSheetDialog;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog.CommandHandler;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ScreenshotUtils;
import com.iflytek.elpmobile.framework.utils.TimerObservable;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.framework.utils.helper.ToastHelper;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.activity.BreakActivity;
import com.iflytek.elpmobile.study.assignment.ui.study.view.DraftPaperDialog;
import com.iflytek.elpmobile.study.assignment.ui.study.view.MaterialQtView;
import com.iflytek.elpmobile.study.assignment.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.study.assignment.ui.study.view.StudyPopupMenu;
import com.iflytek.elpmobile.study.assignment.ui.study.view.SubjectiveQtContentView;
import com.iflytek.elpmobile.study.assignment.ui.study.view.TopicViewPager;
import com.iflytek.elpmobile.study.assignment.ui.study.view.VideoQtView;
import com.iflytek.elpmobile.study.assignment.videostudy.VideoPlayerController;
import com.iflytek.elpmobile.study.assignment.videostudy.view.VideoPlayView;
import com.iflytek.elpmobile.study.assignment.videostudy.view.VideoStudyPageView;
import com.iflytek.elpmobile.study.common.StudyStatistics;
import com.iflytek.elpmobile.study.db.TopicCacheManager;
import com.iflytek.elpmobile.study.entities.AnswerInfo;
import com.iflytek.elpmobile.study.entities.StudyRecordInfo;
import com.iflytek.elpmobile.study.entities.UserTopicPracticeInfo;
import com.iflytek.elpmobile.study.manager.DBManager;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements every callback that the pager, answer sheet, popup menu and question views use, so
 * `loadQuestions` passes this one instance to `viewPager.setup` for all of them. `HandlerLeak` is
 * suppressed because `handler` is an anonymous inner `Handler` that refers to the activity.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener, AnswerSheetDialog.AnswerSheetDialogSubmitListener,
        MaterialQtView.ScrollListener, OptionItemView.OptionCheckedListener,
        SubjectiveQtContentView.AnswerClickListener, TopicViewPager.PageSwitchListener,
        VideoPlayView.PreviewLimitListener, VideoStudyPageView.PartSelectListener, Observer {

    /**
     * Broadcast action that carries an int "progress" extra; `WifiStateReceiver` forwards it to
     * `updateVideoProgress`.
     */
    private static final String PROGRESS_ACTION = "com.iflytek.elpmobile.mcv.progress";

    /**
     * Message codes understood only by `handler` below. This class itself posts `MSG_SETUP_PAGER`,
     * `MSG_CAPTURE_ROOT` and `MSG_UPDATE_TIMER`; the other codes are handled for screens that post
     * them.
     */
    protected final int MSG_NEXT_PAGE = 1001;
    protected final int MSG_RELOAD_QUESTIONS = 1002;
    protected final int MSG_SETUP_PAGER = 1003;
    protected final int MSG_SHOW_ERROR = 1004;
    protected final int MSG_UPDATE_TIMER = 1005;
    protected final int MSG_CAPTURE_ROOT = 1006;

    /**
     * Created during activity construction on the main thread, so it is bound to the main looper.
     * Every case therefore touches views on the UI thread, including timer ticks that start in
     * `update`.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEXT_PAGE:
                    goToNextPage();
                    break;

                case MSG_SETUP_PAGER:
                    onPagerReady();
                    break;

                case MSG_SHOW_ERROR:
                    showErrorAndExit(msg.arg1);
                    break;

                case MSG_RELOAD_QUESTIONS:
                    // `arg1` is used as a flag: 0 means a plain load, and any other value means a
                    // reload, which also shows the timer.
                    loadQuestions(msg.arg1 == 0 ? false : true);
                    break;

                case MSG_UPDATE_TIMER:
                    tickTimer();
                    break;

                case MSG_CAPTURE_ROOT:
                    // Caches a bitmap of the whole screen so that `shareCurrentQuestion` can reuse
                    // it instead of rendering at tap time. It is scheduled 500 ms after the pages
                    // are set up and after each page change.
                    screenshot = ScreenshotUtils.viewToBitmap(rootLayout);
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Same object as `this`; dialogs and toasts take it as their `Context`.
     */
    protected Context context;

    protected LinearLayout rootLayout;
    protected RelativeLayout toolLayout;
    protected TopicViewPager viewPager;
    protected ImageView submitButton;
    protected RelativeLayout backButton;
    protected RelativeLayout answerSheetButton;
    protected TextView questionIndexView;
    protected RelativeLayout moreButton;
    protected AnswerSheetDialog answerSheetDialog;
    private DraftPaperDialog draftPaperDialog;

    private LinearLayout noDataLayout;
    protected TextView noDataPracticeView;

    /**
     * Filled from intent extras in `initViews`; each keeps its default or null when the extra is
     * absent.
     */
    protected String topicSetId;
    protected String topicId;
    protected String topicSetName;
    private String submitTime;
    private boolean isVip;

    /**
     * Serialises a `QuestionInfo` to bytes when a collect succeeds, so the question can be stored
     * in the topic cache table.
     */
    protected AccessoryInfoUtils questionSerializer;

    /**
     * Subclasses set this. It decides whether exit asks for confirmation, whether a Summary opens
     * on the first unanswered page, whether Collect shows the no-data prompt, and whether
     * video-watch tracking is skipped (Parse).
     */
    protected ActivityType activityType = ActivityType.Study;
    /**
     * Taken from the "categoryType" extra. `buildStudyRecord` maps it to a topic-set category
     * code, and `buildPracticeInfoList` maps it to a module name.
     */
    protected int categoryType = 0;
    protected String bookOrKnowledgeId = "";
    protected String subjectId = "";

    /**
     * `questions` holds the parent questions, and `accessories` holds one entry per pager page.
     * Each accessory's `getTopicIndex()` points back to its parent in `questions`, which is how
     * the `isVideoAt` and collect lookups find the parent.
     */
    protected ArrayList<QuestionInfo> questions = new ArrayList<QuestionInfo>();
    protected ArrayList<AccessoryInfo> accessories = new ArrayList<AccessoryInfo>();
    /**
     * Set to `accessories.size()` by `loadQuestions`; the index text and the break screen show it.
     */
    protected int questionCount = 0;
    /**
     * Stays -1 until the first `onPageSelected`. Several methods test for -1 before touching page
     * views, and `onPageSelected` skips the leaving-page bookkeeping while it is -1.
     */
    protected int currentIndex = -1;
    private StudyPopupMenu studyPopupMenu;

    /**
     * Time of the last share tap, in milliseconds, used by the 500 ms debounce in
     * `shareCurrentQuestion`.
     */
    private long lastShareTime = 0l;

    /**
     * Read from preferences at construction, defaulting to day mode; `applyDayNightMode` writes it
     * back on every change.
     */
    private boolean dayMode = PreferenceUtils
            .getBoolean("key_current_question_mode_is_day_mode", true);

    /**
     * Set by option and answer clicks on the current page. When the page is left, a true value
     * closes the page's time window with an end time; a false value discards the start time opened
     * on arrival.
     */
    protected boolean answerChanged = false;
    /**
     * Gates the orientation listener. It is true only while a video page is current and the draft
     * paper is not open.
     */
    private boolean videoLandscape = false;
    private OrientationEventListener orientationListener;
    /**
     * 1 means the last sensor reading was portrait-like and 0 landscape-like. The listener counts
     * every flip between the two in `orientationChangeCount`; `onPartSelected` and `onBackPressed`
     * reset that count.
     */
    private int orientationState = 1;
    private int orientationChangeCount = 0;
    /**
     * Set by `onPause` when it leaves a video page, so that `onResume` knows to continue playback.
     */
    private boolean pausedOnVideo = false;
    private Bitmap screenshot = null;
    /**
     * Set when `onPreviewLimitChanged` reports an unfinished play and cleared on every page
     * change. The back, next and answer-sheet paths use it to decide whether to record "0".
     */
    private boolean videoUnfinished = false;
    /**
     * Becomes true when the user confirms the blocked-switch prompt; the prompt's dismiss listener
     * then leaves the touch lock in place.
     */
    private boolean videoPromptConfirmed = false;
    private WifiStateReceiver wifiReceiver;
    /**
     * Starts from the network settings, turns false when wifi is disabled, and turns true again
     * when wifi is not disabled or the user accepts mobile data. `onResume` does not continue a
     * video while it is false.
     */
    private boolean mobileDataAllowed = true;

    /**
     * Elapsed time exists only as the two-digit text of these views. `tickTimer` and
     * `getElapsedSeconds` parse the text back, so it must always hold integers.
     */
    private LinearLayout timeLayout;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before `initViews`, because every `findViewById` there
        // depends on it.
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutRes.study_lib_study_question_activity);

        context = this;
        questionSerializer = new AccessoryInfoUtils();

        initViews();
        // Enabled before any page exists; it does nothing until `videoLandscape` turns true.
        setupOrientationListener();

        mobileDataAllowed = NetworkUtils.isMobileAllowed(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(PROGRESS_ACTION);
        wifiReceiver = new WifiStateReceiver();
        // One receiver handles both the wifi broadcasts and the progress broadcasts; `onDestroy`
        // unregisters it.
        registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * Reads the launch extras, finds and wires the views, shows the loading prompt and schedules
     * `onPagerReady`. Each extra replaces its field's default only when present. Extra keys must
     * match the sender's spelling exactly, including "bookOrKonwLedgeId".
     */
    protected void initViews() {
        Intent intent = getIntent();
        if (intent.hasExtra("subjectId")) {
            subjectId = intent.getStringExtra("subjectId");
        }

        if (intent.hasExtra("bookOrKonwLedgeId")) {
            bookOrKnowledgeId = intent.getStringExtra("bookOrKonwLedgeId");
        }

        if (intent.hasExtra("categoryType")) {
            categoryType = intent.getIntExtra("categoryType", 0);
        }

        if (intent.hasExtra("topicSetName")) {
            topicSetName = getIntent().getStringExtra("topicSetName");
        }

        if (intent.hasExtra("submitTime")) {
            submitTime = intent.getStringExtra("submitTime");
        }

        if (intent.hasExtra("topicSetId")) {
            topicSetId = getIntent().getStringExtra("topicSetId");
        }

        if (intent.hasExtra("topicId")) {
            topicId = intent.getStringExtra("topicId");
        }

        // Must come after `submitTime` is read, because `isVipUser` depends on it.
        isVip = isVipUser();

        // The loading prompt stays up until `loadQuestions`, `showEmptyOrExit` or
        // `showErrorAndExit` stops it.
        mLoadingDialog.startLoading("正在获取试题……");

        rootLayout = (LinearLayout) findViewById(IdRes.question_activity_root);
        toolLayout = (RelativeLayout) findViewById(IdRes.tool_layout);

        viewPager = (TopicViewPager) findViewById(IdRes.question_view_pager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setVideoPageListener(this);

        submitButton = (ImageView) findViewById(IdRes.question_submit);
        submitButton.setOnClickListener(this);

        answerSheetButton = (RelativeLayout) findViewById(IdRes.btn_answer_sheet);
        answerSheetButton.setOnClickListener(this);

        questionIndexView = (TextView) findViewById(IdRes.txt_question_index);

        backButton = (RelativeLayout) findViewById(IdRes.btn_back);
        backButton.setOnClickListener(this);

        noDataLayout = (LinearLayout) findViewById(IdRes.layout_no_data_prompt);
        noDataPracticeView = (TextView) findViewById(IdRes.no_data_practice);

        moreButton = (RelativeLayout) findViewById(IdRes.btn_more);
        moreButton.setOnClickListener(this);

        timeLayout = (LinearLayout) findViewById(IdRes.question_time);
        hourView = (TextView) findViewById(IdRes.question_hour);
        minuteView = (TextView) findViewById(IdRes.question_minute);
        secondView = (TextView) findViewById(IdRes.question_second);
        timeLayout.setOnClickListener(this);

        studyPopupMenu = new StudyPopupMenu(this, moreButton);
        studyPopupMenu.setItemClickListener(this);

        // Runs only after the buttons, layouts, pager and popup menu exist, because
        // `applyDayNightMode` touches all of them.
        applyDayNightMode(dayMode);

        // Posting with a 50 ms delay makes `onPagerReady` run on a later main-thread pass, after
        // `onCreate` has returned.
        handler.sendEmptyMessageDelayed(MSG_SETUP_PAGER, 50);

        fetchCommentUrl();
    }

    /**
     * Returns true when the launch carried no "submitTime" extra; otherwise it asks `UserManager`
     * whether the current user is VIP.
     */
    private boolean isVipUser() {
        if (submitTime == null) {
            return true;
        }

        return UserManager.getInstance().isVip();
    }

    /**
     * Called once from `handler`, after view setup; subclasses start fetching or building
     * `questions` here.
     */
    protected abstract void onPagerReady();

    /**
     * Called from `loadQuestions` after `accessories` and `questionCount` are filled and before
     * the pager gets its pages.
     */
    protected abstract void onQuestionsLoaded();

    protected void refreshQuestions() {
        loadQuestions(false);
    }

    /**
     * Flattens `questions` into pages, picks the start page, fills the pager and sets orientation
     * and popup visibility for the current page. Entries are appended to `accessories`, which this
     * method does not clear first. Example: a single-choice question A, a multi-topic question B
     * with 3 parts and a video C with 2 accessories give [A0, B0, B1, B2, C0], so `questionCount`
     * is 5. If only A0 is answered, the first unfinished page is 1.
     */
    protected void loadQuestions(boolean reload) {
        // No questions, or no pager, ends with either the no-data prompt or a toast and exit,
        // depending on `activityType`.
        if (questions == null || questions.size() == 0 || viewPager == null) {
            showEmptyOrExit();
            return;
        }

        int firstUnfinishedIndex = -1;
        for (QuestionInfo questionInfo : questions) {
            // Questions with a null or empty accessory list add no page.
            if (questionInfo.getAccessories() != null
                    && questionInfo.getAccessories().size() > 0) {

                // Video and micro-video questions always add only their first accessory, whatever
                // their size.
                if (questionInfo.isVideo() || questionInfo.isMicroVideo()) {
                    AccessoryInfo accessoryInfo = questionInfo.getAccessories().get(0);
                    accessories.add(accessoryInfo);
                    if (!AccessoryInfoUtils.isAnswered(accessoryInfo) &&
                            firstUnfinishedIndex < 0) {
                        // `size() - 1` is the position just appended; `firstUnfinishedIndex < 0`
                        // keeps only the first unanswered page found.
                        firstUnfinishedIndex = accessories.size() - 1;
                    }

                    Log.i("question_debug5","accessoryinfo=="+accessoryInfo.getUserAnswerModel().getText());

                } else if (questionInfo.getIsMulitTopic()) {
                    int size = questionInfo.getAccessories().size();
                    for (int i = 0; i < size; i++) {
                        AccessoryInfo accessoryInfo = questionInfo.getAccessories().get(i);
                        accessories.add(accessoryInfo);
                        if (!AccessoryInfoUtils.isAnswered(accessoryInfo) &&
                                firstUnfinishedIndex < 0) {
                            firstUnfinishedIndex = accessories.size() - 1;
                        }
                    }
                } else {
                    AccessoryInfo accessoryInfo = questionInfo.getAccessories().get(0);
                    accessories.add(accessoryInfo);
                    if (!AccessoryInfoUtils.isAnswered(accessoryInfo) &&
                            firstUnfinishedIndex < 0) {
                        firstUnfinishedIndex = accessories.size() - 1;
                    }
                }
            }
        }

        questionCount = accessories.size();

        // A Summary opens on the first unanswered page, or on page 0 when every page is answered.
        // Other types keep whatever `currentIndex` already holds, -1 by default.
        if (activityType == ActivityType.Summary) {
            currentIndex = firstUnfinishedIndex < 0 ? 0 : firstUnfinishedIndex;
        }

        // All questions had empty accessory lists, so there is nothing to page through.
        if (questionCount == 0) {
            showEmptyOrExit();
        } else {
            onQuestionsLoaded();
            updateIndexText();
            viewPager.setVisibility(View.VISIBLE);
            // The same instance is passed as each of the six listeners the pager needs.
            viewPager.setup(subjectId, activityType, this, this, this, this, this, this);
            viewPager.setTopics(currentIndex, questions, accessories, isVip);

            mLoadingDialog.stopLoading();
            // Gives the pages time to draw before the cached screenshot is taken.
            handler.sendEmptyMessageDelayed(MSG_CAPTURE_ROOT, 500);

            if (reload) {
                showTimer();
            }

            // Only true video questions allow sensor rotation and hide the popup. Micro-video, and
            // every page in Summary, stay portrait without the popup being shown here.
            if (isVideoAt(currentIndex)) {
                videoLandscape = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                setPopupVisibility(View.GONE);
            } else {
                videoLandscape = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if ((activityType != ActivityType.Summary) && !isMicroVideoAt(currentIndex)) {
                    setPopupVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Collect shows an in-place prompt whose link opens favourites; every other type shows a toast
     * and closes the activity.
     */
    private void showEmptyOrExit() {
        mLoadingDialog.stopLoading();
        if (activityType == ActivityType.Collect) {
            viewPager.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataPracticeView.setOnClickListener(this);
        } else {
            CustomToast.show(this, 7340033, null, 2000);
            this.finish();
        }
    }

    /**
     * `messageId` is the `arg1` of `MSG_SHOW_ERROR` and is passed straight to `CustomToast.show`.
     */
    private void showErrorAndExit(int messageId) {
        mLoadingDialog.stopLoading();
        CustomToast.show(this, messageId, null, 2000);
        this.finish();
    }

    /**
     * Shows a 1-based position, e.g. `currentIndex` 2 of 10 pages gives "(3/10)"; while
     * `currentIndex` is -1 it shows "(0/10)".
     */
    private void updateIndexText() {
        if (questionIndexView.getVisibility() == View.GONE) {
            questionIndexView.setVisibility(View.VISIBLE);
        }

        questionIndexView.setText(String.format("(%d/%d)", currentIndex + 1, questionCount));
    }

    /**
     * On the last page the answer sheet opens instead; with 5 pages and `currentIndex` 4, the
     * sheet is shown.
     */
    private void goToNextPage() {
        if (currentIndex < viewPager.getPageCount() - 1) {
            viewPager.setCurrentItem(currentIndex + 1);
        } else {
            showAnswerSheet();
        }
    }

    /**
     * Sends the record through the `NetworkManager` from the factory with a null callback, so the
     * result is never looked at here.
     */
    private void uploadAnswerRecord(String subjectAndTopicSetId, String result) {
        NetworkManager manager = (NetworkManager) ManagerFactory.getInstance()
                .getManager((byte) 1);
        manager.submitAnswers(UserManager.getInstance().getStudentUserId(), subjectAndTopicSetId,
                result, null);
    }

    /**
     * Counts pages whose accessory `AccessoryInfoUtils.isAnswered` accepts; exit and the break
     * screen use the count.
     */
    protected int countAnsweredAccessories() {
        int answerCount = 0;
        for (AccessoryInfo info : accessories) {
            if (AccessoryInfoUtils.isAnswered(info)) {
                answerCount += 1;
            }
        }

        return answerCount;
    }

    /**
     * Builds the study record from the timer's elapsed seconds, the subject, a category code
     * chosen from `categoryType`, and one `AnswerInfo` per page in page order.
     */
    protected StudyRecordInfo buildStudyRecord() {
        Logger.debug("BaseQuestionActivity", "getStudyRecord mTopicSetName = " + topicSetName);
        StudyRecordInfo studyRecord = new StudyRecordInfo();
        studyRecord.setSpendTime(getElapsedSeconds());
        studyRecord.setSubjectCode(subjectId);
        // categoryType comes from the launching intent
        String tsc = "t03KnowledgePractise";
        switch (categoryType) {
            case 0:
                tsc = "t06contentPractise";
                break;

            case 1:
                tsc = "t03KnowledgePractise";
                break;

            case 2:
                tsc = "t08knowledgeCardPractise";
                break;

            case 3:
                tsc = "t07intelligentDiagnosis";
                break;

            case 4:
                tsc = "t09WeekExercise";
                break;

            case 5:
                tsc = "t05WrongTopicPackagePractise";
                break;

            case 7:
            case 9:
                tsc = "t12Mission";
                break;

            default:
                break;
        }

        studyRecord.setTopicSetCategory(tsc);
        studyRecord.setTopicSetName(topicSetName);
        // Holds the 1-based page position where the current parent question begins; an accessory
        // index of 0 marks that start. For [A0, B0, B1, B2, C0] the numbers are 1, 2, 2, 2, 5, and
        // the small sort is the page position: 1 to 5.
        int parentTopicNumber = 0;
        for (int i = 0; i < accessories.size(); i++) {
            AccessoryInfo accessoryInfo = accessories.get(i);

            if (accessoryInfo.getAccessoryIndex() == 0) {
                parentTopicNumber = i + 1;
            }

            // The parent question is looked up through the topic index. A page whose topic index
            // equals `questions.size()` is skipped, so it adds no record entry.
            QuestionInfo qi = null;
            if (questions != null && questions.size() >= accessoryInfo.getTopicIndex()) {
                if (accessoryInfo.getTopicIndex() < questions.size()) {
                    qi = questions.get(accessoryInfo.getTopicIndex());
                } else {
                    continue;
                }
            }

            AnswerInfo topicInfo = new AnswerInfo();
            String answer = "";

            // A choice answer is the id of the selected option, and an index below 0 means nothing
            // was chosen, giving "". A subjective answer is the uploaded picture URL. Any other
            // accessory kind, such as video, records "".
            if (accessoryInfo instanceof ChoiceAccessoryInfo) {
                ChoiceAccessoryInfo choiceAccessoryInfo = (ChoiceAccessoryInfo) accessoryInfo;
                if (choiceAccessoryInfo.getUserAnswerIndex() >= 0) {
                    answer = choiceAccessoryInfo.getOptions()
                            .get(choiceAccessoryInfo.getUserAnswerIndex()).getId();
                }
            } else if (accessoryInfo instanceof SubjectiveAccessoryInfo) {
                SubjectiveAccessoryInfo subjectiveAccessoryInfo = (SubjectiveAccessoryInfo) accessoryInfo;
                if (subjectiveAccessoryInfo.getUserAnswerUrl() != null) {
                    answer = subjectiveAccessoryInfo.getUserAnswerUrl();
                }
            }

            topicInfo.setAnswer(answer);
            topicInfo.setTopicTypeId(qi.getSection().getCategoryCode());
            topicInfo.setTopicId(accessoryInfo.getTopicId());
            topicInfo.setTopicNumber(parentTopicNumber + "");
            topicInfo.setTopicSort(parentTopicNumber + "");
            topicInfo.setSmallTopicSort((i + 1) + "");
            topicInfo.setTopicVersion(qi.getVersion());
            studyRecord.getTopicDTOList().add(topicInfo);
        }

        return studyRecord;
    }

    /**
     * Builds one practice entry per page, with a JSON answer string, sort numbers, a module name
     * from `categoryType`, and the page's time windows as JSON.
     */
    protected List<UserTopicPracticeInfo> buildPracticeInfoList() {
        List<UserTopicPracticeInfo> infoList = new ArrayList<UserTopicPracticeInfo>();

        int parentTopicNumber = 0;
        for (int i = 0; i < accessories.size(); i++) {
            AccessoryInfo accessoryInfo = accessories.get(i);

            if (accessoryInfo.getAccessoryIndex() == 0) {
                parentTopicNumber = i + 1;
            }

            UserTopicPracticeInfo topicInfo = new UserTopicPracticeInfo();
            String answer = "";

            if (accessoryInfo instanceof ChoiceAccessoryInfo) {
                ChoiceAccessoryInfo choiceAccessoryInfo = (ChoiceAccessoryInfo) accessoryInfo;
                if (choiceAccessoryInfo.getUserAnswerIndex() >= 0) {
                    // Produces {"text":"<optionId>"} by string concatenation, only when an option
                    // is selected.
                    answer = "{\"text\":" + "\"" + choiceAccessoryInfo.getOptions()
                            .get(choiceAccessoryInfo.getUserAnswerIndex()).getId() + "\"" + "}";
                }
            } else if (accessoryInfo instanceof SubjectiveAccessoryInfo) {
                SubjectiveAccessoryInfo subjectiveAccessoryInfo = (SubjectiveAccessoryInfo) accessoryInfo;
                if (subjectiveAccessoryInfo.getUserAnswerUrl() != null) {
                    // Produces {"picture": ["<url>"]}, a one-element array, when a picture URL
                    // exists.
                    answer = "{\"picture\": [" + "\"" + subjectiveAccessoryInfo.getUserAnswerUrl() + "\"" + "]}";
                }
            }

            topicInfo.setAnswer(answer);
            topicInfo.setTopicId(accessoryInfo.getTopicId());
            topicInfo.setTopicSort(parentTopicNumber + "");
            // Unlike `buildStudyRecord`, the small sort here is the position inside the parent
            // (accessory index + 1); B1 gives topic sort 2 and small sort 2.
            topicInfo.setSmallTopicSort((accessoryInfo.getAccessoryIndex() + 1) + "");

            // Values not listed below, such as 8 or anything above 9, keep this default name.
            String moduleName = "t03KnowledgePractise";
            switch (categoryType) {
                case 0:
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
                    moduleName = "PK";
                    break;

                case 9:
                    moduleName = "ErrorExercise";
                    break;

                default:
                    break;
            }

            topicInfo.setModuleName(moduleName);

            // No recorded time windows give a null answer time; otherwise Gson serialises the
            // whole time list.
            if (accessoryInfo.getTimeList() == null ||
                    accessoryInfo.getTimeList().size() == 0) {
                topicInfo.setAnswerTime(null);
            } else {
                Gson gson = new Gson();
                topicInfo.setAnswerTime(gson.toJson(accessoryInfo.getTimeList()));
            }

            infoList.add(topicInfo);
        }

        return infoList;
    }

    /**
     * In Study and KnowledgePass a confirm dialog is shown first, and on OK the number of answered
     * pages is reported before `onExit` and `finish`. Every other type exits at once. The dialog
     * is themed from the stored day-mode preference.
     */
    protected void confirmExit() {
        if (activityType == ActivityType.Study || activityType == ActivityType.KnowledgePass) {
            CommandHandler onOk = new CommandHandler() {
                @Override
                public void commandHandler() {
                    int answerCount = countAnsweredAccessories();
                    // With 3 answered pages the result string becomes
                    // "/app/learing/quitAnswer?answerCount=3".
                    uploadAnswerRecord("quitAnswer", "/app/learing/quitAnswer?answerCount=" + answerCount);
                    onExit();
                    finish();
                }
            };

            CommandHandler onCancel = new CommandHandler() {
                @Override
                public void commandHandler() {
                    // nop
                }
            };

            boolean currentQuestionMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
            ConfirmDialog.show(context, "提示", "取消", "确定", "确定要退出练习？", currentQuestionMode, onCancel, onOk);
        } else {
            onExit();
            this.finish();
        }
    }

    /**
     * Flips the collect flag of the question behind page `index` at once, then lets the request
     * callbacks settle it. The branch is chosen from the flag before the flip at the end of the
     * method. Success writes the final value, and failure restores the old value. A refreshed
     * token first resets the flag to the old value and then calls this method again, which resends
     * the request and flips it again.
     */
    private void toggleCollect(final int index) {
        AccessoryInfo accessoryInfo = accessories.get(index);
        // The parent lookup needs a non-empty `questions` list that reaches the topic index.
        if (accessoryInfo == null || questions == null || questions.size() == 0 ||
                questions.size() < accessoryInfo.getTopicIndex()) {
            return;
        }

        final QuestionInfo info = questions.get(accessoryInfo.getTopicIndex());
        if (!info.getIsCollect()) {
            // The toast is shown before the server answers.
            CustomToast.show(context, "已收藏", 2000);
            NetworkManager manager = (NetworkManager) ManagerFactory.getInstance()
                    .getManager((byte) 1);
            manager.addCollection(
                    "collection", subjectId, info.getTopicId(),
                    UserManager.getInstance().getToken(), new RequestCallback2() {

                        @Override
                        public void onTokenAccess(boolean succ, String newToken) {
                            if (succ) {
                                info.setIsCollect(false);
                                toggleCollect(index);
                            }
                        }

                        @Override
                        public void onFailed(int errorNo, String errorMsg) {
                            // 收藏错误
                            info.setIsCollect(false);
                            // The menu is updated only if the user is still on the page that
                            // started the request.
                            if (index == currentIndex) {
                                setCollectState(false);
                            }
                        }

                        @Override
                        public void onSuccess(Object data) {
                            info.setIsCollect(true);
                            // Only a successful add refreshes the cached question bytes; a
                            // successful removal leaves the cache as it is.
                            byte[] buf = questionSerializer.serialize(info);
                            if (buf != null) {
                                TopicCacheManager table = (TopicCacheManager) ((DBManager)
                                        ManagerFactory.getInstance().getManager((byte) 2))
                                        .getTable("topicCacheTable");
                                table.saveTopicData(info.getTopicId(), buf);
                            }

                            notifyCollectChanged(info);
                        }
                    }
            );
        } else {
            CustomToast.show(context, "已取消收藏", 2000);
            NetworkManager manager = (NetworkManager) ManagerFactory.getInstance()
                    .getManager((byte) 1);
            manager.removeCollection(
                    "collection", info.getTopicId(),
                    UserManager.getInstance().getToken(), new RequestCallback2() {

                        @Override
                        public void onTokenAccess(boolean succ, String newToken) {
                            if (succ) {
                                info.setIsCollect(true);
                                toggleCollect(index);
                            }
                        }

                        @Override
                        public void onFailed(int errorNo, String errorMsg) {
                            // 取消收藏错误
                            info.setIsCollect(true);
                            if (index == currentIndex) {
                                setCollectState(true);
                            }
                        }

                        @Override
                        public void onSuccess(Object data) {
                            info.setIsCollect(false);
                            notifyCollectChanged(info);
                        }
                    }
            );
        }

        // This optimistic flip is what the menu shows while the request is pending.
        info.setIsCollect(!info.getIsCollect());
        setCollectState(info.getIsCollect());
    }

    /**
     * Only in Parse does a collect change go out as a broadcast message with the question as
     * `obj`; other types send nothing.
     */
    private void notifyCollectChanged(QuestionInfo questionInfo) {
        if (activityType == ActivityType.Parse) {
            Message msg = Message.obtain();
            msg.obj = questionInfo;
            msg.what = 15;

            MessageDispatcher dispatcher = (MessageDispatcher) ManagerFactory.getInstance()
                    .getManager((byte) 0);
            dispatcher.broadcast(msg);
        }
    }

    protected void setCollectState(boolean collected) {
        studyPopupMenu.setCollected(collected);
    }

    /**
     * Taps within 500 ms of the previous tap are dropped, and a dropped tap also restarts the
     * window. Taps at 0, 300 and 700 ms share only once, since 700 − 300 = 400.
     */
    private void shareCurrentQuestion() {
        long current = System.currentTimeMillis();
        if (current - lastShareTime < 500) {
            lastShareTime = current;
            return;
        }

        lastShareTime = current;
        // Share parameters take the form "<topicId>[divide]<subjectId>".
        String params = String.format("%s[divide]%s",
                accessories.get(currentIndex).getTopicId(),
                subjectId);

        try {
            // Uses the cached capture when there is one, and renders the root view only as a
            // fallback.
            Bitmap screenshot = this.screenshot == null
                    ? ScreenshotUtils.viewToBitmap(rootLayout)
                    : this.screenshot;

            ShareUtils.shareImageWithText(this, (isVideoAt(currentIndex)) ?
                    EnumContainer.SharedType.st_Video_Practice : EnumContainer.SharedType.st_Practice,
                    screenshot, params);
        } catch (Exception | OutOfMemoryError e) {
            CustomToast.show(this, "操作失败，请重试", 2000);
        }
    }

    /**
     * The pager calls this when a swipe away from a video page was held back; `action` is "next"
     * or "pre". Confirming locks touch and moves one page in that direction, cancelling unlocks
     * touch, and dismissing unlocks touch if no confirmation was recorded.
     */
    @Override
    public void onPageSwitchBlocked(final String action) {
        // Reset before each prompt, so that an earlier confirmation cannot keep this dialog's
        // dismiss from unlocking.
        videoPromptConfirmed = false;

        ConfirmDialog.show(context, "提醒",
                "确定", "取消",
                context.getResources().getString(StringRes.str_video_notfinish),
                new CommandHandler() {

                    @Override
                    public void commandHandler() {
                        viewPager.setTouchLocked(true);
                        if (action.equals("next")) {
                            viewPager.setCurrentItem(currentIndex + 1);
                        }

                        if (action.equals("pre")) {
                            viewPager.setCurrentItem(currentIndex - 1);
                        }
                        videoPromptConfirmed = true;
                    }
                }, new CommandHandler() {

                    @Override
                    public void commandHandler() {
                        viewPager.setTouchLocked(false);
                        Log.i("question_debug7", " onCancel");
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Still false at dismissal means the move was not confirmed, so swiping is
                        // given back.
                        if (!videoPromptConfirmed) {
                            viewPager.setTouchLocked(false);
                            Log.i("question_debug7", " onDismiss");
                        }
                    }
                });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * On a real change, this refreshes every video page, sets orientation and popup for the new
     * page, closes or drops the old page's time window, opens a window on the new page and updates
     * the index. The collect state and the Study statistics are refreshed even when the index did
     * not change.
     */
    @Override
    public void onPageSelected(int index) {
        if (currentIndex != index) {
            videoUnfinished = false;
            videoPromptConfirmed = false;
            // Touch is locked on every page change; video callbacks and the blocked-switch prompt
            // unlock it when allowed.
            viewPager.setTouchLocked(true);
            // The first selection has no page being left, so the time bookkeeping and the capture
            // are skipped.
            if (currentIndex != -1) {
                // Every video page, not only the one being left, has `updateInfo()` called.
                for (int i = 0; i < accessories.size(); i++) {
                    if (isVideoAt(i)) {
                        VideoQtView oldview = (VideoQtView) viewPager.getViewAt(i);
                        oldview.updateInfo();
                    }
                }
                if (isVideoAt(index)) {
                    VideoQtView view = (VideoQtView) viewPager.getViewAt(index);
                    videoLandscape = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    setPopupVisibility(View.GONE);
                } else {
                    videoLandscape = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if ((activityType != ActivityType.Summary) && !isMicroVideoAt(index)) {
                        setPopupVisibility(View.VISIBLE);
                    }
                }

                // Example: open at t1 on arrival; an answer on the page adds an end time on
                // leaving, so [t1, t2] is kept, while no answer removes t1 again.
                if (answerChanged) {
                    accessories.get(currentIndex).addEndTime(TimeUtils.now());
                } else {
                    accessories.get(currentIndex).removeStartTime();
                }

                handler.sendEmptyMessageDelayed(MSG_CAPTURE_ROOT, 500);
            }

            // A start time is recorded only for an index inside `accessories`.
            if (accessories.size() > index) {
                accessories.get(index).addStartTime(TimeUtils.now());
            }

            answerChanged = false;
            currentIndex = index;
            updateIndexText();
        }

        // The menu shows the collect flag of the page's parent question.
        if (accessories.size() > index) {
            AccessoryInfo info = accessories.get(index);
            if (questions != null &&
                    questions.size() >= info.getTopicIndex()) {
                setCollectState(questions.get(info.getTopicIndex()).getIsCollect());
            }
        }

        if (activityType == ActivityType.Study) {
            StudyStatistics.getInstance().record(categoryType, currentIndex);
        }
    }

    /**
     * Applies only while a video page is current. Landscape goes fullscreen, hides the toolbar,
     * disables swiping, closes the popup and sets screen mode 0. Portrait reverses this with
     * screen mode 1. In Summary the submit button shows in portrait only on the last page, e.g.
     * index 4 of 5 pages.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (currentIndex > -1 && isVideoAt(currentIndex)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                toolLayout.setVisibility(View.GONE);
                ((VideoQtView) viewPager.getViewAt(currentIndex)).setScreenMode(0);
                viewPager.setSwipeEnabled(false);
                if (activityType == ActivityType.Summary) {
                    submitButton.setVisibility(View.GONE);
                }
                studyPopupMenu.close();
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                toolLayout.setVisibility(View.VISIBLE);
                ((VideoQtView) viewPager.getViewAt(currentIndex)).setScreenMode(1);
                if (activityType == ActivityType.Summary) {
                    int index = currentIndex == accessories.size() - 1 ?
                            View.VISIBLE : View.GONE;
                    submitButton.setVisibility(index);
                }
                viewPager.setSwipeEnabled(true);
            }
        }
    }

    /**
     * Part 0 forces sensor landscape and part 1 forces portrait; other values leave the requested
     * orientation unchanged. Resetting the count means two fresh flips are needed before the
     * listener returns to free rotation.
     */
    @Override
    public void onPartSelected(final int index) {
        if (index == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (index == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        orientationChangeCount = 0;
    }

    /**
     * While a video page is current, counts flips between landscape-like and portrait-like
     * readings and, after two, requests free sensor rotation again. Example from portrait with
     * count 0: a reading near 90° gives count 1 and state 0; a return near 0° gives count 2, so
     * SENSOR is requested.
     */
    private void setupOrientationListener() {
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {
                if (BaseQuestionActivity.this.videoLandscape) {
                    // Counts switches between portrait-like and landscape-like positions
                    if ((orientation >= 10 && orientation <= 350)) {

                        // Bands of 80–100° and 260–280° count as landscape-like, and 170–190° as
                        // portrait-like. Angles between the bands change neither the state nor the
                        // count.
                        if ((orientation < 100) && (orientation > 80)) {
                            if (BaseQuestionActivity.this.orientationState == 1) {
                                BaseQuestionActivity.this.orientationChangeCount += 1;
                            }

                            BaseQuestionActivity.this.orientationState = 0;
                        } else if ((orientation < 190) && (orientation > 170)) {
                            if (BaseQuestionActivity.this.orientationState == 0) {
                                BaseQuestionActivity.this.orientationChangeCount += 1;
                            }
                            BaseQuestionActivity.this.orientationState = 1;
                        } else if ((orientation < 280) && (orientation > 260)) {
                            if (BaseQuestionActivity.this.orientationState == 1) {
                                BaseQuestionActivity.this.orientationChangeCount += 1;
                            }

                            BaseQuestionActivity.this.orientationState = 0;
                        }
                    } else {
                        if (BaseQuestionActivity.this.orientationState == 0) {
                            BaseQuestionActivity.this.orientationChangeCount += 1;
                        }

                        BaseQuestionActivity.this.orientationState = 1;
                    }

                    // The count is reset only in `onPartSelected` and `onBackPressed`. Once it
                    // reaches 2, any later reading requests SENSOR again whenever something else
                    // was requested.
                    if (BaseQuestionActivity.this.orientationChangeCount >= 2) {
                        if (BaseQuestionActivity.this.getRequestedOrientation() !=
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                            BaseQuestionActivity.this.setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                }
            }
        };
        // On devices without a usable sensor the listener is left disabled, so only explicit
        // requests change orientation.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * Scroll callbacks from material questions are forwarded to the pager, which owns the page
     * views.
     */
    @Override
    public void onHeightChange(int parentIndex, String title, int height) {
        viewPager.onHeightChange(parentIndex, title, height);
    }

    @Override
    public void onSizeChange(int width, int height, String url, int parentIndex) {
        viewPager.onSizeChange(width, height, url, parentIndex);
    }

    /**
     * Dispatches by view id across the toolbar, the popup items, the micro-video thumbnail, the
     * no-data link and the timer.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == IdRes.btn_back) {
            // On a video page outside Parse, the watched state is settled first. A playing video,
            // or one already marked "1", is marked "1". A stopped video not yet at "1" becomes "0"
            // only when `videoUnfinished` is set and is otherwise left as it is.
            if (isVideoAt(currentIndex)) {
                VideoQtView videoQtView = (VideoQtView) viewPager.getViewAt(currentIndex);
                VideoAccessoryInfo videoAccessoryInfo = (VideoAccessoryInfo) accessories.get(currentIndex);
                if (ActivityType.Parse != activityType) {
                    if (!videoQtView.isPlaying() &&
                            ((videoAccessoryInfo.getTextUserAnswer() == null)
                                    || !videoAccessoryInfo.getTextUserAnswer().equals("1"))
                            ) {
                        if (videoUnfinished) {
                            videoAccessoryInfo.setTextUserAnswer("0");
                        }
                    } else {
                        videoAccessoryInfo.setTextUserAnswer("1");
                    }
                }
                videoQtView.startVideo();
                // Cleared so that the changed watched state counts as not yet submitted.
                videoAccessoryInfo.setSubmitDone(false);
            }
            confirmExit();
        } else if (viewId == IdRes.img_microvideo_thumb) {
            // Opens the micro video only when the parent question exists in `questions`, passing
            // the activity type's name.
            if (questions != null &&
                    questions.size() > accessories.get(currentIndex).getTopicIndex()) {
                MicroVideoLauncher.launch(context,
                        questions.get(accessories.get(currentIndex).getTopicIndex()).getMicroVideo().getUrl(),
                        activityType.toString());
            }
        } else if (viewId == IdRes.btn_next) {
            // The next button acts only on video pages outside Parse; on other pages the click
            // does nothing here.
            if (isVideoAt(currentIndex)) {

                VideoQtView videoQtView = (VideoQtView) viewPager.getViewAt(currentIndex);
                VideoAccessoryInfo videoAccessoryInfo = (VideoAccessoryInfo) accessories.get(currentIndex);

                if (ActivityType.Parse != activityType) {
                    if (!videoQtView.isPlaying() &&
                            ((videoAccessoryInfo.getTextUserAnswer() == null)
                                    || !videoAccessoryInfo.getTextUserAnswer().equals("1"))
                            ) {
                        // An unfinished video that the swipe prompt has not confirmed is marked
                        // "0", and the user is asked before the pager moves on.
                        if (videoUnfinished && !videoPromptConfirmed) {
                            videoAccessoryInfo.setTextUserAnswer("0");
                            videoAccessoryInfo.setSubmitDone(false);
                            ConfirmDialog.show(context,
                                    "提醒", "确定", "取消",
                                    context.getResources().getString(StringRes
                                            .str_video_notfinish), new CommandHandler() {
                                        @Override
                                        public void commandHandler() {
                                            viewPager.setCurrentItem(currentIndex + 1);
                                        }
                                    }, null);
                        } else {
                            viewPager.setCurrentItem(currentIndex + 1);
                        }
                    } else {
                        videoAccessoryInfo.setTextUserAnswer("1");
                        videoAccessoryInfo.setSubmitDone(false);
                        viewPager.setCurrentItem(currentIndex + 1);
                    }
                }
            }
        } else if (viewId == IdRes.btn_answer_sheet || viewId == IdRes.question_submit) {
            if (isVideoAt(currentIndex)) {
                VideoQtView videoQtView = (VideoQtView) viewPager.getViewAt(currentIndex);
                // Outside Parse, the watched state is settled the same way as for the back button.
                // The submit-done flag is cleared even in Parse.
                if (videoQtView.isPrepared()) {
                    videoQtView.startVideo();
                }
                VideoAccessoryInfo videoAccessoryInfo = (VideoAccessoryInfo) accessories.get(currentIndex);

                if (ActivityType.Parse != activityType) {
                    if (!videoQtView.isPlaying() &&
                            ((videoAccessoryInfo.getTextUserAnswer() == null)
                                    || !videoAccessoryInfo.getTextUserAnswer().equals("1"))
                            ) {
                        if (videoUnfinished) {
                            videoAccessoryInfo.setTextUserAnswer("0");
                        }
                    } else {
                        videoAccessoryInfo.setTextUserAnswer("1");
                    }
                }
                videoAccessoryInfo.setSubmitDone(false);
            }

            showAnswerSheet();
        } else if (viewId == IdRes.study_pop_collect) {
            // Acts on the current page's parent question.
            toggleCollect(currentIndex);
        } else if (viewId == IdRes.btn_more) {
            showMorePopup(view);
        } else if (viewId == IdRes.study_pop_draft) {
            showDraftPaper();
        } else if (viewId == IdRes.study_pop_night_mode) {
            applyDayNightMode(!dayMode);
        } else if (viewId == IdRes.no_data_practice) {
            openFavorites();
        } else if (viewId == IdRes.study_pop_share) {
            if (isVideoAt(currentIndex)) {
                VideoQtView videoQtView = (VideoQtView) viewPager.getViewAt(currentIndex);
                if (videoQtView.isPrepared()) {
                    videoQtView.stopVideo();
                }

            }
            shareCurrentQuestion();
        } else if (viewId == IdRes.study_pop_font_big) {
            // Each size button changes the stored font mode only when it differs, which defaults
            // to small. It then resets the shared video player and rebuilds all pages at the
            // current index so they pick up the new size.
            String currentMode = PreferenceUtils.getString("key_current_study_font_mode",
                    "value_font_mode_small");

            if (!currentMode.equals("value_font_mode_big")) {
                VideoPlayerController.getInstance(getApplicationContext()).reset();
                PreferenceUtils.putString("key_current_study_font_mode", "value_font_mode_big");

                viewPager.setTopics(currentIndex, questions, accessories, isVip);
            }
        } else if (viewId == IdRes.study_pop_font_middle) {
            String currentMode = PreferenceUtils.getString("key_current_study_font_mode",
                    "value_font_mode_small");

            if (!currentMode.equals("value_font_mode_middle")) {
                VideoPlayerController.getInstance(getApplicationContext()).reset();
                PreferenceUtils.putString("key_current_study_font_mode", "value_font_mode_middle");

                viewPager.setTopics(currentIndex, questions, accessories, isVip);
            }
        } else if (viewId == IdRes.study_pop_font_small) {
            String currentMode = PreferenceUtils.getString("key_current_study_font_mode",
                    "value_font_mode_small");

            if (!currentMode.equals("value_font_mode_small")) {
                VideoPlayerController.getInstance(getApplicationContext()).reset();
                PreferenceUtils.putString("key_current_study_font_mode", "value_font_mode_small");

                viewPager.setTopics(currentIndex, questions, accessories, isVip);
            }
        } else if (viewId == IdRes.question_time) {
            // The break screen gets the total and the unanswered count; 10 pages with 7 answered
            // give 3.
            Intent intent = new Intent(this, BreakActivity.class);
            intent.putExtra("questionCount", questionCount);
            intent.putExtra("questionUnfinished", questionCount - countAnsweredAccessories());
            startActivity(intent);
        }
    }

    /**
     * Opens the menu at its anchor only when it is not already showing; `v` is not used.
     */
    private void showMorePopup(View v) {
        if (!studyPopupMenu.isShowing()) {
            studyPopupMenu.show();
            studyPopupMenu.showAtAnchor();

        }
    }

    /**
     * The dialog is created once and reused, with this activity as both its item and submit
     * listener; each call shows the current `accessories`.
     */
    private void showAnswerSheet() {
        if (answerSheetDialog == null) {
            answerSheetDialog = new AnswerSheetDialog(this);
            answerSheetDialog.setOnItemClickListener(this);
            answerSheetDialog.setSubmitListener(this);
        }

        answerSheetDialog.showAnswers(accessories, activityType);
    }

    /** Submit was confirmed on the answer sheet. */
    @Override
    public void onSubmit() {
        onSubmitConfirmed();
    }

    /** The screen's submit step, run when submitting from the answer sheet; nothing by default. */
    public void onSubmitConfirmed() {
    }

    /**
     * While the draft dialog is open, videoLandscape is cleared so the orientation listener cannot
     * bring sensor rotation back. On dismiss, sensor rotation is restored only when the
     * current page is a video.
     */
    private void showDraftPaper() {
        // Portrait is forced while the user draws, whatever the current page.
        videoLandscape = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (draftPaperDialog == null) {
            draftPaperDialog = new DraftPaperDialog(this);
        }
        draftPaperDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (currentIndex > -1 && isVideoAt(currentIndex)) {
                    videoLandscape = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        });
        draftPaperDialog.show();
    }

    /**
     * Night mode dims the three toolbar buttons to 30% alpha and switches the backgrounds. The
     * choice is then stored and passed on to the pager's pages and the popup menu.
     */
    @SuppressLint("NewApi")
    private void applyDayNightMode(boolean isDayMode) {
        if (isDayMode) {
            backButton.setAlpha(1.0f);
            answerSheetButton.setAlpha(1.0f);
            moreButton.setAlpha(1.0f);
            toolLayout.setBackgroundColor(getResources().getColor(ColorRes.day_mode_white_bg));
            viewPager.setBackgroundColor(getResources().getColor(ColorRes.day_mode_white_bg));
            rootLayout.setBackgroundColor(getResources().getColor(ColorRes.day_mode_white_bg));
        } else {
            backButton.setAlpha(0.3f);
            answerSheetButton.setAlpha(0.3f);
            moreButton.setAlpha(0.3f);
            toolLayout.setBackgroundColor(getResources().getColor(ColorRes.night_mode_black_bg));
            viewPager.setBackgroundColor(getResources().getColor(ColorRes.night_mode_black_bg));
            rootLayout.setBackgroundColor(getResources().getColor(ColorRes.night_mode_black_bg));
        }

        dayMode = isDayMode;
        PreferenceUtils.putBoolean("key_current_question_mode_is_day_mode", dayMode);

        viewPager.switchMode(dayMode);
        studyPopupMenu.setDayMode(dayMode);
    }

    /**
     * Opens favourites through the plugin launcher with the subject id, then closes this screen.
     */
    private void openFavorites() {
        Intent intent = new Intent();
        intent.putExtra("subjectId", subjectId);

        MessageService favoritesPlugin =
                PlugInLauncher.getInstance().getPlugin(2, MessageService.class);
        favoritesPlugin.startIntent(this, intent);

        ToastHelper.toast.show(this, "收藏界面");
        this.finish();
    }

    /**
     * Answer-sheet taps on another page set the target's video state and orientation before
     * `setCurrentItem`. `onPageSelected` then sees the old `currentIndex` and does the rest of the
     * page change. The sheet is dismissed even when the tapped page is already current.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != currentIndex) {
            videoUnfinished = false;
            videoPromptConfirmed = false;
            viewPager.setTouchLocked(true);
            if (isVideoAt(position)) {
                VideoQtView videoQtView = (VideoQtView) viewPager.getViewAt(position);
                videoQtView.updateInfo();
                videoLandscape = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                setPopupVisibility(View.GONE);
            } else {
                videoLandscape = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if ((activityType != ActivityType.Summary) && !isMicroVideoAt(position)) {
                    setPopupVisibility(View.VISIBLE);
                }
            }

            viewPager.setCurrentItem(position);
        }

        answerSheetDialog.dismiss();
    }

    /**
     * Back in landscape only returns to portrait and resets the flip count; it does not leave. In
     * portrait, a video page settles its watched state as the back button does before
     * `confirmExit`. `super.onBackPressed()` is never called.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationChangeCount = 0;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isVideoAt(currentIndex)) {
                VideoQtView videoQtView = (VideoQtView) viewPager.getViewAt(currentIndex);
                VideoAccessoryInfo videoAccessoryInfo = (VideoAccessoryInfo) accessories.get(currentIndex);
                if (ActivityType.Parse != activityType) {
                    if (!videoQtView.isPlaying() &&
                            ((videoAccessoryInfo.getTextUserAnswer() == null)
                                    || !videoAccessoryInfo.getTextUserAnswer().equals("1"))) {
                        if (videoUnfinished) {
                            videoAccessoryInfo.setTextUserAnswer("0");
                        }
                    } else {
                        videoAccessoryInfo.setTextUserAnswer("1");
                    }
                }
                videoAccessoryInfo.setSubmitDone(false);
                videoQtView.startVideo();
            }

            confirmExit();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The `index` argument is not used. The correctness check and the hooks always refer to
     * `currentIndex`, and only when that is a valid page.
     */
    @Override
    public void onOptionChecked(int index, boolean checked) {
        answerChanged = true;
        if (currentIndex >= 0 && currentIndex < accessories.size()) {
            onAnswered(currentIndex, QuestionParser.isAnswerCorrect(accessories.get(currentIndex)));
            onQuestionChanged(currentIndex, checked);
        }
    }

    @Override
    public void onAnswerClick(SubjectiveQtContentView view) {
        answerChanged = true;
        onAddAnswerImage(view);
    }

    // ---- hooks for the screens built on this one (nothing by default) ----

    /** An option of the page at {@code position} was chosen ({@code scrollSelect}: checked, not cleared); the
     *  screens move on to the next page from here (MSG_NEXT_PAGE). */
    public void onQuestionChanged(int position, boolean scrollSelect) {
    }

    /** An option of the page at {@code index} was chosen; {@code success}: the answer is right. */
    public void onAnswered(int index, boolean success) {
    }

    /** The user leaves the practice (after confirming, where asked). */
    public void onExit() {
    }

    /** The answer area of a subjective question was tapped to add a picture of the answer. */
    public void onAddAnswerImage(SubjectiveQtContentView view) {
    }

    /** Upload progress of answer pictures ({@code forceSubmit}: submit once done). */
    public void updateUploadState(int uploadState, boolean forceSubmit) {
    }

    /**
     * Visibility of the timer layout also serves as the timer-enabled flag for the observer
     * pairing and for `getElapsedSeconds`.
     */
    protected void showTimer() {
        timeLayout.setVisibility(View.VISIBLE);
        TimerObservable.getInstance().addObserver(this);
    }

    /**
     * `onPause` unsubscribes and `onResume` resubscribes, but only when the timer is shown, so
     * hidden timers never receive ticks.
     */
    protected void stopTimerObserver() {
        if (isTimerVisible()) {
            TimerObservable.getInstance().deleteObserver(this);
        }
    }

    protected void startTimerObserver() {
        if (isTimerVisible()) {
            TimerObservable.getInstance().addObserver(this);
        }
    }

    /**
     * The video view reports here whether the play reached its limit. Finished marks "1" and locks
     * swiping unless already "1". Not finished sets `videoUnfinished`; then a page already at "1"
     * stays locked, and any other page is unlocked and marked "0". Parse and non-video pages are
     * ignored.
     */
    @Override
    public void onPreviewLimitChanged(boolean finished) {

        if (activityType != ActivityType.Parse && isVideoAt(currentIndex) ) {

            if (finished) {
                Log.i("question_debug7","video finished");
                VideoAccessoryInfo videoAccessoryInfo = (VideoAccessoryInfo) accessories.get(currentIndex);
                if ((videoAccessoryInfo.getTextUserAnswer() == null)
                        || !videoAccessoryInfo.getTextUserAnswer().equals("1")) {
                    viewPager.setTouchLocked(true);
                    videoAccessoryInfo.setTextUserAnswer("1");
                    videoAccessoryInfo.setSubmitDone(false);
                }
            } else {
                videoUnfinished = true;

                VideoAccessoryInfo videoAccessoryInfo = (VideoAccessoryInfo) accessories.get(currentIndex);

                if ((videoAccessoryInfo.getTextUserAnswer() != null)
                        && videoAccessoryInfo.getTextUserAnswer().equals("1")) {
                    viewPager.setTouchLocked(true);
                } else {
                    viewPager.setTouchLocked(false);
                    videoAccessoryInfo.setTextUserAnswer("0");
                    videoAccessoryInfo.setSubmitDone(false);
                    Log.i("question_debug7","video played");
                }
            }
        }
    }

    /**
     * The observable may notify from another thread, so the tick is posted to `handler` rather
     * than changing views here.
     */
    @Override
    public void update(Observable observable, Object data) {
        Logger.debug("BaseQuestionActivity", "update run");
        if (observable == TimerObservable.getInstance()) {
            handler.sendEmptyMessage(MSG_UPDATE_TIMER);
        }
    }

    /**
     * Adds one second to the displayed time, carrying into minutes and hours. 00:59:59 becomes
     * 01:00:00. Hours stop at 99, so 99:59:59 becomes 99:00:00.
     */
    private void tickTimer() {
        int seconds = Integer.parseInt(secondView.getText().toString());
        int minutes = Integer.parseInt(minuteView.getText().toString());
        int hours = Integer.parseInt(hourView.getText().toString());

        ++seconds;
        if (seconds == 60) {
            seconds = 0;
            ++minutes;

            if (minutes == 60) {
                minutes = 0;
                ++hours;

                if (hours > 99) {
                    hours = 99;
                }

                // Each field is rewritten only when it changes, so most ticks write only the
                // seconds.
                hourView.setText(twoDigit(hours));
            }

            minuteView.setText(twoDigit(minutes));
        }

        secondView.setText(twoDigit(seconds));
    }

    /**
     * Pads to two digits: 5 gives "05" and 12 gives "12"; values of 100 or more would stay three
     * digits.
     */
    private String twoDigit(int number) {
        return number >= 10 ? ("" + number) : ("0" + number);
    }

    private boolean isTimerVisible() {
        return timeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the elapsed time back from the views: 01:02:03 gives 3 + 2·60 + 1·3600 = 3723. A
     * hidden timer gives 0.
     */
    protected long getElapsedSeconds() {
        if (!isTimerVisible()) {
            return 0;
        }

        int seconds = Integer.parseInt(secondView.getText().toString());
        int minutes = Integer.parseInt(minuteView.getText().toString());
        int hours = Integer.parseInt(hourView.getText().toString());

        return seconds + minutes * 60 + hours * 3600;
    }

    /**
     * Stops the timer updates. If the current page is a video that has not finished, playback
     * stops; on any video page `pausedOnVideo` is set for `onResume`.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTimerObserver();

        if (viewPager == null || questions == null ||
                questions.size() == 0 || currentIndex <= -1) {
            return;
        }

        // 若当前页为视频，则暂停播放
        if (isVideoAt(currentIndex)) {
            VideoQtView videoView = (VideoQtView) viewPager.getViewAt(currentIndex);
            if (!videoView.isVideoFinished()) {
                videoView.stopVideo();
            }
            pausedOnVideo = true;
        }
    }

    /**
     * Playback continues only after a pause on a video page, with questions loaded and mobile data
     * allowed. The flag is cleared only when the current page is still a video.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startTimerObserver();

        if (!pausedOnVideo || questions == null ||
                questions.size() == 0 || !mobileDataAllowed) {
            return;
        }

        // 若当前页为视频，则继续播放
        if (isVideoAt(currentIndex)) {
            VideoQtView videoView = (VideoQtView) viewPager.getViewAt(currentIndex);
            if (!videoView.isVideoFinished()) {
                videoView.seekVideo();
            }
            pausedOnVideo = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The video player is shared through `getInstance`, so it is reset when this screen goes
        // away.
        VideoPlayerController.getInstance(getApplicationContext()).reset();
        if (orientationListener != null) {
            orientationListener.disable();
        }

        // Pairs with the registration in `onCreate`.
        unregisterReceiver(wifiReceiver);
    }

    /**
     * The null check covers calls made before `initViews` creates the menu.
     */
    protected void setPopupVisibility(int visibility) {
        if (studyPopupMenu != null) {
            studyPopupMenu.setVisibility(visibility);
        }
    }

    /**
     * Stores the URL in the global cache under "COMMENT_TOPIC_URL". A successful token callback
     * issues the request again.
     */
    private void fetchCommentUrl() {
        NetworkManager manager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        manager.fetchCommentUrl(UserManager.getInstance().getToken(), new RequestCallback2() {
            @Override
            public void onSuccess(Object data) {
                Logger.debug("BaseQuestionActivity", "getCommentUrl url = " + data);
                GlobalCache.store.put("COMMENT_TOPIC_URL", (String) data);
            }

            @Override
            public void onFailed(int errorId, String errorMsg) {
            }

            @Override
            public void onTokenAccess(boolean succ, String newToken) {
                if (succ) {
                    fetchCommentUrl();
                }
            }
        });
    }

    /**
     * Maps page `index` to its parent question through the topic index. It returns false when
     * either list is empty; `index` itself must be a valid page whenever `accessories` is
     * non-empty.
     */
    public boolean isVideoAt(int index) {
        if (accessories == null || accessories.size() == 0) {
            return false;
        }

        if (questions == null || questions.size() == 0 ||
                questions.size() < accessories.get(index).getTopicIndex()) {
            return false;
        }

        return questions.get(accessories.get(index).getTopicIndex()).isVideo();
    }

    /**
     * Same lookup as `isVideoAt`, asking for a micro video instead.
     */
    public boolean isMicroVideoAt(int index) {
        if (accessories == null || accessories.size() == 0) {
            return false;
        }

        if (questions == null || questions.size() == 0 ||
                questions.size() < accessories.get(index).getTopicIndex()) {
            return false;
        }

        return questions.get(accessories.get(index).getTopicIndex()).isMicroVideo();
    }

    /**
     * Only `WIFI_STATE_CHANGED_ACTION` and `PROGRESS_ACTION` are acted on; the registered
     * `NETWORK_STATE_CHANGED_ACTION` matches neither test. A wifi broadcast with no state extra
     * counts as disabled, and every other state turns `mobileDataAllowed` back on.
     */
    private class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (state == WifiManager.WIFI_STATE_DISABLED) {
                    mobileDataAllowed = false;
                    checkWifiForVideo();
                } else {
                    mobileDataAllowed = true;
                }
            }

            if (intent.getAction().equals(PROGRESS_ACTION) && intent.hasExtra("progress")) {
                // A progress broadcast is acted on only when it carries the "progress" extra.
                updateVideoProgress(intent.getIntExtra("progress", -1));
            }
        }
    }

    /**
     * Runs when wifi turns off while a video page is current. With another network available and
     * the video prepared, `startVideo` is called and a dialog asks about mobile data; accepting
     * seeks the video and allows mobile data. With no network, `startVideo` is called if prepared
     * and a toast is shown.
     */
    private void checkWifiForVideo() {
        if (currentIndex > -1 && isVideoAt(currentIndex) && viewPager != null) {
            final VideoQtView videoQtView = (VideoQtView) viewPager.getViewAt(currentIndex);
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (videoQtView.isPrepared()) {
                    videoQtView.startVideo();
                    ConfirmDialog.show(context,
                            "提醒", "确定", "取消",
                            context.getResources().getString(StringRes.str_no_wifi_tip),
                            new CommandHandler() {
                                @Override
                                public void commandHandler() {
                                    videoQtView.seekVideo();
                                    mobileDataAllowed = true;
                                }
                            }, null, false);
                }
            } else {
                if (videoQtView.isPrepared()) {
                    videoQtView.startVideo();
                }

                CustomToast.show(context, "网络未连接，请检查网络设置", 3000);
            }
        }
    }

    /**
     * Marks micro-video watched state from playback percent outside Parse. A value of 80 or more
     * sets "1", and below 80 sets "0" only when there is no answer yet, so "1" is never lowered.
     * Example: 50 gives "0", then 85 gives "1", then 30 leaves "1".
     */
    private void updateVideoProgress(int progress) {
        if (isMicroVideoAt(currentIndex)) {
            VideoAccessoryInfo videoAccessoryInfo = (VideoAccessoryInfo) accessories.get(currentIndex);
            if (ActivityType.Parse != activityType) {
                if (progress >= 80 &&
                        (videoAccessoryInfo.getTextUserAnswer() == null ||
                                !videoAccessoryInfo.getTextUserAnswer().equals("1"))) {
                    videoAccessoryInfo.setTextUserAnswer("1");
                    videoAccessoryInfo.setSubmitDone(false);
                }

                if (progress < 80 && videoAccessoryInfo.getTextUserAnswer() == null) {
                    videoAccessoryInfo.setTextUserAnswer("0");
                    videoAccessoryInfo.setSubmitDone(false);
                }
            }
        }
    }
}

/*
 * Hosts an exercise web page loaded from the app's assets and connects it to a native top bar,
 * menu popup, answer card and count-up timer. Native clicks call JavaScript functions in the page
 * through loadUrl. The page answers through dispatch with "&&"-separated messages that update the
 * title, the current topic, the collection state and the selected answers. Timer notifications
 * from TimerObservable are posted to mHandler as MSG_TICK, and tickTimer then increments the three
 * digit TextViews, whose text is the only record of elapsed time. initUpperContainer binds the
 * view fields that the timer, title and menu methods read, so it must run before them.
 */
package com.iflytek.elpmobile.study.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.AccessoryUtils;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.ui.widget.CustomDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.PageListPopup;
import com.iflytek.elpmobile.framework.utils.TimerObservable;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.study.assignment.ui.study.view.QuestionMenuPopup;
import com.iflytek.elpmobile.study.ServiceLocator;
import com.iflytek.elpmobile.study.service.StudyApiService;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning for the anonymous Handler subclass stored in mHandler.
 */
@SuppressLint("HandlerLeak")
public abstract class QuestionJSBaseActivity extends WebBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PageListPopup.PageListListener, Observer {

    /**
     * Prepended to a function-call string so that WebView.loadUrl runs it as script in the loaded
     * page instead of navigating away.
     */
    protected final static String JS_PREFIX = "javascript:";

    protected static final String ASSET_BASE_URL = "file:///android_asset/";

    /**
     * Relative to ASSET_BASE_URL; getHtmlPath joins the two into the full asset URL.
     */
    protected final static String EXERCISE_HTML_PATH = "zxb/H5Project/project/ZXB/Exercise/Html/ExerIndex.html";

    // 入参
    protected String mSubjectId = "";
    /**
     * Chooses the practice type string in getPracticeType; 0 is used when the intent carries no
     * categoryType.
     */
    protected int mCategoryType = 0;
    /**
     * Filled from the intent key spelled "bookOrKonwLedgeId", so callers must use that exact
     * spelling.
     */
    protected String mBookOrKnowledgeId = "";
    protected String mTopicSetName;
    protected String mSubmitTime;
    private LinearLayout mTimeLayout;
    private TextView mHoursView;
    private TextView mMinutesView;
    private TextView mSecondsView;

    protected PageListPopup mAnswerDialog;

    private QuestionMenuPopup mPopupHelper;

    protected LinearLayout mSubmitLayout;

    protected LinearLayout mPanelToggleLayout;

    protected LinearLayout mBackLayout;

    protected TextView mPageTitleView;

    // 当前页码
    protected int mCurrentPageIndex = 0;

    // 是否收藏
    protected boolean mCollected = false;

    /**
     * Topic of the current page, replaced on each updateTitle message and used for collection
     * requests, share text and the collection broadcast.
     */
    protected String mTopicId = "";

    /**
     * Holds the second field of the last "upload" message; this class only stores it.
     */
    protected String mUploadData;

    /**
     * Holds the third field of the last "upload" message; this class only stores it.
     */
    protected String mUploadExtra;

    /**
     * One entry per question from the fourth field of an upload message. It stays null until such
     * a message arrives, and its length is the answer count reported on quit.
     */
    protected String[] mSelectedAnswers;

    /**
     * Values of msg.what switched on in mHandler; for MSG_EXIT, arg1 carries the string resource
     * id shown by exitWithToast.
     */
    protected final int MSG_TICK = 1005;
    protected final int MSG_SHOW_TIMER = 1002;
    protected final int MSG_RESERVED = 1003;
    protected final int MSG_EXIT = 1004;

    protected ArrayList<QuestionInfo> mQuestions = new ArrayList<>();

    /**
     * Time of the last share tap, used by saveScreenshot for its 500 ms debounce.
     */
    private long mLastClickTime = 0;

    protected ActivityType mActivityType = ActivityType.Study;

    protected ArrayList<AccessoryInfo> mAccessories = new ArrayList<>();

    protected boolean mAutoRefresh = true;

    /**
     * Whether the timer is counting; a tap on the timer area pauses or resumes based on it, and it
     * starts true so the first tap pauses.
     */
    private boolean m_timeStarted = true;

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper;
     * tick notifications therefore reach the TextViews through this handler whichever thread
     * TimerObservable notifies on.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_TIMER:
                    showTimer();
                    break;
                case MSG_EXIT:
                    exitWithToast(msg.arg1);
                    break;
                case MSG_TICK:
                    tickTimer();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected String getHtmlPath() {
        return ASSET_BASE_URL + EXERCISE_HTML_PATH;
    }

    @Override
    protected void initUpperContainer() {
        // Inflates with attachToRoot true, so v is mUpperContainer itself; the back, timer and
        // title views are instead looked up in the whole activity layout.
        View v = getLayoutInflater().inflate(AppResources.LayoutIds.question_upper_container, mUpperContainer, true);

        mSubmitLayout = (LinearLayout) v.findViewById(AppResources.IdRes.submit_layout);
        mSubmitLayout.setOnClickListener(this);
        mSubmitLayout.setVisibility(View.VISIBLE);

        mPanelToggleLayout = (LinearLayout) v.findViewById(AppResources.IdRes.panel_toggle);
        mPanelToggleLayout.setOnClickListener(this);
        mPanelToggleLayout.setVisibility(View.VISIBLE);

        mBackLayout = (LinearLayout) findViewById(AppResources.IdRes.back_layout);
        mBackLayout.setOnClickListener(this);

        // The menu popup gets this activity as its click listener, so ids not bound here, such as
        // share_button, collect_button and timer_submit, can reach onClick through it.
        mPopupHelper = new QuestionMenuPopup(this, mPanelToggleLayout);
        mPopupHelper.setOnClickListener(this);

        mTimeLayout = (LinearLayout) findViewById(AppResources.IdRes.timer_layout);
        mHoursView = (TextView) findViewById(AppResources.IdRes.timer_hours);
        mMinutesView = (TextView) findViewById(AppResources.IdRes.timer_minutes);
        mSecondsView = (TextView) findViewById(AppResources.IdRes.timer_seconds);
        mTimeLayout.setOnClickListener(this);
        mTimeLayout.setOnClickListener(this);

        mPageTitleView = (TextView) findViewById(AppResources.IdRes.page_title);

        // Read last, after all views are bound.
        readIntentExtras();
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == AppResources.IdRes.panel_toggle) {
            toggleAnswerPanel();
        } else if (id == AppResources.IdRes.share_button) {
            saveScreenshot();
        } else if (id == AppResources.IdRes.collect_button) {
            toggleCollection();
        } else if (id == AppResources.IdRes.submit_layout || id == AppResources.IdRes.timer_submit) {
            // Does not submit directly. The page runs querySelectedJsonArray, and if its reply
            // comes back through dispatch as an "upload" message, the answer card opens.
            mWebView.loadUrl("javascript:querySelectedJsonArray()");
        } else if (id == AppResources.IdRes.back_layout) {
            confirmQuit();
        } else if(id== AppResources.IdRes.timer_layout){
            // 点击计时区域暂停/继续计时
            if(m_timeStarted){
                // pauseTimer and resumeTimer do nothing while the timer layout is hidden, so this
                // tap only has an effect once showTimer has run.
                pauseTimer();
            } else {
                resumeTimer();
            }
        } else if (id == AppResources.IdRes.back_layout) {
            confirmQuit();
        }

    }

    /**
     * Sends the action name and relative URL with the student id; no callback is passed, so the
     * result is not observed here.
     */
    private void submitAction(final String action, String url) {
        ((StudyApiService) ServiceLocator.getInstance().getService((byte) 1)).submitAction(
                UserManager.getInstance().getStudentUserId(), action, url, null);
    }

    protected void confirmQuit() {
        // Only Study and KnowledgePass modes ask for confirmation; the dialog's day or night style
        // follows the stored preference, defaulting to day mode. Other modes finish at once.
        if (mActivityType == ActivityType.Study || mActivityType == ActivityType.KnowledgePass) {
            CustomDialog.DialogButtonListener ConfirmAction = new CustomDialog.DialogButtonListener() {

                @Override
                public void commandHandler() {
                    // The count is the length of the answers from the last "upload" message, 0 before any.
                    int answeredCount = mSelectedAnswers == null ? 0 : mSelectedAnswers.length;
                    // For example, after an upload with five answers the URL ends in
                    // answerCount=5.
                    String url = "/app/learing/quitAnswer?answerCount=" + answeredCount;
                    submitAction("quitAnswer", url);
                    finish();
                }
            };
            CustomDialog.DialogButtonListener CancelAction = new CustomDialog.DialogButtonListener() {

                @Override
                public void commandHandler() {

                }
            };
            CustomDialog.show(this, "提示", "取消", "确定", "确定要退出练习？", PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode",
                    true), CancelAction, ConfirmAction);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Shows the same dialog as confirmQuit, but confirming only finishes, with no quitAnswer
        // report.
        if (mActivityType == ActivityType.Study || mActivityType == ActivityType.KnowledgePass) {
            CustomDialog.DialogButtonListener ConfirmAction = new CustomDialog.DialogButtonListener() {

                @Override
                public void commandHandler() {
                    finish();
                }
            };
            CustomDialog.DialogButtonListener CancelAction = new CustomDialog.DialogButtonListener() {

                @Override
                public void commandHandler() {

                }
            };
            CustomDialog.show(this, "提示", "取消", "确定", "确定要退出练习？", PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode",
                    true), CancelAction, ConfirmAction);
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters from the timer so time does not count while the activity is in the
        // background.
        pauseTimer();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Registers again if the timer is visible; this also restarts a timer the user paused by
        // tapping, because m_timeStarted becomes true.
        resumeTimer();
    }

    private void showAnswerCard() {
        // The popup is built once and reused; later calls only refresh its pages from
        // mSelectedAnswers, which may still be null.
        if (mAnswerDialog == null) {
            mAnswerDialog = new PageListPopup(this);
            mAnswerDialog.setOnItemClickListener((AdapterView.OnItemClickListener) this);
            mAnswerDialog.setPageListListener((PageListPopup.PageListListener) this);
        }

        mAnswerDialog.showPages(mSelectedAnswers, mActivityType);

    }

    private boolean isTimerVisible() {
        // Visibility acts as the on switch for the timer: showTimer sets it, and pause, resume and
        // getElapsedSeconds check it.
        return mTimeLayout.getVisibility() == View.VISIBLE;
    }

    protected long getElapsedSeconds() {
        // Parses the shown digits, so 01:02:03 gives 3 + 2*60 + 1*3600 = 3723 seconds; a hidden
        // timer yields 0.
        if (isTimerVisible()) {
            return Integer.parseInt(mSecondsView.getText().toString())
                    + Integer.parseInt(mMinutesView.getText().toString()) * 60
                    + Integer.parseInt(mHoursView.getText().toString()) * 3600;
        }
        return 0;
    }

    private void saveScreenshot() {
        long currentTime = System.currentTimeMillis();
        // 防止快速重复点击
        if (currentTime - mLastClickTime < 500) {
            mLastClickTime = currentTime;
            return;
        }
        mLastClickTime = currentTime;
        // Share text has the form topicId[divide]subjectId.
        String topic = String.format("%s[divide]%s", mTopicId, mSubjectId);
        try {
            final Bitmap bitmap = captureWebView();
            ShareUtils.shareImageWithText(this, EnumContainer.SharedType.st_Practice, bitmap, topic);
        } catch (Exception e) {
            CustomToast.show(this, "操作失败，请重试", 2000);
        } catch (OutOfMemoryError e) {
            CustomToast.show(this, "操作失败，请重试", 2000);
        }
    }

    private void toggleCollection() {
        // The toast is shown before the request returns. mCollected flips only in onSuccess, which
        // then updates the page, broadcasts and refreshes the popup.
        if (!mCollected) {
            CustomToast.show(this, "已收藏", 2000);
            ((StudyApiService) ServiceLocator.getInstance().getService((byte) 1))
                    .addCollection("collection", mSubjectId, mTopicId, UserManager.getInstance().getToken(),
                            new NetworkApi.RequestCallback2() {

                                @Override
                                public void onSuccess(Object result) {
                                    mCollected = true;
                                    // Produces a call such as updateCollectedStatus(2,true) for
                                    // the page.
                                    mWebView.loadUrl(JS_PREFIX
                                            + String.format("updateCollectedStatus(%s,%s)", mCurrentPageIndex, mCollected));
                                    sendCollectionMessage();
                                    setCollectedStatus(mCollected);
                                }

                                @Override
                                public void onFailed(int errorCode, String description) {
                                    CustomToast.show(QuestionJSBaseActivity.this, "操作失败，请重试", 2000);
                                }

                                @Override
                                public void onTokenAccess(boolean result, String description) {
                                    if (result) {
                                        // After a successful token check, the whole toggle runs
                                        // again, re-reading mCollected to pick add or remove.
                                        toggleCollection();
                                    }
                                }
                            });
        } else {
            CustomToast.show(this, "已取消收藏", 2000);
            ((StudyApiService) ServiceLocator.getInstance().getService((byte) 1)).removeCollection("collection",
                    mTopicId, UserManager.getInstance().getToken(), new NetworkApi.RequestCallback2() {

                        @Override
                        public void onSuccess(Object result) {
                            mCollected = false;
                            mWebView.loadUrl(JS_PREFIX
                                    + String.format("updateCollectedStatus(%s,%s)", mCurrentPageIndex, mCollected));
                            sendCollectionMessage();
                            setCollectedStatus(mCollected);
                        }

                        // A failed removal shows nothing beyond the earlier toast and leaves
                        // mCollected unchanged.
                        @Override
                        public void onFailed(int errorCode, String description) {
                        }

                        @Override
                        public void onTokenAccess(boolean result, String description) {
                            if (result) {
                                toggleCollection();
                            }
                        }
                    });
        }

    }

    private void sendCollectionMessage() {

        // Broadcast only in Parse mode; the payload looks like topicId&&1 when collected or
        // topicId&&0 when not.
        if (mActivityType == ActivityType.Parse) {
            Message msg = Message.obtain();
            msg.obj = mTopicId + "&&" + (mCollected ? "1" : "0");
            msg.what = 15;
            MessageDispatcher msgDispatcher = (MessageDispatcher) ServiceLocator.getInstance().getService(
                    (byte) 0);
            msgDispatcher.broadcast(msg);
        }
    }

    private Bitmap captureWebView() {
        // Draws the captured page content at its full picture size into an ARGB_8888 bitmap of 4
        // bytes per pixel; a 1080 by 5000 picture needs 21,600,000 bytes.
        Picture snapShot = mWebView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    private void exitWithToast(int messageResId) {
        // Closes the loading dialog before the toast and finishing, with arg1 used as the string
        // resource id.
        mLoadingDialog.dismissLoading();
        CustomToast.show(QuestionJSBaseActivity.this, messageResId, null, 2000);
        finish();
    }

    // 显示题卡回调
    @Override
    public void dispatch(String jsonString) {

        // Messages have the form command&&field1&&field2&&field3, and info[0] picks the branch.
        String[] info = jsonString.split("&&");

        if (info == null || info.length == 0) {
            return;
        }

        if ("updateTitle".equals(info[0])) {
            if (info.length > 1) {
                JSONObject json;
                try {
                    // The payload holds pageTitle as "n/total", topicID and collected; a
                    // JSONException is logged and leaves the previous values in place.
                    json = new JSONObject(info[1]);
                    String pageTitle = json.optString("pageTitle");
                    mCurrentPageIndex = Integer.valueOf(pageTitle.split("/")[0]) - 1;
                    mTopicId = json.optString("topicID");
                    mCollected = json.optBoolean("collected");

                    setPageTitle(pageTitle);
                    setCollectedStatus(mCollected);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("upload".equals(info[0])) {
            if (info.length > 1) {
                mUploadData = info[1];
            }
            if (info.length > 2) {
                mUploadExtra = info[2];
            }
            if (info.length > 3) {
                // The first and last characters of field 3 are stripped before splitting on '|'.
                // For example "[A||C]" becomes ["A","","C"], while Java's split drops trailing
                // empty entries, so "[A|B|]" yields two entries.
                info[3] = info[3].substring(1, info[3].length() - 1);
                mSelectedAnswers = info[3].split("\\|");
            }

            // The card opens for every upload message, even one with fewer than four fields.
            showAnswerCard();
        }

    }

    // 题卡点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAnswerDialog.dismiss();
        // The card position is zero-based and passed straight on, so tapping the third cell runs
        // jump2(2).
        mWebView.loadUrl(JS_PREFIX + String.format("jump2(%d)", position));
    }

    protected void readIntentExtras() {

        Intent data = getIntent();
        // Each field is overwritten only when its key is present, so missing keys keep "", 0 or
        // null.
        if (data.hasExtra("subjectId")) {
            mSubjectId = data.getStringExtra("subjectId");
        }
        if (data.hasExtra("categoryType")) {
            mCategoryType = data.getIntExtra("categoryType", 0);
        }
        if (data.hasExtra("bookOrKonwLedgeId")) {
            mBookOrKnowledgeId = data.getStringExtra("bookOrKonwLedgeId");
        }
        if (data.hasExtra("topicSetName")) {
            mTopicSetName = getIntent().getStringExtra("topicSetName");
        }
        if (data.hasExtra("submitTime")) {
            mSubmitTime = data.getStringExtra("submitTime");
        }
    }

    protected String getPracticeType() {
        String practiceType;
        // Values without a case, including 6, fall back to the same string as 0.
        switch (mCategoryType) {
            case 0:
                practiceType = "t06contentPractise";
                break;
            case 1:
                practiceType = "t03KnowledgePractise";
                break;
            case 2:
                practiceType = "t08knowledgeCardPractise";
                break;
            case 3:
                practiceType = "t07intelligentDiagnosis";
                break;
            case 4:
                practiceType = "t09WeekExercise";
                break;
            case 5:
                practiceType = "t05WrongTopicPackagePractise";
                break;
            case 7:
                practiceType = "t12Mission";
                break;
            default:
                practiceType = "t06contentPractise";
                break;
        }

        return practiceType;

    }


    protected void setCollectedStatus(boolean isCollected) {
        // Expects initUpperContainer to have created the popup; updateProgress below checks for
        // null instead and is safe before that.
        mPopupHelper.setCollected(isCollected);
    }

    protected void updateProgress(int percent) {
        if (mPopupHelper != null) {
            mPopupHelper.setProgress(percent);
        }
    }

    private void toggleAnswerPanel() {
        // Only opens the menu; a tap while it is already showing does nothing here.
        if (!mPopupHelper.isMenuShowing()) {
            mPopupHelper.showMenu();
        }
    }

    protected void showTimer() {
        mTimeLayout.setVisibility(View.VISIBLE);
        // java.util.Observable adds an observer only once, so calling this after resumeTimer does
        // not double the tick rate.
        TimerObservable.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        Logger.debug("BaseQuestionActivity", "update run");
        // Ignores notifications from any other Observable and moves the tick to mHandler, so views
        // change only on the handler's thread.
        if (observable == TimerObservable.getInstance()) {
            mHandler.sendEmptyMessage(MSG_TICK);
        }
    }

    protected void pauseTimer() {
        if (isTimerVisible()) {
            m_timeStarted = false;
            TimerObservable.getInstance().deleteObserver(this);
        }
    }

    protected void resumeTimer() {
        if (isTimerVisible()) {
            m_timeStarted = true;
            TimerObservable.getInstance().addObserver(this);
        }
    }

    private void tickTimer() {
        // Works from the shown text and rewrites only the fields that changed. For example
        // 00:59:59 becomes 01:00:00, and 99:59:59 becomes 99:00:00 because hours are capped at 99.
        int seconds = Integer.parseInt(mSecondsView.getText().toString());
        int minutes = Integer.parseInt(mMinutesView.getText().toString());
        int hours = Integer.parseInt(mHoursView.getText().toString());

        seconds += 1;
        if (seconds == 60) {
            minutes += 1;
            seconds = 0;

            if (minutes == 60) {
                hours += 1;
                minutes = 0;

                if (hours > 99) {
                    hours = 99;
                }

                mHoursView.setText(padTwoDigits(hours));
            }

            mMinutesView.setText(padTwoDigits(minutes));
        }

        mSecondsView.setText(padTwoDigits(seconds));

    }

    private String padTwoDigits(int digit) {
        // Pads single digits with a zero, so 7 gives "07" and 12 gives "12".
        return digit >= 10 ? ("" + digit) : ("0" + digit);
    }


    /**
     * 收集文件(音频、视频等)
     */
    protected void collectAccessories() {
        if (mQuestions == null || mQuestions.size() == 0) {
            return;
        }

        // Records the index in mAccessories of the first added accessory whose icon URL is not
        // empty. Video and micro-video questions add only their first accessory, multi-topic
        // questions add all of theirs, and others add the first. The list is not cleared first, so
        // a second call appends duplicates.
        int firstIconUrlIndex = -1;
        for (QuestionInfo question : mQuestions) {

            if (question.getAccessories() != null && question.getAccessories().size() > 0) {
                if (question.isVideo() || question.isMicroVideo()) {

                    AccessoryInfo curAccessory = question.getAccessories().get(0);
                    mAccessories.add(curAccessory);

                    if (!AccessoryUtils.isIconUrlEmpty(curAccessory) && firstIconUrlIndex < 0) {
                        firstIconUrlIndex = mAccessories.size() - 1;
                    }

                } else {
                    if (question.getIsMulitTopic()) {
                        int size = question.getAccessories().size();
                        for (int i = 0; i < size; i++) {

                            AccessoryInfo curAccessory = question.getAccessories().get(i);
                            mAccessories.add(curAccessory);

                            if (!AccessoryUtils.isIconUrlEmpty(curAccessory) && firstIconUrlIndex < 0) {
                                firstIconUrlIndex = mAccessories.size() - 1;
                            }
                        }

                    } else {
                        AccessoryInfo curAccessory = question.getAccessories().get(0);
                        mAccessories.add(curAccessory);

                        if (!AccessoryUtils.isIconUrlEmpty(curAccessory) && firstIconUrlIndex < 0) {
                            firstIconUrlIndex = mAccessories.size() - 1;
                        }
                    }
                }
            }
        }
    }

    public void setPageTitle(String title) {

        // Shows the view if it was gone and wraps the text, so "3/10" is displayed as "(3/10)".
        if (mPageTitleView.getVisibility() == View.GONE) {
            mPageTitleView.setVisibility(View.VISIBLE);
        }
        mPageTitleView.setText("(" + title + ")");
    }
}

package com.iflytek.elpmobile.paper.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.app.zxcorelib.widget.DialogHelper;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.common.BottomButtonHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.BottomButtonLayout;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotConfig;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotView;
import com.umeng.analytics.MobclickAgent;

/**
 * The paper practice pages ({@link BaseStudyWithParseActivity}, {@link NewZXBStudyActivity} and
 * theirs) on top of the study homework page. They load their topics themselves (from the server
 * or from a package handed in) and take part through hooks the homework page leaves open:
 * <ul>
 * <li>content: after the intent is read ({@link #initIntentData}), the page's load hook
 * ({@link #onSlotsReset()}, which passes on through loadContent, dispatchByActivityType,
 * onPrepareContent and loadQuestions - a page overrides one of them) loads the topics and shows
 * them ({@link #showTopics()}, {@link #setupLayout()}, {@link #initTopicData()});</li>
 * <li>when the topics are shown the page title ({@link #getSlotTitle()} and its other names) is
 * set and the ready hook ({@link #onSlotsReady()} and its other names) runs;</li>
 * <li>the page tag ({@link #getSlotTag()} and its other names) is the practise type of the topic
 * feedback and the page name of the page statistics;</li>
 * <li>leaving ({@link #handleBack(int)}), submitting ({@link #collectAnswers(int)}), the next
 * button ({@link #handleBack()}) and the page's slot views ({@link #createView}) have the names
 * these pages override.</li>
 * </ul>
 */
public abstract class PaperStudyBaseActivity extends BaseHomeworkStudyActivity {

    /** Start of the current stretch in the foreground (wall clock, ms). */
    protected long startTime;
    /** Foreground time of this practice before {@link #startTime} (ms). */
    protected long accumulatedTime;

    /** The analysis button pair (see {@link AnalysisButtons}). */
    protected final AnalysisButtons bottomButtonLayout = new AnalysisButtons();

    private boolean intentRead;
    private boolean contentStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a package in the intent the homework page shows its load error; the page's own
        // load hook decides what to show instead.
        if (!contentStarted) {
            contentStarted = true;
            hidePrompt();
            onSlotsReset();
        }
    }

    // ---- intent ----

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        if (!intentRead) {
            intentRead = true;
            initIntentData();
        }
    }

    /** Reads the page's extras; runs once, after the handed-in package (if any) is read. */
    protected void initIntentData() {
        initData();
    }

    /** Same as {@link #initIntentData()}. */
    protected void initData() {
    }

    // ---- loading the content ----

    /** Loads the page's topics: a page overrides this or one of the names it passes on to. */
    @Override
    public void onSlotsReset() {
        loadContent();
    }

    public void loadContent() {
        dispatchByActivityType();
    }

    public void dispatchByActivityType() {
        onPrepareContent();
    }

    public void onPrepareContent() {
        loadQuestions();
    }

    /** By default the package handed in is shown, or the load error when there is none. */
    public void loadQuestions() {
        if (questionPackage != null && !CollectionUtils.isEmpty(questionPackage.getTopicList())) {
            showQuestions();
        } else {
            showErrorPrompt("题目加载失败，点击重试");
        }
    }

    /** Shows the loaded package (questionPackage, configMap). */
    public void showTopics() {
        setupLayout();
    }

    /** Same as {@link #showTopics()}. */
    public void showQuestions() {
        setupLayout();
    }

    /** Lays the topics out: the page's views, in study mode its study views, then the pager. */
    protected void setupLayout() {
        prepareViews();
        if (activityType == StudyUtils.ActivityType.STUDY) {
            prepareStudyViews();
        }
        initTopicData();
    }

    /** Views of the page to set up before the topics are laid out; none by default. */
    protected void prepareViews() {
    }

    /** Views of study mode; by default the topic feedback. */
    protected void prepareStudyViews() {
        setupFeedback();
    }

    /** Sets up the topic feedback; none by default. */
    protected void setupFeedback() {
    }

    @Override
    protected void initTopicData() {
        // The homework page calls this while it starts when a package came with the intent; the
        // page's load hook decides then.
        if (!contentStarted) {
            contentStarted = true;
            onSlotsReset();
            return;
        }
        super.initTopicData();
        String title = getSlotTitle();
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        onSlotsReady();
    }

    /** Retry of the error prompt: loads again through the page's load hook. */
    @Override
    public void promptClick() {
        if (questionPackage == null) {
            hidePrompt();
            onSlotsReset();
        } else {
            super.promptClick();
        }
    }

    // ---- topics shown ----

    /** Runs when the topics are shown: a page overrides this or one of the names it passes on to. */
    @Override
    public void onSlotsReady() {
        onDataReady();
    }

    public void onDataReady() {
        initExtraViews();
    }

    public void initExtraViews() {
        onExtraAction();
    }

    public void onExtraAction() {
        onStudyFinished();
    }

    public void onStudyFinished() {
    }

    // ---- page title and tag ----

    @Override
    public String getSlotTitle() {
        return getPageTitle();
    }

    public String getPageTitle() {
        return getSubtitle();
    }

    public String getSubtitle() {
        return null;
    }

    /** The page tag: practise type of the topic feedback, page name of the statistics. */
    @Override
    public String getSlotTag() {
        return getPageId();
    }

    public String getPageId() {
        return getPageTag();
    }

    public String getPageTag() {
        return getBuriedPointKey();
    }

    public String getBuriedPointKey() {
        return getModeId();
    }

    public String getModeId() {
        return null;
    }

    /** Id of the paper practised; null by default. */
    public String getPaperId() {
        return null;
    }

    /** Id of the answer record; null by default. */
    public String getRecordId() {
        return null;
    }

    protected String getFeedbackType() {
        return getSlotTag();
    }

    protected String getFeedbackSourceId() {
        return getPaperId();
    }

    // ---- prompts ----

    public void showError(String text) {
        showEmptyPrompt(text);
    }

    public void showErrorView(String text) {
        showEmptyPrompt(text);
    }

    public void showDataError(String text) {
        showEmptyPrompt(text);
    }

    /** Load failure with a retry button. */
    public void showLoadFailed(String text) {
        showErrorPrompt(text);
    }

    public void showNetworkErrorView(String text) {
        showErrorPrompt(text);
    }

    public void showNetworkError(String text) {
        showErrorPrompt(text);
    }

    public void showLoadingView() {
        showLoading();
    }

    public void hideLoading() {
        hidePrompt();
    }

    public void hideLoadingView() {
        hidePrompt();
    }

    // ---- leaving, submitting, next ----

    @Override
    public void exitStudy(int whichAction) {
        handleBack(whichAction);
    }

    /** Leaves the practice (1: back key); by default the page closes. */
    public void handleBack(int whichAction) {
        super.exitStudy(whichAction);
    }

    @Override
    public void submitAnswers(int whichAction) {
        collectAnswers(whichAction);
    }

    /** Collects and sends the answers; by default the practice ends. */
    public void collectAnswers(int whichAction) {
        super.submitAnswers(whichAction);
    }

    /** Same as {@link #collectAnswers(int)}. */
    public void submitPractice(int whichAction) {
        collectAnswers(whichAction);
    }

    /** The next button. */
    @Override
    public void nextTopic() {
        handleBack();
    }

    /** Goes on to the next topic. */
    public void handleBack() {
        super.nextTopic();
    }

    /** Runs when a page handles the next button itself; nothing by default. */
    public void handleBackPress() {
    }

    /** Submit from the answer sheet; asks first when {@link #isConfirmSubmit()}. */
    @Override
    public void onSubmit() {
        if (isConfirmSubmit()) {
            DialogHelper.showDialog(this, "提示", "取消", "确定", "确定要提交吗?", null,
                    new DialogHelper.CommandHandler() {
                        @Override
                        public void commandHandler() {
                            PaperStudyBaseActivity.super.onSubmit();
                        }
                    });
        } else {
            super.onSubmit();
        }
    }

    public boolean isConfirmSubmit() {
        return isSubmitEnabled();
    }

    public boolean isSubmitEnabled() {
        return false;
    }

    /** An answer changed. */
    @Override
    public void notifyChanged() {
        super.notifyChanged();
        onAnswerChanged();
    }

    public void onAnswerChanged() {
    }

    // ---- analysis while studying ----

    /** The analysis of the current topic was opened; nothing more by default. */
    public void onShowParse() {
    }

    /** The analysis of the current topic was closed; nothing more by default. */
    public void hideParseViews() {
    }

    public int getCurrentItemIndex() {
        return currentIndex;
    }

    /** Style of the analysis button pair; the homework page's bottom bar has one style only. */
    public void setBottomButtonStyle(BottomButtonLayout.Style style) {
    }

    public void setBottomButtonEnabled(boolean enabled) {
        bottomButtonLayout.setButtonsEnabled(enabled, true);
    }

    /** Topic id of the topic at an index of the topic list. */
    protected String getTopicIdAt(int index) {
        return topicList.get(index).getTopicId();
    }

    // ---- slots ----

    @Override
    public BaseSlotView createSlotView(int flag, CommonTopic topic) {
        return createView(flag, topic);
    }

    /** The page's own slot of a flag, or null for the default one. */
    public CustomSlotView createView(int flag, CommonTopic topic) {
        return null;
    }

    @Override
    public CustomSlotConfig getSlotConfig() {
        CommonTopic topic = topicList != null && currentIndex >= 0 && currentIndex < topicList.size()
                ? topicList.get(currentIndex) : null;
        return createSlotConfig(topic);
    }

    /** The page's slot flags, or null for the default ones. */
    public CustomSlotConfig createSlotConfig(CommonTopic topic) {
        return null;
    }

    // ---- timing and statistics ----

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        String tag = getSlotTag();
        if (!TextUtils.isEmpty(tag)) {
            MobclickAgent.onPageStart(tag);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (startTime > 0) {
            accumulatedTime += System.currentTimeMillis() - startTime;
            startTime = System.currentTimeMillis();
        }
        String tag = getSlotTag();
        if (!TextUtils.isEmpty(tag)) {
            MobclickAgent.onPageEnd(tag);
        }
    }

    /**
     * The analysis button pair (show / close analysis) of the pages. The homework page's bottom
     * bar has no analysis button, so there is nothing to switch or enable here.
     */
    public static class AnalysisButtons {

        public void switchButton(BottomButtonHelp.ButtonType from, BottomButtonHelp.ButtonType to) {
        }

        public void setButtonsEnabled(boolean enabled, boolean isLeft) {
        }
    }
}

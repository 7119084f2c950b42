/*
 * Shared base screen for working through a homework's topics and for reviewing them afterwards.
 * onCreate counts the live screen, lets the subclass read its extras, binds the toolbar, pager and
 * bottom-bar views with this activity as every listener, and then calls the subclass's retryLoad.
 * loadHomework, which messageHandler also runs for MSG_INIT_TOPICS, builds topics, the
 * answer-sheet list displayTopics and the starting currentIndex from the shared homeworkPackage
 * and the configMap flags, then hands them to the pager. Page changes, bottom-bar actions and
 * answer-sheet clicks all pass through onPageSelected, which sets currentIndex and refreshes the
 * reference, bottom and knowledge-map buttons. Time spent is summed between onResume and onPause,
 * and onDestroy releases the shared package once the last screen is gone.
 */
package com.iflytek.elpmobile.framework.ui.study.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.common.BottomButtonHelp;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.framework.ui.study.model.TopicErrorInfo;
import com.iflytek.elpmobile.framework.ui.study.view.BottomButtonLayout;
import com.iflytek.elpmobile.framework.ui.study.view.CommonTopicViewPager;
import com.iflytek.elpmobile.framework.ui.study.view.DraftPaperDialog;
import com.iflytek.elpmobile.framework.ui.study.view.ErrorInfoChooseDialog;
import com.iflytek.elpmobile.framework.ui.study.view.BaseAssignmentContentView;
import com.iflytek.elpmobile.framework.ui.study.view.AnswerSheetDialog;
import com.iflytek.elpmobile.framework.ui.study.view.StudyMorePopup;
import com.iflytek.elpmobile.framework.ui.study.view.KnowledgeMapPopup;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlLoader;
import com.iflytek.elpmobile.framework.utils.StudyUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.CountDownHelper;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作业完成和作业解析的基类，公用大部分UI和逻辑代码
 */
public abstract class BaseHomeworkStudyActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener, BottomButtonLayout.ButtonActionListener,
        ErrorInfoChooseDialog.IOnErrorInfoClickListener, BaseAssignmentContentView.ContentListener, AnswerSheetDialog.SubmitListener,
        ExceptionalSituationPromptView.OnPromptClickListener, CountDownHelper.CountDownListener {

    protected static final String DEFAULT_CODE = "0001";
    protected static final int MODE_NONE = 0;
    protected static final int MODE_ONE = 1;
    protected static final int MODE_TWO = 2;
    /**
     * The path ends in a slash, so a file name can be appended to it directly.
     */
    protected static final String IMAGE_DIR = AppInfo.APP_PATH + "/summary_homework_images/";

    /**
     * Holds this activity; it is set in onCreate before any dialog, popup or MessageBox is built
     * with it.
     */
    protected Context context;

    protected LinearLayout backButton;
    protected RelativeLayout knowledgeMapButton;
    protected ImageView tipsImage;
    protected ImageView referenceButton;
    protected LinearLayout answerSheetButton;
    protected LinearLayout moreButton;
    protected TextView questionIndexText;
    protected TextView titleText;
    protected CommonTopicViewPager viewPager;
    protected ExceptionalSituationPromptView promptView;
    protected CountDownHelper countDownHelper;
    protected BottomButtonLayout bottomLayout;
    protected BottomButtonHelp bottomButtonHelper;

    /**
     * Only moreMenu is created in initViews; the other four are built on their first use and then
     * reused.
     */
    protected StudyMorePopup moreMenu;
    protected ErrorInfoChooseDialog errorInfoDialog;
    protected KnowledgeMapPopup knowledgeMapPopup;
    protected AnswerSheetDialog answerSheetDialog;
    protected DraftPaperDialog draftPaperDialog;

    protected String userId;
    protected String homeworkId;
    /**
     * This is the ordered list that the pager shows and that currentIndex indexes. In retest mode
     * it holds the retest topics first and the normal topics after them.
     */
    protected ArrayList<CommonTopic> topics;
    /**
     * This is the list the answer sheet shows. It always starts at topic 0, so a position in it is
     * the same index in topics, and when topics are shown one at a time it grows as nextTopic
     * advances.
     */
    protected ArrayList<CommonTopic> displayTopics;
    /**
     * updateReferenceButton searches this list for the current topic's source id when it is not in
     * recommend mode.
     */
    protected ArrayList<CommonTopic> sourceTopics;
    /**
     * These are the choices for the error-report dialog; the report entry in the more menu is
     * hidden while this list is empty.
     */
    protected ArrayList<TopicErrorInfo> errorInfos;
    /**
     * This field is static, so every instance shares one package, and onDestroy clears it once the
     * last live instance is destroyed. It must be assigned before loadHomework runs, because
     * loadHomework reads it without a null check.
     */
    protected static CommonTopicPackageQuestion homeworkPackage;
    /**
     * Counts the instances between onCreate and onDestroy, so the shared homeworkPackage is
     * released only when the count reaches zero.
     */
    private static int liveScreenCount = 0;
    /**
     * Holds the feature flags, which are read by key through CommonConfigHelper.getConfig.
     * applyRetestConfig replaces the map with the result of setConfig.
     */
    protected HashMap<String, CommonHomeworkConfig> configMap;

    /**
     * These are the message codes for messageHandler, which acts on MSG_SHOW_PAGE, MSG_INIT_TOPICS
     * and MSG_LOADING.
     */
    protected final int MSG_SHOW_PAGE = 1001;
    protected final int MSG_SHOW_PAGE_2 = 1002;
    protected final int MSG_INIT_TOPICS = 1003;
    protected final int MSG_LOADING = 1004;
    /**
     * Set by updateReferenceButton to the matched source topic, with its index set to its position
     * in the list it was found in.
     */
    protected CommonTopic referenceTopic;
    /**
     * Stays -1 until loadHomework or onPageSelected sets it; code that calls
     * topics.get(currentIndex) needs it to be a valid index.
     */
    protected int currentIndex = -1;
    /**
     * Measured in milliseconds. loadHomework starts it at the saved waste time times 1000, and
     * onPause adds each resumed interval. For example, a saved value of 90 gives 90000, and 5
     * seconds on screen makes it 95000.
     */
    protected int elapsedTime;
    /**
     * Wall-clock time of the last onResume or per-topic reset. It stays 0 before the first resume,
     * and in that case onPause adds nothing.
     */
    protected long lastResumeTime;
    /**
     * Defaults to STUDY. PARSE switches onPageSelected to the review bottom bar, and any value
     * other than STUDY makes loadHomework show every topic at once.
     */
    protected StudyUtils.ActivityType activityType = StudyUtils.ActivityType.STUDY;
    /**
     * Once this is true, the end-of-retest message in onPageSelected is not shown again.
     * applyRetestConfig also sets it when the screen opens already past the retest topics.
     */
    protected boolean retestNotified = false;
    /**
     * Passed to AnswerSheetDialog only when the dialog is first built, so setAnswerSheetEnabled
     * must be called before the first showAnswerSheet to have an effect.
     */
    private boolean answerSheetEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views. initExtras runs before both
        // initViews and retryLoad, so values the subclass reads from the intent are ready when
        // loading starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_common_homeworkstudy);
        context = this;
        // This increment is paired with the decrement in onDestroy, and the pair guards the
        // release of the static package.
        liveScreenCount++;
        initExtras();
        initViews();
        retryLoad();
    }

    protected void setAnswerSheetEnabled(boolean enabled) {
        this.answerSheetEnabled = enabled;
    }

    /**
     * This hook is empty here. It runs before initViews, so an override must not touch the view
     * fields.
     */
    protected void initExtras() {
    }

    /**
     * Each cast assumes the view type declared for that id in the layout. Every click listener is
     * this activity, so onClick tells the buttons apart by view id.
     */
    private void initViews() {
        bottomLayout = (BottomButtonLayout) this.findViewById(R.id.layout_bottom);
        backButton = (LinearLayout) this.findViewById(R.id.btn_back);
        knowledgeMapButton = (RelativeLayout) this.findViewById(R.id.btn_knwoledge_map);
        answerSheetButton = (LinearLayout) this.findViewById(R.id.btn_answer_sheet);
        moreButton = (LinearLayout) this.findViewById(R.id.btn_more);
        promptView = (ExceptionalSituationPromptView) this.findViewById(R.id.prompt_view);
        referenceButton = (ImageView) this.findViewById(R.id.btn_reference);
        viewPager = (CommonTopicViewPager) this.findViewById(R.id.question_view_pager);
        questionIndexText = (TextView) this.findViewById(R.id.txt_question_index);
        titleText = (TextView) this.findViewById(R.id.txt_title);
        tipsImage = (ImageView) this.findViewById(R.id.img_tips);
        // The helper gets this activity as its ButtonActionListener, so its buttons call back into
        // the action methods below, such as confirm, nextTopic and commit.
        bottomButtonHelper = new BottomButtonHelp(this, bottomLayout, this);
        moreMenu = new StudyMorePopup(this, moreButton);

        backButton.setOnClickListener(this);
        knowledgeMapButton.setOnClickListener(this);
        referenceButton.setOnClickListener(this);
        answerSheetButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        promptView.setPromptClickListener(this);
        promptView.setPromptOnTop(true);
        // Page changes in the pager reach onPageSelected, which keeps currentIndex and the buttons
        // in step with the visible topic.
        viewPager.setOnPageChangeListener(this);
        moreMenu.setClickListener(this);
    }

    /**
     * Called from onCreate and again from promptClick when the refresh button on the error prompt
     * is tapped.
     */
    protected abstract void retryLoad();

    protected void loadHomework() {
        Log.i("lifangliang", "initialize() _____base");
        //latex
        if (StudyUtils.getBoolean2(context, "isLatexLoad", true)) {
            HtmlLoader.getInstance().setLoadImages(true);
        } else {
            HtmlLoader.getInstance().setLoadImages(false);
        }

        // The title view is shown only when the package has a non-empty title; otherwise its
        // visibility from the layout is left as it is.
        if (!TextUtils.isEmpty(homeworkPackage.getHomeworkTitle())) {
            titleText.setText(homeworkPackage.getHomeworkTitle());
            titleText.setVisibility(View.VISIBLE);
        }

        // In retest mode a new list is built with the retest topics first. Indices below the size
        // of the retest list are therefore retest topics, and applyRetestConfig and onPageSelected
        // both rely on that.
        if (isRetestBeforeWork()) {
            topics = new ArrayList<>();
            topics.addAll(homeworkPackage.getTopicRetestList());
            topics.addAll(homeworkPackage.getTopicList());
        } else {
            topics = homeworkPackage.getTopicList();
        }
        sourceTopics = homeworkPackage.getTopicSourceList();

        // An existing displayTopics is kept, and the additions below are appended after any
        // entries already in it.
        if (displayTopics == null) {
            displayTopics = new ArrayList<>();
        }
        if (activityType == StudyUtils.ActivityType.STUDY) {//初始化作业
            // The deadline applies only when make-up is not allowed and an end date is set. If the
            // server time is not earlier than the end date, onFinish runs at once; otherwise a
            // countdown runs for the time left, ticking every 1000 ms with this activity as its
            // listener.
            if (homeworkPackage.getHomeworkInfo() != null && !homeworkPackage.getHomeworkInfo().isAllowMakeUp()) {
                if (!TextUtils.isEmpty(homeworkPackage.getHomeworkInfo().getEndDate())) {
                    if (StudyUtils.isDateNotEarlier(homeworkPackage.getServerTime(), homeworkPackage.getHomeworkInfo().getEndDate())) {
                        onFinish();
                    } else {
                        countDownHelper = new CountDownHelper(context, StudyUtils.getDateDifference(homeworkPackage.getServerTime(),
                                homeworkPackage.getHomeworkInfo().getEndDate()), 1000L, this);
                        countDownHelper.start();
                    }
                }
            }
            elapsedTime = (homeworkPackage.getAnswerRecordInfo() == null ? 0 : homeworkPackage.getAnswerRecordInfo().getWasteTime()) * 1000;
            // The start is the first topic that still counts as unsubmitted. For example, with 5
            // topics of which 0 and 1 are submitted, currentIndex becomes 2 and the sheet gets
            // topics 0 to 2 unless once_show_topics is on. If every topic is submitted, the last
            // topic opens and the sheet shows all of them; with no topics at all, currentIndex
            // ends at -1.
            currentIndex = findFirstUnsubmittedIndex();
            if (currentIndex < 0) {
                currentIndex = topics.size() - 1;
                displayTopics.addAll(topics);
            } else {
                //一次全显示
                if (CommonConfigHelper.getConfig(configMap, "once_show_topics")) {
                    displayTopics.addAll(topics);
                } else {
                    for (int i = 0; i <= currentIndex; i++) {
                        displayTopics.add(topics.get(i));
                    }
                }
            }
            // This must run after currentIndex is known, because it reads it. It can turn
            // once_show_topics off, and the swipe check below reads the flag after that change.
            applyRetestConfig();
            //一次全显示时才能侧滑
            if (CommonConfigHelper.getConfig(configMap, "once_show_topics")) {
                viewPager.setSwipeEnabled(true);
            } else {
                viewPager.setSwipeEnabled(false);
            }
        } else {//初始化回顾题  一次全部显示
            // In review mode every topic goes on the sheet at once, and currentIndex is not
            // changed here.
            displayTopics.addAll(topics);
        }

        //显示答题卡和更多按钮
        answerSheetButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        // The config and listener go to the pager before setTopics, so the pages are built with
        // the current flags and activity type.
        viewPager.setConfig(activityType, this, configMap);
        viewPager.setTopics(topics, currentIndex);
    }

    /**
     * Returns the index of the first topic that still needs work, or -1 if there is none. With
     * once_show_topics on, any unsubmitted topic counts. Otherwise an unsubmitted topic of the
     * other category, when subjective topics are unsupported, counts only if need_commit_answer
     * and recommend_topic are both on, and any other unsubmitted topic always counts.
     */
    private int findFirstUnsubmittedIndex() {
        for (int i = 0; i < topics.size(); i++) {
            CommonTopic topic = topics.get(i);
            boolean condition = false;

            if (CommonConfigHelper.getConfig(configMap, "once_show_topics")) {
                condition = !topic.isSubmit();
            } else {
                if (!CommonConfigHelper.getConfig(configMap, "support_subjective_topic") && StudyUtils.isOtherCategory(topic.getSection().getCategoryCode())) {
                    if (CommonConfigHelper.getConfig(configMap, "need_commit_answer") && CommonConfigHelper.getConfig(configMap, "recommend_topic")
                            && StudyUtils.isOtherCategory(topic.getSection().getCategoryCode())) {
                        condition = !topic.isSubmit();
                    }
                } else {
                    condition = !topic.isSubmit();
                }
            }
            if (condition) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 判断题目是否已作答
     * 99 类型只检查文字答案
     *
     * @param index 题目位置
     * @return 是否已作答
     */
    public boolean isTopicAnswered(int index) {
        // A null answer model always counts as unanswered. For any quality other than 99, an
        // answer counts if it has non-empty text or at least one picture. A multi-topic-in-one
        // needs every subtopic answered, so one with no subtopics returns true; any other topic
        // checks only the subtopic at getSubTopicIndex.
        CommonTopic topic = topics.get(index);
        if (topic.isIsMulityTopicInOne()) {
            for (int i = 0; i < topic.getSubTopics().size(); i++) {
                CommonSubTopic subTopic = topic.getSubTopics().get(i);
                if (subTopic.getUserAnswerModel() == null ||
                        ((99 == topic.getQuality()) ? TextUtils.isEmpty(subTopic.getUserAnswerModel().getText())
                                : (TextUtils.isEmpty(subTopic.getUserAnswerModel().getText()) && (subTopic.getUserAnswerModel().getPicList() == null || subTopic.getUserAnswerModel().getPicList().size() == 0)))) {
                    return false;
                }
            }
        } else {
            CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
            if (subTopic.getUserAnswerModel() == null ||
                    ((99 == topic.getQuality()) ? TextUtils.isEmpty(subTopic.getUserAnswerModel().getText())
                            : (TextUtils.isEmpty(subTopic.getUserAnswerModel().getText()) && (subTopic.getUserAnswerModel().getPicList() == null || subTopic.getUserAnswerModel().getPicList().size() == 0)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * In retest mode topics are forced to appear one at a time. At index 0 the intro message is
     * shown. Otherwise, with 3 retest topics, an unsubmitted topic 3 leaves retestNotified false
     * so onPageSelected shows the end message, while a submitted topic 3, or any index of 4 or
     * more, marks it as already shown.
     */
    private void applyRetestConfig() {
        if (isRetestBeforeWork()) {
            configMap = CommonConfigHelper.setConfig(configMap, "once_show_topics", false);
            if (currentIndex == 0) {
                MessageBox.showConfirm(context, "现在进行复习测验，看看你之前的错题掌握了没~\n开始练习吧~！",
                        (MessageBox.Command) null);
            } else {
                int retestCount = homeworkPackage.getTopicRetestList().size();

                if ((currentIndex > retestCount - 1 && topics.get(currentIndex).isSubmit()) ||
                        (currentIndex > retestCount)) {
                    retestNotified = true;
                }
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Reads homeworkPackage, so the package must still be set whenever this is called, including
     * from onPageSelected.
     */
    private boolean isRetestBeforeWork() {
        return CommonConfigHelper.getConfig(configMap, "retest_before_work")
                && !CollectionUtils.isEmpty(homeworkPackage.getTopicRetestList());
    }


    /**
     * Each prompt helper here does nothing when promptView is null.
     */
    protected void showEmptyPrompt(String msg) {
        if (promptView != null) {
            promptView.showTextWithImage(msg, R.drawable.excepion_empty_message);
        }
    }

    protected void showNetworkErrorPrompt(String msg) {
        if (promptView != null) {
            // This activity is passed as the button's listener, so pressing the button goes
            // through promptClick to retryLoad.
            promptView.showTextWithButton(msg, R.drawable.excepion_network_error, "刷新", this);
        }
    }

    protected void showLoadingPrompt() {
        if (promptView != null) {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    protected void hidePrompt() {
        if (promptView != null) {
            promptView.hidePrompt();
        }
    }

    /**
     * 答题卡列表
     */
    protected void showAnswerSheet() {
        // The dialog is built once and reused; each call refreshes it with the current
        // displayTopics, type and config.
        if (answerSheetDialog == null) {
            answerSheetDialog = new AnswerSheetDialog(this, answerSheetEnabled);
            answerSheetDialog.setItemClickListener(this);
            answerSheetDialog.setSubmitListener(this);
        }
        answerSheetDialog.showSheet(displayTopics, activityType, configMap);
        // The finish button is adjusted only when recommend_topic is on or topics appear one at a
        // time. It then follows whether the bottom bar currently has a commit button; in other
        // cases the dialog keeps its own setting.
        if (CommonConfigHelper.getConfig(configMap, "recommend_topic") || !CommonConfigHelper.getConfig(configMap, "once_show_topics")) {
            if (bottomButtonHelper.hasCommitButton()) {
                answerSheetDialog.setFinishButtonVisible(true);
            } else {
                answerSheetDialog.setFinishButtonVisible(false);
            }
        }
        // The knowledge-map popup is closed so the two do not overlap.
        if (knowledgeMapPopup != null) {
            knowledgeMapPopup.dismiss();
        }
    }

    /**
     * 展开更多
     */
    private void showMoreMenu() {
        // Nothing happens while the menu is already showing. Each opening refreshes the font icons
        // and shows the report entry only when feedback is supported and errorInfos is not empty.
        if (!moreMenu.isShowing()) {
            moreMenu.updateFontModeIcons();
            if (CommonConfigHelper.getConfig(configMap, "support_feedback_error") && !CollectionUtils.isEmpty(errorInfos)) {
                moreMenu.setReportErrorVisibility(View.VISIBLE);
            } else {
                moreMenu.setReportErrorVisibility(View.GONE);
            }
            moreMenu.show();
        }
    }

    /**
     * 错误选择
     */
    private void showErrorInfoDialog() {
        // The dialog is built with the errorInfos list held at the first call and reused on every
        // later call.
        if (errorInfoDialog == null) {
            errorInfoDialog = new ErrorInfoChooseDialog(context, errorInfos, this);
            errorInfoDialog.setCanceledOnTouchOutside(true);
        }
        errorInfoDialog.show();
    }

    /**
     * 星图页面
     */
    private void toggleKnowledgeMap() {
        // The tips image is hidden the first time the popup is created and is never shown again
        // here.
        if (knowledgeMapPopup == null) {
            knowledgeMapPopup = new KnowledgeMapPopup(context, findViewById(R.id.tool_layout));
            tipsImage.setVisibility(View.GONE);
        }

        // Opening the popup first calls the subclass's onHomeworkReady and logs an analytics
        // event; tapping again while it is showing closes it.
        if (!knowledgeMapPopup.isShowing()) {
            onHomeworkReady();
            LogInfoClient.getInstance().report("zyzx_homework", "1059", null);
            knowledgeMapPopup.showAtAnchor();
        } else {
            knowledgeMapPopup.dismiss();
        }
    }

    /**
     * 草稿纸
     */
    private void showDraftPaper() {
        if (draftPaperDialog == null) {
            draftPaperDialog = new DraftPaperDialog(this);
        }
        draftPaperDialog.show();
    }

    /**
     * 题目练习  更新右上角按钮
     */
    private void updateReferenceButton() {
        // The button is shown only when show_reference_info is on and the current topic has a
        // source id. In recommend mode, a non-retest "learn" topic looks for its source in topics
        // itself, so referenceTopic gets its index in topics. Other topics look in sourceTopics
        // and get their index there. Any miss hides the button.
        if (CommonConfigHelper.getConfig(configMap, "show_reference_info")) {
            if (!TextUtils.isEmpty(topics.get(currentIndex).getSourceTopicId())) {
                if (CommonConfigHelper.getConfig(configMap, "recommend_topic") && !topics.get(currentIndex).isIsRetest()) {
                    if (topics.get(currentIndex).getAdapteTopicType().equals("learn")) {
                        for (int i = 0; i < topics.size(); i++) {
                            if (topics.get(i).getTopicId().equals(topics.get(currentIndex).getSourceTopicId())) {
                                referenceButton.setVisibility(View.VISIBLE);
                                referenceTopic = topics.get(i);
                                referenceTopic.setIndex(i);
                                return;
                            }
                        }
                        referenceButton.setVisibility(View.GONE);
                    } else {
                        referenceButton.setVisibility(View.GONE);
                    }
                } else if (!CollectionUtils.isEmpty(sourceTopics)) {
                    for (int i = 0; i < sourceTopics.size(); i++) {
                        if (topics.get(currentIndex).getSourceTopicId().equals(sourceTopics.get(i).getTopicId())) {
                            referenceButton.setVisibility(View.VISIBLE);
                            referenceTopic = sourceTopics.get(i);
                            referenceTopic.setIndex(i);
                            return;
                        }
                    }
                    referenceButton.setVisibility(View.GONE);
                } else {
                    referenceButton.setVisibility(View.GONE);
                }
            } else {
                referenceButton.setVisibility(View.GONE);
            }
        } else {
            referenceButton.setVisibility(View.GONE);
        }
    }

    /**
     * 看批改
     *
     * @param topic 当前题目
     */
    private void updateBottomButtonForParse(CommonTopic topic) {
        // The report button needs picture_correct_auto and a correction instance id that is
        // neither empty nor the literal text "null"; otherwise the bottom bar is hidden.
        if (CommonConfigHelper.getConfig(configMap, "picture_correct_auto")
                && !(TextUtils.isEmpty(topic.getPigaiInstanceId())
                || "null".equals(topic.getPigaiInstanceId()))) {
            bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.showreport);
        } else {
            bottomButtonHelper.hideLayout();
        }
    }

    /**
     * 按钮的显示
     *
     * @param topic 当前题目
     */
    protected void updateBottomButton(CommonTopic topic) {
        // In recommend mode an unsubmitted topic shows confirm. A submitted topic shows next while
        // other topics are still unsubmitted, with hand-up beside it when raising hands is allowed
        // and the result is not CORRECT. When everything is done, an end topic shows commit,
        // except an anchor topic whose result is not CORRECT, which shows getnew; any other topic
        // shows getnew on the last index and next before it.
        if (CommonConfigHelper.getConfig(configMap, "recommend_topic")) {
            if (!topic.isSubmit()) {
                bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.confirm);
            } else {//提交过
                if (findFirstUnsubmittedIndex() > -1) {//有未完成题目
                    if (CommonConfigHelper.getConfig(configMap, "can_hands_up") && !"CORRECT".equals(topic.getResultType())) {
                        // When the current subtopic is already marked as handed up, the first
                        // state flag is passed as false instead of true.
                        if (topic.getSubTopics().get(topic.getSubTopicIndex()).isIsHandup()) {
                            bottomButtonHelper.showTwoButtonsWithState(BottomButtonHelp.ButtonType.handup,
                                    BottomButtonHelp.ButtonType.next, false, true);
                        } else {
                            bottomButtonHelper.showTwoButtonsWithState(BottomButtonHelp.ButtonType.handup,
                                    BottomButtonHelp.ButtonType.next, true, true);
                        }
                    } else {
                        bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.next);
                    }
                } else {//全部完成题目
                    if (topic.isIsEnd()) {
                        //anchor主线
                        if (topic.getAdapteTopicType().equals("anchor")) {
                            if (topic.getResultType().equals("CORRECT")) {
                                bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.commit);
                            } else {
                                bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.getnew);
                            }
                        }else{
                            //支线
                            bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.commit);
                        }
                    } else if (currentIndex == topics.size() - 1) {
                        bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.getnew);
                    } else {
                        bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.next);
                    }
                }
            }
        } else {
            // Outside recommend mode, other-category topics are only navigated when subjective
            // topics are unsupported: commit on the last index and next elsewhere.
            if (!CommonConfigHelper.getConfig(configMap, "support_subjective_topic") && StudyUtils.isOtherCategory(topic.getSection().getCategoryCode())) {
                if (currentIndex == topics.size() - 1) {
                    bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.commit);
                } else {
                    bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.next);
                }
            } else {
                if (!topic.isSubmit()) {//未提交
                    // Confirm is shown only when answers must be committed and the topic is not an
                    // auto-corrected picture topic; the same instance-id test is used in
                    // updateBottomButtonForParse.
                    if (CommonConfigHelper.getConfig(configMap, "need_commit_answer") &&
                            !(CommonConfigHelper.getConfig(configMap, "picture_correct_auto") && !(TextUtils.isEmpty(topic.getPigaiInstanceId())
                                    || "null".equals(topic.getPigaiInstanceId())))) {
                        bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.confirm);
                    } else {
                        if (currentIndex == topics.size() - 1) {
                            bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.commit);
                        } else {
                            bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.next);
                        }
                    }
                } else {//已经提交
                    // For example, on the last of 4 topics, submitted with a result that is not
                    // CORRECT and not yet handed up, this shows hand-up with commit and passes
                    // true, true.
                    if (CommonConfigHelper.getConfig(configMap, "can_hands_up") && !"CORRECT".equals(topic.getResultType())) {
                        if (currentIndex == topics.size() - 1) {
                            if (topic.getSubTopics().get(topic.getSubTopicIndex()).isIsHandup()) {
                                bottomButtonHelper.showTwoButtonsWithState(BottomButtonHelp.ButtonType.handup,
                                        BottomButtonHelp.ButtonType.commit, false, true);
                            } else {
                                bottomButtonHelper.showTwoButtonsWithState(BottomButtonHelp.ButtonType.handup,
                                        BottomButtonHelp.ButtonType.commit, true, true);
                            }
                        } else {
                            if (topic.getSubTopics().get(topic.getSubTopicIndex()).isIsHandup()) {
                                bottomButtonHelper.showTwoButtonsWithState(BottomButtonHelp.ButtonType.handup,
                                        BottomButtonHelp.ButtonType.next, false, true);
                            } else {
                                bottomButtonHelper.showTwoButtonsWithState(BottomButtonHelp.ButtonType.handup,
                                        BottomButtonHelp.ButtonType.next, true, true);
                            }
                        }
                    } else {
                        if (currentIndex == topics.size() - 1) {
                            bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.commit);
                        } else {
                            bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.next);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Items in the more menu also arrive here, because the menu was given this activity as its
        // click listener.
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_answer_sheet) {
            showAnswerSheet();
            LogInfoClient.getInstance().report("zyzx_homework", "1019", null);
        } else if (id == R.id.btn_more) {
            showMoreMenu();
        } else if (id == R.id.study_pop_draft) {
            showDraftPaper();
            LogInfoClient.getInstance().report("zyzx_homework", "1010", null);
        } else if (id == R.id.study_pop_font_big) {
            // The stored font mode defaults to small. Choosing a different mode saves it and
            // rebuilds the pager pages with setTopics so the new size takes effect; choosing the
            // current mode does nothing.
            if (!PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small").equals("value_font_mode_big")) {
                PrefsStore.putString2("key_current_study_font_mode", "value_font_mode_big");
                viewPager.setTopics(topics, currentIndex);
                LogInfoClient.getInstance().report("zyzx_homework", "1008", null);
            }
        } else if (id == R.id.study_pop_font_middle) {
            if (!PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small").equals("value_font_mode_middle")) {
                PrefsStore.putString2("key_current_study_font_mode", "value_font_mode_middle");
                viewPager.setTopics(topics, currentIndex);
                LogInfoClient.getInstance().report("zyzx_homework", "1008", null);
            }
        } else if (id == R.id.study_pop_font_small) {
            if (!PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small").equals("value_font_mode_small")) {
                PrefsStore.putString2("key_current_study_font_mode", "value_font_mode_small");
                viewPager.setTopics(topics, currentIndex);
                LogInfoClient.getInstance().report("zyzx_homework", "1008", null);
            }
        } else if (id == R.id.btn_report_error) {
            showErrorInfoDialog();
        } else if (id == R.id.btn_knwoledge_map) {
            toggleKnowledgeMap();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from displayTopics, which starts at topic 0, so it is used directly
        // as the pager index. The dialog is closed in either case.
        if (position != currentIndex) {
            viewPager.setCurrentItem(position);
        }
        answerSheetDialog.dismiss();
    }

    /**
     * 倒计时结束
     */
    @Override
    public void onFinish() {
        // Here this only logs. loadHomework calls it directly when the deadline has already
        // passed, and it is also the countdown listener's end callback, so subclasses override it
        // to end the session.
        Log.i("lifangliang", "OnTimeOver ____Base");
    }

    /**
     * 倒计时中
     *
     * @param second 剩余时间
     */
    @Override
    public void onTick(int second) {
        Log.i("lifangliang", "OnTimeLeftTip ____Base");
    }

    /**
     * 缺省页点击刷新
     */
    @Override
    public void promptClick() {
        // Retries the load in the same way as onCreate.
        retryLoad();
    }

    /**
     * 全部答题完成提交
     */
    @Override
    public void onSubmit() {
        Log.i("lifangliang", "onStudyFinished ____Base");
        // This callback comes from the answer sheet, so the dialog already exists; afterwards the
        // subclass is told to switch to topic 0.
        answerSheetDialog.dismiss();
        onTopicSwitched(0);
    }

    /**
     * 题目纠错
     *
     * @param error    错误信息
     * @param position 位置
     */
    @Override
    public void OnErrorInfoClick(String error, int position) {
        Log.i("lifangliang", "OnErrorInfoClick ____Base");
    }

    /**
     * 选择题确认答案
     */
    @Override
    public void confirm() {
        Log.i("lifangliang", "OnConfirmButtonClick ____Base");
    }

    /**
     * 举手
     */
    @Override
    public void raiseHand() {
        Log.i("lifangliang", "OnHandUpButtonClick ____Base");
    }

    /**
     * 下一题
     */
    @Override
    public void nextTopic() {
        Log.i("lifangliang", "OnNextButtonClick ____Base");
        // Does nothing on the last topic. onPageSelected advances currentIndex first. If topics
        // appear one at a time and the new index equals the sheet size, the sheet is rebuilt up to
        // it. For example, a sheet holding 0 to 2 that moves to index 3 becomes 0 to 3.
        if (currentIndex < topics.size() - 1) {
            onPageSelected(currentIndex + 1);
            //非一次性全显示时追加到答题卡
            if (!CommonConfigHelper.getConfig(configMap, "once_show_topics") && currentIndex == displayTopics.size()) {
                displayTopics.clear();
                for (int i = 0; i <= currentIndex; i++) {
                    displayTopics.add(topics.get(i));
                }
            }
        }
    }

    /**
     * 提交答案
     */
    @Override
    public void commit() {
        Log.i("lifangliang", "OnCommitButtonClick ____Base");
        // With a package and topics loaded, the answer sheet opens, and its finish action leads to
        // onSubmit. Otherwise the subclass gets onSubmitStateChanged(0).
        if (homeworkPackage != null && !CollectionUtils.isEmpty(topics)) {
            showAnswerSheet();
        } else {
            onSubmitStateChanged(0);
        }
    }

    /**
     * 自评
     */
    @Override
    public void selfEvaluate() {
        Log.i("lifangliang", "OnSelfEvaluateButtonClick ____Base");
    }

    /**
     * 攻克本题
     */
    @Override
    public void overcome() {
        Log.i("lifangliang", "OnOvercomeButtonClick ____Base");
    }

    /**
     * 查看批改
     */
    @Override
    public void showReport() {
        Log.i("lifangliang", "OnShowReportButtonClick ____Base");
        // The address carries the current topic's correction instance id, so currentIndex must be
        // valid. The page opens in WebDetailActivity through its authenticated start.
        String url = "https://www.homework.example/automarkingstudent/app/photoMarking/situation?studentCompositionId="
                + topics.get(currentIndex).getPigaiInstanceId() + "&toolbarVisibility=0&origin=add";
        WebDetailActivity.startWithAuth(context, url, "");
    }

    /**
     * 获取新题目
     */
    @Override
    public void getNew() {
        Log.i("lifangliang", "OnGetNewButtonClick ____Base");
    }

    /**
     * 图片改变
     */
    @Override
    public void onPicsChanged() {
        Log.i("lifangliang", "OnPhotoClick ____Base");
    }

    /**
     * 答案更新
     *
     * @param topicId 题目id
     * @param answer  答案
     */
    @Override
    public void onAnswerUpdated(String topicId, String answer) {
        Log.i("lifangliang", "OnMarkCommitClick ____Base");
    }

    /**
     * 反馈更新
     *
     * @param topicId    题目id
     * @param rightMarks 正确标记
     * @param wrongMarks 错误反馈
     */
    @Override
    public void onFeedbackChanged(String topicId, String rightMarks, List<CommonTopic.TopicFeedback> wrongMarks) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // The timer restarts for each topic when answers must be committed and either pushed
        // topics are off or the package is a recommend package. In those modes elapsedTime covers
        // only the current topic; in all other modes it keeps growing across the session.
        if (CommonConfigHelper.getConfig(configMap, "need_commit_answer") && !CommonConfigHelper.getConfig(configMap, "need_push_topic")) {
            elapsedTime = 0;
            lastResumeTime = System.currentTimeMillis();
        } else if (CommonConfigHelper.getConfig(configMap, "need_commit_answer") && CommonConfigHelper.getConfig(configMap, "need_push_topic")
                && homeworkPackage.isIsRecommend()) {
            elapsedTime = 0;
            lastResumeTime = System.currentTimeMillis();
        }
        // currentIndex is updated before the reference and bottom buttons are refreshed, because
        // both read topics at currentIndex.
        currentIndex = index;
        updateReferenceButton();
        viewPager.setCurrentItem(currentIndex);
        CommonTopic topic = topics.get(currentIndex);

        if (activityType == StudyUtils.ActivityType.PARSE) {
            updateBottomButtonForParse(topic);
        } else {
            updateBottomButton(topic);
            // With 3 retest topics, the first unsubmitted topic at index 3 or later shows the
            // end-of-retest message once and then sets retestNotified.
            if (isRetestBeforeWork() && (currentIndex > homeworkPackage.getTopicRetestList().size() - 1)
                    && !retestNotified && !topic.isSubmit()) {
                MessageBox.showConfirm(context, "复习测验结束，下面进行本次的个性化作业吧~！",
                        (MessageBox.Command) null);
                retestNotified = true;
            }
        }
        //复习测验状态没有星图
        if (isRetestBeforeWork() && currentIndex < homeworkPackage.getTopicRetestList().size()) {
            knowledgeMapButton.setVisibility(View.GONE);
        } else {
            // Outside the retest topics, the knowledge-map button follows the show_anchor_map
            // flag.
            if (CommonConfigHelper.getConfig(configMap, "show_anchor_map")) {
                knowledgeMapButton.setVisibility(View.VISIBLE);
            } else {
                knowledgeMapButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of a visible interval for elapsedTime.
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adds the time since the last resume or per-topic reset. For example, a pause 4000 ms
        // after resume adds 4000.
        if (lastResumeTime > 0) {
            elapsedTime += System.currentTimeMillis() - lastResumeTime;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The count is clamped at zero, and the static package is released only when no screen is
        // left, so a later screen must set it again before loadHomework.
        liveScreenCount--;
        if (liveScreenCount <= 0) {
            liveScreenCount = 0;
            homeworkPackage = null;
        }
        // Stopping the countdown keeps its callbacks from reaching this destroyed activity.
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
    }

    /**
     * onSubmit calls this with 0 after the answer sheet finishes.
     */
    protected abstract void onTopicSwitched(int index);

    /**
     * commit calls this with 0 when there is no package or no topics to show on the sheet.
     */
    protected abstract void onSubmitStateChanged(int status);

    /**
     * Called just before the knowledge-map popup opens.
     */
    protected abstract void onHomeworkReady();

    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity.
     * MSG_INIT_TOPICS thereby lets loading code run loadHomework on the thread that owns the
     * views.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PAGE:
                    viewPager.refresh();
                    break;
                case MSG_INIT_TOPICS:
                    loadHomework();
                    break;
                case MSG_LOADING:
                    showLoadingPrompt();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}

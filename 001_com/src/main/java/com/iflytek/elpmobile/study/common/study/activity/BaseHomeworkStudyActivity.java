/*
 * Runs a question-by-question homework practice screen. It reads a question package from the
 * launching intent and builds topicList from it, putting retest topics first when a retest runs
 * before the homework. It then hands that list to a paging topic view. Each page change goes
 * through onPageSelected, which updates currentIndex, the topic number, the reference button, the
 * bottom buttons and whether the knowledge map is shown, all driven by flags read from configMap
 * through CommonConfigHelper. The answer sheet lists showTopics, which in step-by-step mode grows
 * as the learner presses next. onCreate must run loadIntentData, initExtra, bindViews and loadData
 * in that order, because each step reads fields the earlier ones set.
 */
package com.iflytek.elpmobile.study.common.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.common.BottomButtonHelp;
import com.iflytek.elpmobile.framework.ui.study.view.BottomButtonLayout;
import com.iflytek.elpmobile.framework.ui.study.view.DraftPaperDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlLoader;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.CountDownHelper;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.model.TopicErrorInfo;
import com.iflytek.elpmobile.study.common.study.utils.QuestionCache;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.AnswerSheetDialog;
import com.iflytek.elpmobile.study.common.study.view.CommonTopicViewPager;
import com.iflytek.elpmobile.study.common.study.view.ErrorInfoChooseDialog;
import com.iflytek.elpmobile.study.common.study.view.KnowledgeMapPopWindow;
import com.iflytek.elpmobile.study.common.study.view.MorePopWindow;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;
import com.iflytek.elpmobile.study.common.study.view.control.SlotActionListener;
import com.iflytek.elpmobile.study.common.study.view.control.SlotViewProvider;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseHomeworkStudyActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener, BottomButtonLayout.ButtonActionListener,
        ExceptionalSituationPromptView.OnPromptClickListener,CountDownHelper.CountDownListener, ErrorInfoChooseDialog.IOnErrorInfoClickListener,
        AnswerSheetDialog.OnSubmitListener,QuestionStemView.QuestionCallback, SlotActionListener,SlotViewProvider {


    //------------------------------------------------------
    // Constants
    //------------------------------------------------------

    protected static final String QUESTION_DATA_KEY = "KEY_QUESTION_DATA";

    protected static final int MODE_NORMAL = 0;
    protected static final int MODE_RETEST = 1;

    /**
     * Set to this activity in onCreate before anything else; used for dialogs, config reads and
     * the countdown.
     */
    protected Context context;

    /**
     * Index into topicList of the topic on screen. findFirstUnsubmittedIndex can briefly make it
     * -1, and initTopicData then resets it to the last topic.
     */
    protected int currentIndex = 0;

    /**
     * Time spent in milliseconds. It starts from the recorded wasteTime in seconds (90 becomes
     * 90000), may be reset to 0 on a page change, and grows in onPause.
     */
    protected int spentTime;

    /**
     * Wall-clock milliseconds when the current page or the last resume began; onPause adds the
     * time elapsed since then to spentTime.
     */
    protected long pageStartTime;

    //------------------------------------------------------
    // UI Componets
    //------------------------------------------------------
    /** 题目翻页控件 */
    protected CommonTopicViewPager viewPager;

    /**
     * 底部按钮
     **/
    protected BottomButtonLayout bottomLayout;

    /**
     * Created in bindViews over bottomLayout. updateStudyButtons and updateParseButtons use it to
     * pick which bottom buttons are visible.
     */
    protected BottomButtonHelp bottomButtonHelp;

    /**
     * Header buttons; bindViews routes their clicks to onClick, which dispatches on the view id.
     */
    protected LinearLayout backLayout;
    protected RelativeLayout knowledgeMapLayout;
    protected LinearLayout answerSheetLayout;
    protected LinearLayout moreLayout;

    /** 主界面题号 */
    protected TextView indexText;
    protected TextView titleText;

    /** 主界面状态显示网络异常,加载,内容空等信息 */
    protected ExceptionalSituationPromptView promptView;

    /**
     * Hidden the first time the knowledge map popup is created, in toggleToolPopup.
     */
    protected ImageView tipsImage;

    /** 草稿纸 */
    protected DraftPaperDialog draftDialog;

    /** 知识图谱弹窗 */
    protected KnowledgeMapPopWindow toolPopup;
    /** 更多 弹窗 */
    protected MorePopWindow moreMenu;

    /** 显示参考资料 */
    protected ImageView referenceButton;
    /**
     * The topic the reference button points at, chosen by updateReferenceButton from topicList or
     * sourceTopicList. It keeps its old value when the button is hidden.
     */
    protected CommonTopic referenceTopic;

    //------------------------------------------------------
    // answer sheet  view
    //------------------------------------------------------
    /** 答题卡 */
    protected AnswerSheetDialog answerSheetDialog;
    /**
     * Read only when the answer sheet dialog is first built, so setAnswerSheetEnabled must be
     * called before the sheet is first shown to have an effect.
     */
    private boolean answerSheetEnabled = true;

    /** 复习测验是否已结束 */
    protected boolean retestFinished = false;

    /**
     * 题包
     */
    protected CommonTopicPackageQuestion questionPackage;

    /**
     *  题包中题目列表
     */
    protected ArrayList<CommonTopic> topicList;

    /**
     * 题包中参考题列表
     */
    protected ArrayList<CommonTopic> sourceTopicList;

    /**
     * 错误信息列表
     */
    protected ArrayList<TopicErrorInfo> errorInfoList;

    /**
     * 答题卡中显示的题目列表
     */
    protected ArrayList<CommonTopic> showTopics;

    /**
     * String-keyed flags read through CommonConfigHelper.getConfig; updateDirectRetestFlag
     * replaces it with the map returned by CommonConfigHelper.setConfig.
     */
    protected HashMap<String, CommonHomeworkConfig> configMap;

    /**
     * 枚举判断 任务类型
     */
    protected StudyUtils.ActivityType activityType = StudyUtils.ActivityType.STUDY;

    /**
     * 作业截止倒计时
     */
    protected CountDownHelper countDownHelper;

    /**
     * 错误类型dialog
     */
    protected ErrorInfoChooseDialog errorInfoDialog;

    //------------------------------------------------------
    // Lifecycle
    //------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before bindViews looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_activity_common_homeworkstudy);
        context = this;

        // Reads the package first; initExtra then runs while every view field is still null, so
        // overrides must not touch views. bindViews must come before loadData because
        // initTopicData writes to titleText, viewPager and the other views.
        loadIntentData();
        initExtra();
        bindViews();
        loadData();
    }

    /**
     * Shows the question package handed in by the intent, or an error prompt (whose retry comes
     * back here) when there is none.
     */
    private void loadData() {
        // On a retry from the error prompt the intent is read again, since the first read may have
        // produced nothing.
        if (questionPackage == null) {
            loadIntentData();
        }
        // Still no package: show the error prompt, whose button leads back here through
        // promptClick.
        if (questionPackage == null) {
            showErrorPrompt("题目加载失败，点击重试");
            return;
        }
        // Clears any earlier error prompt before the topics are shown.
        hidePrompt();
        initTopicData();
    }

    /**
     * Whether the practice resumes at the first topic not yet submitted: when it was started
     * before (there is an answer record) or it opens with a retest.
     */
    private boolean checkRetestStart() {
        // isRetestMode reads configMap and questionPackage, so both must already be set;
        // initTopicData calls this only after the package check in loadData.
        return questionPackage.getAnswerRecordInfo() != null || isRetestMode();
    }

    /** Loads the knowledge map of the current topic into the tool popup. */
    private void loadKnowledgeMap() {
        // The popup may not exist yet, and the index may be outside topicList; in either case
        // there is nothing to load.
        if (toolPopup == null || CollectionUtils.isEmpty(topicList) || currentIndex < 0
                || currentIndex >= topicList.size()) {
            return;
        }
        // The id is captured now, so the response is shown against the topic that was current when
        // the request went out.
        final String topicId = topicList.get(currentIndex).getTopicId();
        com.iflytek.elpmobile.study.manager.NetworkManager networkManager =
                (com.iflytek.elpmobile.study.manager.NetworkManager) com.iflytek.elpmobile.study.ManagerFactory
                        .getInstance().getManager((byte) 1);
        // On success the result is handed to the popup in its string form together with the
        // captured topic id.
        networkManager.getTopicKnowledgeMap(topicId, new com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                if (toolPopup != null && result != null) {
                    toolPopup.loadKnowledgeMap(result.toString(), topicId);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // A failed load only shows a toast inside the popup; nothing is retried.
                if (toolPopup != null) {
                    toolPopup.showToast("知识图谱加载失败");
                }
            }
        });
    }

    /**
     * Submits the answers ({@code whichAction}: 0 from the answer sheet). Screens that send
     * answers override this; by default the practice just ends.
     */
    public void submitAnswers(int whichAction) {
        // onSubmit calls this with 0 after the answer sheet is dismissed; the default simply
        // leaves through exitStudy.
        exitStudy(whichAction);
    }

    /** Leaves the practice ({@code whichAction}: what led here, 0 by default). */
    public void exitStudy(int whichAction) {
        // The base ignores whichAction and finishes the activity, which leads to onDestroy.
        finish();
    }

    // ---- slots: no extra slots by default (screens with slot pages override these) ----

    @Override
    public void onSlotChanged(int newSlotPos) {
    }

    @Override
    public void onSlotSizeChanged(int slotSize) {
    }

    @Override
    public void onSlotsReset() {
    }

    @Override
    public void onSlotsReady() {
    }

    @Override
    public String getSlotTitle() {
        return "";
    }

    @Override
    public String getSlotTag() {
        return "";
    }

    @Override
    public boolean hasSlotContent() {
        return false;
    }

    /** Null: the default slot views are used. */
    @Override
    public BaseSlotView createSlotView(int flag, CommonTopic topic) {
        return null;
    }

    /** Null: the default slot flags are used. */
    @Override
    public com.iflytek.elpmobile.study.common.study.view.control.CustomSlotConfig getSlotConfig() {
        return null;
    }

    /**
     * Stored for the answer sheet dialog's constructor; see answerSheetEnabled.
     */
    protected void setAnswerSheetEnabled(boolean enable) {
        answerSheetEnabled = enable;
    }

    /**
     * Hook that runs after loadIntentData and before bindViews; empty in the base.
     */
    protected void initExtra() {
    }

    /**
     * 获取题包信息
     */
    protected void loadIntentData() {
        // Takes the JSON string extra and turns it into the package through QuestionCache. A
        // missing or empty extra leaves questionPackage as it was, which is null on the first run.
        Intent intent = getIntent();
        if (intent != null) {
            String jsonStr = intent.getStringExtra(QUESTION_DATA_KEY);
            if (!TextUtils.isEmpty(jsonStr)) {
                questionPackage = QuestionCache.loadQuestion(this, jsonStr);
            }
        }
    }

    /**
     * 绑定UI控件
     */
    private void bindViews() {
        // The casts must match the view types in the homework study layout, or they throw
        // ClassCastException.
        bottomLayout = (BottomButtonLayout) findViewById(R.id.layout_bottom);
        backLayout = (LinearLayout) findViewById(R.id.btn_back);
        knowledgeMapLayout = (RelativeLayout) findViewById(R.id.btn_knwoledge_map);
        answerSheetLayout = (LinearLayout) findViewById(R.id.btn_answer_sheet);
        moreLayout = (LinearLayout) findViewById(R.id.btn_more);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        referenceButton = (ImageView) findViewById(R.id.btn_reference);
        viewPager = (CommonTopicViewPager) findViewById(R.id.question_view_pager);
        indexText = (TextView) findViewById(R.id.txt_question_index);
        titleText = (TextView) findViewById(R.id.txt_title);
        tipsImage = (ImageView) findViewById(R.id.img_tips);

        // Both are built with this activity. The more-menu popup gets this activity as its click
        // listener, so its items reach onClick too.
        bottomButtonHelp = new BottomButtonHelp(this, bottomLayout, this);
        moreMenu = new MorePopWindow(this, moreLayout);

        backLayout.setOnClickListener(this);
        knowledgeMapLayout.setOnClickListener(this);
        referenceButton.setOnClickListener(this);
        answerSheetLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        // Clicks on the prompt go to promptClick, which retries loadData.
        promptView.setPromptClickListener(this);
        promptView.setPromptOnTop(true);

        // Every page change, whether a swipe or a setCurrentItem call, reaches onPageSelected.
        viewPager.setOnPageChangeListener(this);
        moreMenu.setClickListener(this);
    }

    protected void initTopicData() {
        Log.i("zhangsan","initialize() _____base");
        // The isLatexLoad setting (default true) switches image loading on or off in the shared
        // HtmlLoader, which affects all topics rendered afterwards.
        if (StudyUtils.getBooleanConfig(context, "isLatexLoad", true)) {
            HtmlLoader.getInstance().setLoadImages(true);
        } else {
            HtmlLoader.getInstance().setLoadImages(false);
        }
        // The title is shown only when the package has one; otherwise its visibility stays as the
        // layout sets it.
        if (!TextUtils.isEmpty(questionPackage.getHomeworkTitle())) {
            titleText.setText(questionPackage.getHomeworkTitle());
            titleText.setVisibility(View.VISIBLE);
        }

        // With 3 retest topics and 10 homework topics, indices 0 to 2 are retest topics and 3 to
        // 12 are homework. Later code relies on this order when it compares currentIndex with the
        // retest count.
        if (isRetestMode()) {
            // 复习测模式:合并复习测和个性化作业
            topicList = new ArrayList<CommonTopic>();
            topicList.addAll(questionPackage.getTopicRetestList());
            topicList.addAll(questionPackage.getTopicList());
        } else {
            // Here topicList is the package's own list object, not a copy.
            topicList = questionPackage.getTopicList();
        }

        sourceTopicList = questionPackage.getTopicSourceList();

        // Reused if it already exists; it is created once here.
        if (showTopics == null) {
            showTopics = new ArrayList<CommonTopic>();
        }

        // Only study mode sets up the deadline countdown, the resume position and step-by-step
        // paging.
        if (activityType == StudyUtils.ActivityType.STUDY) {
            // The deadline applies only when homework info exists, late make-up is not allowed and
            // an end date is given.
            if(questionPackage.getHomeworkInfo() != null && (!questionPackage.getHomeworkInfo().isAllowMakeUp()) && !TextUtils.isEmpty(questionPackage.getHomeworkInfo().getEndDate())){
                // If the server time is already past the end date, onTimeOver runs at once.
                // Otherwise a countdown of the remaining seconds ticks every 1000 ms and reports
                // to this activity.
                if(StudyUtils.isDateReached(questionPackage.getServerTime(), questionPackage.getHomeworkInfo().getEndDate())){
                    onTimeOver();
                }else {
                    countDownHelper = new CountDownHelper(context,
                            StudyUtils.getDateDiffSeconds(questionPackage.getServerTime(), questionPackage.getHomeworkInfo().getEndDate()), 1000L, this);
                    countDownHelper.start();
                }
            }

            // 已经做了多长时间的题了
            int costSeconds = questionPackage.getAnswerRecordInfo() == null ? 0 : questionPackage
                    .getAnswerRecordInfo().getWasteTime();
            // The record is in seconds and spentTime is in milliseconds.
            spentTime = costSeconds * 1000;

            // A fresh start keeps currentIndex at 0. A resumed practice or a retest jumps to the
            // first topic still to do.
            if (checkRetestStart()) {
                currentIndex = findFirstUnsubmittedIndex();
            }

            // -1 means every counted topic is submitted: show the last topic and list all topics
            // on the answer sheet.
            if (currentIndex < 0) {
                // 全部做完
                currentIndex = topicList.size() - 1;
                showTopics.addAll(topicList);
            } else {
                // With once_show_topics every topic is listed at once. Otherwise only the topics
                // up to the current one are listed: currentIndex 4 gives topics 0 to 4, five
                // entries.
                if (CommonConfigHelper.getConfig(configMap, "once_show_topics")) {
                    showTopics.addAll(topicList);
                } else {
                    for (int i = 0; i <= currentIndex; i++) {
                        showTopics.add(topicList.get(i));
                    }
                }
            }
            // Runs after currentIndex is final. In retest mode it turns once_show_topics off, so
            // the paging check below disables swiping.
            updateDirectRetestFlag();

            if (CommonConfigHelper.getConfig(configMap,
                    "once_show_topics")) {
                // Swiping is allowed only when all topics are shown at once; otherwise the learner
                // moves on with the next button (nextTopic).
                viewPager.setPagingEnabled(true);
            } else {
                viewPager.setPagingEnabled(false);
            }
        } else {
            // Other types, such as PARSE, list every topic on the answer sheet.
            showTopics.addAll(topicList);
        }

        // 答题卡
        answerSheetLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);

        // ViewPager
        viewPager.setup(activityType, this,configMap, this);
        viewPager.setTopics(topicList, currentIndex);
        // The shown number is 1-based, so index 4 shows as topic 5.
        indexText.setText("第" + (currentIndex + 1) + "题");
    }

    /**
     * Returns the index of the first topic not yet submitted, or -1 if there is none. In
     * step-by-step mode, subjective topics are skipped unless support_subjective_topic is set, or
     * need_commit_answer and recommend_topic are both set. Example with neither: [objective
     * submitted, subjective unsubmitted, objective unsubmitted] returns 2.
     */
    private int findFirstUnsubmittedIndex() {
        for (int i = 0; i < topicList.size(); i++) {
            CommonTopic topic = topicList.get(i);
            if (CommonConfigHelper.getConfig(configMap, "once_show_topics")) {
                if (!topic.isSubmit()) {
                    return i;
                }
                continue;
            } else {
                // The empty branch means the subjective topic still counts and falls through to
                // the submit check below; every other unsupported subjective topic is skipped.
                if (!CommonConfigHelper.getConfig(configMap, "support_subjective_topic")
                        && StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode())) {
                    // 不支持主观题的话，不判断主观题答案是否上传
                    // 需要提交答案且为推题模式时，主观题仍参与判断
                    if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")
                            && CommonConfigHelper.getConfig(configMap, "recommend_topic")
                            && StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode())) {

                    } else {
                        continue;
                    }
                }

                if (!topic.isSubmit()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * In retest mode this forces step-by-step display. At index 0 it shows the start message. When
     * resuming past the retest part, it marks the retest finished so the switch-over message is
     * not shown again.
     */
    private void updateDirectRetestFlag() {
        if (isRetestMode()) {
            configMap = CommonConfigHelper.setConfig(configMap, "once_show_topics", false);
            if (currentIndex == 0) {
                String warning = "现在进行复习测验，看看你之前的错题掌握了没~\n开始练习吧~！";
                MessageBox.showMessage(context, warning);
            } else {
                int retestCount = questionPackage.getTopicRetestList().size();
                // With 3 retest topics: index 3 already submitted, or any index from 4 up, counts
                // as finished. Index 3 not yet submitted stays unfinished, so onPageSelected shows
                // the switch-over message.
                if ((currentIndex > (retestCount - 1) && topicList.get(currentIndex).isSubmit())
                        || currentIndex > retestCount) {
                    retestFinished = true;
                }
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns the pager's view for that topic index.
     */
    protected BaseSlotView getTopicView(int topicIndex) {
        return viewPager.getControl(topicIndex);
    }

    /**
     * True only when retest_before_work is set and the package has retest topics. It reads
     * questionPackage, so it needs a loaded package.
     */
    private boolean isRetestMode() {
        return CommonConfigHelper.getConfig(configMap, "retest_before_work") && !CollectionUtils.isEmpty(questionPackage.getTopicRetestList());
    }

    /**
     * The prompt helpers check promptView for null because it is only assigned in bindViews.
     */
    protected void showEmptyPrompt(String text) {
        if (promptView != null) {
            promptView.showTextWithImage(text, R.drawable.excepion_empty_message);
        }
    }

    protected void showErrorPrompt(String text) {
        if (promptView != null) {
            // The refresh button reports to this activity, which retries through promptClick and
            // loadData.
            promptView.showTextWithButton(text, R.drawable.excepion_network_error, "刷新", this);
        }
    }

    protected void showLoading() {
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
     * The dialog is built once and reused. Item clicks go to onItemClick and its submit goes to
     * onSubmit.
     */
    protected void showAnswerSheet() {
        if (answerSheetDialog == null) {
            answerSheetDialog = new AnswerSheetDialog(this,answerSheetEnabled);
            answerSheetDialog.setItemClickListener(this);
            answerSheetDialog.setSubmitListener(this);
        }

        // It is refilled from showTopics on every opening, so entries added by nextTopic appear.
        answerSheetDialog.showAnswerSheet(showTopics, this.activityType, configMap);

        // The finish button is adjusted only in recommend mode or step-by-step mode, and shows
        // only while the bottom bar currently has a commit button.
        if (CommonConfigHelper.getConfig(configMap, "recommend_topic") ||
                !CommonConfigHelper.getConfig(configMap, "once_show_topics")) {
            if (bottomButtonHelp.hasCommitButton()) {
                answerSheetDialog.setFinishVisible(true);
            } else {
                answerSheetDialog.setFinishVisible(false);
            }
        }

        // Closes the knowledge map popup so it does not stay over the sheet.
        if (toolPopup != null) {
            toolPopup.dismiss();
        }
    }

    /**
     * The menu is refreshed each time it opens. Report-error shows only when feedback is supported
     * and errorInfoList has entries.
     */
    private void showMoreMenu() {
        if (!moreMenu.isShowing()) {
            moreMenu.updateFontIcons();
            if(CommonConfigHelper.getConfig(configMap, "support_feedback_error") &&
                    !CollectionUtils.isEmpty(errorInfoList)){
                moreMenu.setReportErrorVisible(View.VISIBLE);
            }else {
                moreMenu.setReportErrorVisible(View.GONE);
            }
            moreMenu.show();
        }
    }

    /** 报告错误dialog */
    private void showErrorInfoDialog() {
        // Built once with the errorInfoList it holds at that moment; assigning a new list
        // afterwards does not reach the dialog.
        if (errorInfoDialog == null) {
            errorInfoDialog = new ErrorInfoChooseDialog(context,errorInfoList, this);
            errorInfoDialog.setCanceledOnTouchOutside(true);
        }
        errorInfoDialog.show();
    }

    /**
     * 显示或隐藏知识图谱弹窗
     */
    private void toggleToolPopup() {
        // The popup is created lazily, anchored to the tool layout, and the tips image is hidden
        // from then on.
        if (toolPopup == null) {
            toolPopup = new KnowledgeMapPopWindow(context, findViewById(R.id.tool_layout));
            tipsImage.setVisibility(View.GONE);
        }

        // Each opening loads the knowledge map for the current topic again and reports an
        // analytics event.
        if (!toolPopup.isShowing()) {
            loadKnowledgeMap();
            LogInfoClient.getInstance().report("zyzx_homework", "1059", null);
            toolPopup.showAtAnchor();
        } else {
            toolPopup.dismiss();
        }
    }

    private void showDraftPaper() {
        if (draftDialog == null) {
            draftDialog = new DraftPaperDialog(this);
        }
        draftDialog.show();
    }

    /**
     * Shows the reference button and picks referenceTopic only when show_reference_info is set and
     * the current topic names a source topic. In recommend mode, for topics that are not retest
     * topics, only "learn" topics qualify, and their source is looked up in topicList. Otherwise
     * it is looked up in sourceTopicList.
     */
    private void updateReferenceButton() {
        if (CommonConfigHelper.getConfig(configMap, "show_reference_info")) {
            if (TextUtils.isEmpty(topicList.get(currentIndex).getSourceTopicId())) {
                referenceButton.setVisibility(View.GONE);
                return;
            } else {
                if (CommonConfigHelper.getConfig(configMap, "recommend_topic") &&
                        topicList.get(currentIndex).isIsRetest() == false) {

                    if (topicList.get(currentIndex).getAdapteTopicType().equals("learn")) {
                        boolean isContained = false;
                        //推荐学习类型的题，会存在参考资料
                        for (int i = 0; i < topicList.size(); i++) {
                            if (topicList.get(i).getTopicId().equals(topicList.get(currentIndex).getSourceTopicId())) {
                                //找到相同TopicId的题了，那么，参考资料存在。
                                referenceButton.setVisibility(View.VISIBLE);
                                referenceTopic = topicList.get(i);
                                // Here the index is the source topic's position in topicList.
                                referenceTopic.setIndex(i);
                                isContained = true;
                                break;
                            }
                        }
                        if (isContained == false) {
                            //没有找到相同的题目
                            referenceButton.setVisibility(View.GONE);
                            return;
                        }
                    } else {
                        referenceButton.setVisibility(View.GONE);
                        return;
                    }
                } else {
                    if (CollectionUtils.isEmpty(sourceTopicList)) {
                        referenceButton.setVisibility(View.GONE);
                        return;
                    }

                    for (int i = 0; i < sourceTopicList.size(); i++) {
                        if (topicList.get(currentIndex).getSourceTopicId().equals(sourceTopicList.get(i).getTopicId())) {
                            referenceButton.setVisibility(View.VISIBLE);
                            referenceTopic = sourceTopicList.get(i);
                            // Here the index is the position in sourceTopicList, not in topicList.
                            referenceTopic.setIndex(i);
                            return;
                        }
                    }
                    referenceButton.setVisibility(View.GONE);
                    return;
                }
            }
        } else {
            referenceButton.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * In parse mode a report button appears when auto picture correction is on and the topic has a
     * real instance id (not empty, not the text "null"). Otherwise a next button appears, and on
     * the last topic the bar is hidden.
     */
    private void updateParseButtons(CommonTopic data) {
        if (CommonConfigHelper.getConfig(configMap, "picture_correct_auto") &&
                !TextUtils.isEmpty(data.getPigaiInstanceId()) && !"null".equals(data.getPigaiInstanceId())) {
            bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.showreport);
        } else {
            if (currentIndex < topicList.size() - 1) {
                bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.next);
            } else {
                bottomButtonHelp.hideLayout();
            }
        }
    }

    /**
     * 底部button状态
     **/
    protected void updateStudyButtons(CommonTopic data) {
        // In recommend mode an unsubmitted topic gets confirm. A submitted topic gets next while
        // any counted topic is still open; hands-up is added when it is allowed and the answer was
        // not CORRECT.
        if (CommonConfigHelper.getConfig(configMap, "recommend_topic")) {
            if (!data.isSubmit()) {
                bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.confirm);
            } else {
                int index = findFirstUnsubmittedIndex();
                if (index > -1) {
                    if (CommonConfigHelper.getConfig(configMap, "can_hands_up") && !"CORRECT".equals(data.getResultType())) {
                        // The first flag is false once the current sub-topic already has a raised
                        // hand, and true otherwise.
                        if (data.getSubTopics().get(data.getSubTopicIndex()).isIsHandup()) {
                            bottomButtonHelp.showTwoButtonsWithState(BottomButtonHelp.ButtonType.handup, BottomButtonHelp.ButtonType.next, false, true);
                        } else {
                            bottomButtonHelp.showTwoButtonsWithState(BottomButtonHelp.ButtonType.handup, BottomButtonHelp.ButtonType.next, true, true);
                        }
                    } else {
                        bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.next);
                    }
                } else {//没有未提交的，已经全做完了
                    // All topics submitted: an end topic gets commit, except a wrongly answered
                    // anchor topic, which gets getnew.
                    if (data.isIsEnd()) {//当前是末位题
                        if (data.getAdapteTopicType().equals("anchor")) {//如果是锚点题
                            if (data.getResultType().equals("CORRECT")) {//如果锚点题答案正确，那么就提交
                                bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.commit);
                            } else {//如果锚点题答案不正确，那么就获取新题
                                bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.getnew);
                            }

                        } else {//非锚点题，显示提交答案
                            bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.commit);
                        }
                    } else {//当前不是末位题
                        // A submitted topic that is not the end: getnew on the last index, next
                        // before it.
                        if (currentIndex == topicList.size() - 1) {
                            bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.getnew);
                        } else {
                            bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.next);
                        }
                    }
                }
            }
        } else {
            // Subjective topics that are not supported cannot be confirmed, so only next or, on
            // the last topic, commit is offered.
            if (!CommonConfigHelper.getConfig(configMap, "support_subjective_topic") && StudyUtils.isSubjectiveCategory(data.getSection().getCategoryCode())) {
                if (currentIndex == topicList.size() - 1) {
                    bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.commit);
                } else {
                    bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.next);
                }
            } else {
                if (!data.isSubmit()) {
                    // 是否需要提交
                    if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")
                            && (!CommonConfigHelper.getConfig(configMap, "picture_correct_auto")
                            || TextUtils.isEmpty(data.getPigaiInstanceId()) || "null".equals(data.getPigaiInstanceId()))) {
                        bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.confirm);
                    } else {
                        if (currentIndex == topicList.size() - 1) {
                            bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.commit);
                        } else {
                            bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.next);
                        }
                    }
                } else {
                    // Submitted topics: hands-up plus commit on the last topic or next before it,
                    // when hands-up is allowed and the answer was not CORRECT; otherwise commit or
                    // next alone.
                    if (CommonConfigHelper.getConfig(configMap, "can_hands_up") && !"CORRECT".equals(data.getResultType())) {
                        if (currentIndex == topicList.size() - 1) {
                            if (data.getSubTopics().get(data.getSubTopicIndex()).isIsHandup()) {
                                bottomButtonHelp.showTwoButtonsWithState(BottomButtonHelp.ButtonType.handup, BottomButtonHelp.ButtonType.commit, false, true);
                            } else {
                                bottomButtonHelp.showTwoButtonsWithState(BottomButtonHelp.ButtonType.handup, BottomButtonHelp.ButtonType.commit, true, true);
                            }
                        } else {
                            if (data.getSubTopics().get(data.getSubTopicIndex()).isIsHandup()) {
                                bottomButtonHelp.showTwoButtonsWithState(BottomButtonHelp.ButtonType.handup, BottomButtonHelp.ButtonType.next, false, true);
                            } else {
                                bottomButtonHelp.showTwoButtonsWithState(BottomButtonHelp.ButtonType.handup, BottomButtonHelp.ButtonType.next, true, true);
                            }
                        }
                    } else {
                        if (currentIndex == topicList.size() - 1) {
                            bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.commit);
                        } else {
                            bottomButtonHelp.showSingleButton(BottomButtonHelp.ButtonType.next);
                        }
                    }
                }
            }
        }
    }

    //------------------------------------------------------
    // Events
    //------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Header buttons and the more-menu popup items all arrive here and are told apart by view
        // id.
        int id = v.getId();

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
            // The font mode is stored in PrefsStore, default small. Only a real change saves it
            // and reloads the pager at currentIndex so topics are drawn at the new size; picking
            // the current mode does nothing.
            if (!PrefsStore.getString("key_current_study_font_mode", "value_font_mode_small").equals("value_font_mode_big")) {
                PrefsStore.putString("key_current_study_font_mode", "value_font_mode_big");
                viewPager.setTopics(topicList, currentIndex);
                LogInfoClient.getInstance().report("zyzx_homework", "1008", null);
            }
        } else if (id == R.id.study_pop_font_middle) {
            if (!PrefsStore.getString("key_current_study_font_mode", "value_font_mode_small")
                    .equals("value_font_mode_middle")) {
                PrefsStore.putString("key_current_study_font_mode",
                        "value_font_mode_middle");
                viewPager.setTopics(topicList, currentIndex);
                LogInfoClient.getInstance().report("zyzx_homework", "1008", null);
            }
        } else if (id == R.id.study_pop_font_small) {
            if (!PrefsStore.getString("key_current_study_font_mode", "value_font_mode_small")
                    .equals("value_font_mode_small")) {
                PrefsStore.putString("key_current_study_font_mode",
                        "value_font_mode_small");
                viewPager.setTopics(topicList, currentIndex);
                LogInfoClient.getInstance().report("zyzx_homework", "1008", null);
            }
        } else if (id == R.id.btn_report_error) {
            showErrorInfoDialog();
        } else if (id == R.id.btn_knwoledge_map) {
            toggleToolPopup();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // showTopics is filled from topicList in order, so a sheet position is also a topicList
        // index. Moving the pager then runs onPageSelected.
        if (position != currentIndex) {
            viewPager.setCurrentItem(position);
        }
        answerSheetDialog.dismiss();
    }

    @Override
    public void onTimeOver() {
        Log.i("zhangsan","OnTimeOver ____Base");
    }

    @Override
    public void onTimeLeftTip(int seconds) {
        Log.i("zhangsan","OnTimeLeftTip ____Base");
    }

    @Override
    public void promptClick() {
        // Retry from the error prompt: loadData reads the intent again and rebuilds the topics.
        loadData();
    }

    @Override
    public void onSubmit() {
        Log.i("zhangsan","onStudyFinished ____Base");
        // The sheet is closed before submitting; 0 marks the answer sheet as the source.
        answerSheetDialog.dismiss();
        submitAnswers(0);
    }

    @Override
    public void OnErrorInfoClick(String errorInfo, int position) {
        Log.i("zhangsan","OnErrorInfoClick ____Base");
    }

    @Override
    public void confirm() {
        Log.i("zhangsan","OnConfirmButtonClick ____Base");
    }

    @Override
    public void raiseHand() {
        Log.i("zhangsan","OnHandUpButtonClick ____Base");
    }

    @Override
    public void nextTopic() {
        Log.i("zhangsan","OnNextButtonClick ____Base");
        // In parse mode it moves one topic forward or, on the last one, shows a toast.
        if (StudyUtils.ActivityType.PARSE == activityType){
            if(currentIndex < topicList.size() -1){
                onPageSelected(currentIndex + 1);
            }else{
                CustomToast.showToast(this, "已经是最后一题，没有更多了", 1);
            }
        }else{
            if(currentIndex < topicList.size() -1){
                // onPageSelected is called directly; it sets currentIndex and moves the pager. On
                // the last topic in study mode nothing happens.
                onPageSelected(currentIndex + 1);
                // In step-by-step mode, reaching a topic for the first time grows the sheet list.
                // With showTopics holding 0 to 2, moving to index 3 rebuilds it as 0 to 3.
                if(!CommonConfigHelper.getConfig(configMap, "once_show_topics") && currentIndex == showTopics.size()){
                    showTopics.clear();
                    for(int i = 0; i <= currentIndex; i ++){
                        showTopics.add(topicList.get(i));
                    }
                }
            }
        }
    }

    @Override
    public void commit() {
        Log.i("zhangsan","OnCommitButtonClick ____Base");
        // With no package or no topics there is nothing to review, so it leaves at once. Otherwise
        // the answer sheet opens, and its submit leads to submitAnswers.
        if(questionPackage == null || CollectionUtils.isEmpty(topicList)){
            exitStudy(0);
        }else{
            showAnswerSheet();
        }
    }

    @Override
    public void selfEvaluate() {
        Log.i("zhangsan","OnSelfEvaluateButtonClick ____Base");
    }

    @Override
    public void overcome() {
        Log.i("zhangsan","OnOvercomeButtonClick ____Base");
    }

    @Override
    public void showReport() {
        Log.i("zhangsan","OnShowReportButtonClick ____Base");
        // The report page address carries the current topic's picture-correction instance id and
        // opens in a web page with authentication.
        String reportUrl = "https://www.marking.example/automarkingstudent/app/photoMarking/situation?studentCompositionId="
                + topicList.get(currentIndex).getPigaiInstanceId()
                + "&toolbarVisibility=0&origin=add";
        WebDetailActivity.startWithAuth(context, reportUrl, "");
    }

    @Override
    public void getNew() {
        Log.i("zhangsan","OnGetNewButtonClick ____Base");
    }

    @Override
    public void notifyChanged() {
        Log.i("zhangsan","OnPhotoClick ____Base");
    }

    @Override
    public void showDialog(String title, String message) {
        Log.i("zhangsan","OnMarkCommitClick ____Base");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The per-topic timer restarts when answers must be sent and topics are not pushed, or
        // when they are pushed and the package is a recommended one. Otherwise spentTime keeps
        // accumulating across pages.
        if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")
                && !CommonConfigHelper.getConfig(configMap, "need_push_topic")) {
            spentTime = 0;
            pageStartTime = System.currentTimeMillis();
        } else if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")
                && CommonConfigHelper.getConfig(configMap, "need_push_topic")
                && questionPackage.isIsRecommend()) {
            spentTime = 0;
            pageStartTime = System.currentTimeMillis();
        }

        currentIndex = position;
        updateReferenceButton();
        indexText.setText("第" + (currentIndex + 1) + "题");
        // setCurrentItem is needed because nextTopic calls this method directly, not through the
        // pager.
        viewPager.setCurrentItem(currentIndex);
        final CommonTopic data = topicList.get(currentIndex);

        if (activityType == StudyUtils.ActivityType.PARSE) {
            updateParseButtons(data);
        } else {
            updateStudyButtons(data);
            // The switch-over message shows once, on first entering an unsubmitted homework topic
            // after the retest part. With 3 retest topics that is position 3 or later.
            if (isRetestMode() && currentIndex > questionPackage.getTopicRetestList().size() - 1
                    && !retestFinished && !data.isSubmit()) {
                String warning = "复习测验结束，下面进行本次的个性化作业吧~！";
                MessageBox.showMessage(context, warning);
                retestFinished = true;
            }
        }

        // The knowledge map button is hidden on retest topics; elsewhere it follows
        // show_anchor_map.
        if (isRetestMode() && currentIndex < questionPackage.getTopicRetestList().size()) {
            knowledgeMapLayout.setVisibility(View.GONE);
        } else {
            if (CommonConfigHelper.getConfig(configMap, "show_anchor_map")) {
                knowledgeMapLayout.setVisibility(View.VISIBLE);
            } else {
                knowledgeMapLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer restarts on resume, so time spent paused is not counted.
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adds the time since the last resume or page change. A zero start time means timing never
        // began.
        if (pageStartTime > 0) {
            spentTime += (System.currentTimeMillis() - pageStartTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the network requests tagged with this activity's hash code and drops the
        // package. It also cancels the countdown so it stops calling back into a destroyed
        // activity.
        AppEngine.getInstance().getNetworkManager()
                .cancelRequests(String.valueOf(hashCode()), false,
                        CancelReason.CANCEL_REASON_USER);
        questionPackage = null;

        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
    }
}

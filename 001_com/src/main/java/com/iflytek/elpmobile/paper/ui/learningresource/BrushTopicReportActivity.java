/*
 * Report screen for a finished brushing practice. start returns false unless the report question
 * has an answer record; otherwise it stores the report question, the follow-up practice question
 * and the configs in static fields, and passes the improvement through the intent. onCreate reads
 * the improvement, builds the views and binds the report: an answer sheet in PARSE mode, a
 * knowledge point list and, for the student-parent app type, quality resources. Answer-sheet items
 * and the analysis button reopen the report in BrushingStudyActivity. Go-on either reports that no
 * topics are left, shows payment guidance, or starts the practice question in review mode.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.model.Improvement;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.BrushingReportQualityResource;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.ReportHeaderView;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.ReportKnowledgePointListView;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.CommonAnswerSheetView;

import java.util.ArrayList;
import java.util.HashMap;

public class BrushTopicReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HeadView.HeadViewListener {

    // 上级提升界面返回的数据
    private Improvement improvement;

    /**
     * Static and shared by every instance; this is the question go-on continues with, cleared once
     * it has been handed to the study screen.
     */
    private static CommonTopicPackageQuestion practiceQuestion;
    // 待展现报告数据
    private static CommonTopicPackageQuestion reportQuestion;

    /**
     * Filled in bindReport from the report's topic list; stays null when the report is empty.
     */
    private ArrayList<CommonTopic> topics;

    /**
     * Static like the questions, so a later start call replaces them.
     */
    private static HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    private HeadView headView;
    private ScrollView scrollView;

    private FrameLayout headContainer;

    private ReportHeaderView reportHeader;

    private CommonAnswerSheetView answerSheetView;

    private ReportKnowledgePointListView knowledgePointList;

    private BrushingReportQualityResource qualityResource;

    private Button analysisButton, goOnButton;

    private ExceptionalSituationPromptView promptView;

    private PaymentGuidanceDialog paymentDialog;

    private static final String improvementKey = "improvement";

    /**
     * Returns false and changes no static field when question or its answer record is null, so the
     * caller knows whether a screen was opened.
     */
    public static boolean start(Context context, final CommonTopicPackageQuestion question, CommonTopicPackageQuestion practiceQuestion,
                                Improvement improvement, HashMap<String, CommonHomeworkConfig> configHashMap) {
        boolean result = false;
        if (question != null && question.getAnswerRecordInfo() != null) {
            result = true;

            reportQuestion = question;
            homeworkConfigs = configHashMap;
            BrushTopicReportActivity.practiceQuestion = practiceQuestion;
            Intent intent = new Intent(context, BrushTopicReportActivity.class);
            intent.putExtra(improvementKey, improvement);
            context.startActivity(intent);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brush_topic_report);

        // Read before binding, since bindReport decides from improvement whether to show the
        // knowledge point list.
        readImprovement();

        initViews();

        // Runs last because it fills the views that initViews looked up.
        bindReport();

    }

    @Override
    public boolean onMessage(Message msg) {
        // After any local handling, every message is still passed to super.onMessage.
        switch (msg.what) {
            // 刷题取消时重新开放练习
            case 34:
                enableTopicPractise();
                break;
        }

        return super.onMessage(msg);
    }

    /**
     * Sets canPractise on every topic in the source, retest and main lists and on every package.
     * hasPractisableTopic reads only the first topic of the main list, so after this, go-on starts
     * a review instead of showing the payment dialog, provided that list is non-empty.
     */
    private void enableTopicPractise() {
        if (practiceQuestion != null) {
            if (!CollectionUtils.isEmpty(practiceQuestion.getTopicSourceList()))
                for (CommonTopic t : practiceQuestion.getTopicSourceList())
                    t.setCanPractise(true);
            if (!CollectionUtils.isEmpty(practiceQuestion.getTopicRetestList()))
                for (CommonTopic t : practiceQuestion.getTopicRetestList())
                    t.setCanPractise(true);
            if (!CollectionUtils.isEmpty(practiceQuestion.getTopicList()))
                for (CommonTopic t : practiceQuestion.getTopicList())
                    t.setCanPractise(true);
            if (!CollectionUtils.isEmpty(practiceQuestion.getTopicPackagesList()))
                for (CommonTopicPackage p : practiceQuestion.getTopicPackagesList())
                    p.setCanPractise(true);
        }
    }

    private void readImprovement() {
        Intent intent = getIntent();
        if (intent != null) {
            improvement = (Improvement) intent.getSerializableExtra(improvementKey);
        }
    }

    private void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        headContainer = (FrameLayout) findViewById(R.id.report_head_container);
        answerSheetView = (CommonAnswerSheetView) findViewById(R.id.answer_sheet_view);
        analysisButton = (Button) findViewById(R.id.btn_analysis);
        goOnButton = (Button) findViewById(R.id.btn_goon);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        knowledgePointList = (ReportKnowledgePointListView) findViewById(R.id.knowledge_point_list);
        qualityResource = (BrushingReportQualityResource) findViewById(R.id.quality_resource);

        analysisButton.setOnClickListener(this);
        goOnButton.setOnClickListener(this);

        headView.setTitle("");
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(this);

        promptView.setPromptOnTop(true);
        answerSheetView.setItemClickListener(this);

        addReportHeader();
    }

    private void addReportHeader() {
        // Built with reportQuestion as it is, even when bindReport goes on to show the empty view.
        reportHeader = new ReportHeaderView(this, reportQuestion);
        headContainer.addView(reportHeader);
    }

    private void bindReport() {
        // A missing report or empty topic list shows the empty prompt and hides the scroll view;
        // topics then stays null, so getSubjectCode returns null.
        if (reportQuestion == null || CollectionUtils.isEmpty(reportQuestion.getTopicList())) {
            showEmptyView("");
            scrollView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            topics = new ArrayList<CommonTopic>();
            topics.addAll(reportQuestion.getTopicList());
            answerSheetView.bindData(topics, StudyUtils.ActivityType.PARSE, homeworkConfigs);

            // The knowledge point list appears only when the improvement has data.
            if (improvement == null || CollectionUtils.isEmpty(improvement.getData())) {
                knowledgePointList.setVisibility(View.GONE);
            } else {
                knowledgePointList.setVisibility(View.VISIBLE);
                knowledgePointList.bind(improvement);
            }

            // Posted so the scroll runs after the newly bound views are in place, returning the
            // report to its top.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });

            String subjectCode = getSubjectCode();
            // Quality resources load only for the student-parent app type, and only when a subject
            // code was found.
            if (!TextUtils.isEmpty(subjectCode) && AppConstants.appType == AppType.STUDENT_PARENT) {
                qualityResource.loadContent(subjectCode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_analysis) {
            startStudy(0);
        } else if (v.getId() == R.id.btn_goon) {
            onGoOnClick();
        }
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View right2Button, View right1Button) {

    }

    private void startStudy(int position) {
        // Configs are attached only when the question has none, so an existing config is kept.
        if (reportQuestion != null && reportQuestion.getConfig() == null) {
            reportQuestion.setConfig(homeworkConfigs);
        }
        BrushingStudyActivity.start(this, reportQuestion, position, BrushingStudyActivity.MODE_PARSE);
    }

    private void onGoOnClick() {
        // 科目统计
        String code = getSubjectCode();
        // The code comes from topics set in bindReport, so with an empty report nothing is
        // recorded.
        if (!TextUtils.isEmpty(code)) {
            OperateRecord.reportStudySubject1007(code);
        }

        // && binds tighter than ||, so the toast shows when practiceQuestion is null or when both
        // its topic list and retest list are empty. For example, an empty topic list with a
        // non-empty retest list skips the toast; hasPractisableTopic then returns false and the
        // payment dialog appears.
        if (practiceQuestion == null || CollectionUtils.isEmpty(practiceQuestion.getTopicList())
                && CollectionUtils.isEmpty(practiceQuestion.getTopicRetestList())) {
            CustomToast.showToast(this, "没有更多试题了", 3000);
        } else {
            if (!hasPractisableTopic()) {
                showPaymentGuidance();
            } else {
                BrushingStudyActivity.start(this, practiceQuestion, 0, BrushingStudyActivity.MODE_REVIEW);
                // Cleared after the hand-off, so go-on in any other instance shows the
                // no-more-topics toast until start sets it again.
                practiceQuestion = null;
                finish();
            }
        }
    }

    private void showPaymentGuidance() {
        // Built once per activity and reused on later taps.
        if (paymentDialog == null) {
            paymentDialog = new PaymentGuidanceDialog(this).builder("FROM_BRUSHING");
        }
        paymentDialog.show();
    }

    private boolean hasPractisableTopic() {
        // Only the first topic of the main list decides; a null question or empty list counts as
        // not practisable.
        return practiceQuestion != null && !CollectionUtils.isEmpty(practiceQuestion.getTopicList())
                ? practiceQuestion.getTopicList().get(0).isCanPractise()
                : false;
    }

    private String getSubjectCode() {
        // Taken from the first topic's subject; null when topics is null or empty, or when that
        // topic or its subject is null.
        String code = null;
        if (!CollectionUtils.isEmpty(topics)) {
            CommonTopic mCommonTopic = topics.get(0);
            if (mCommonTopic != null) {
                CommonTopic.SubjectBean subject = mCommonTopic.getSubject();
                if (subject != null) {
                    code = subject.getCode();
                }
            }
        }
        return code;
    }

    private void showEmptyView(String hint) {
        if (promptView != null) {
            promptView.showTextWithImage(hint, R.drawable.excepion_empty_message);
        }
    }

    @Override   // 答题卡的题号按钮被点击时回调
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as the topic index to open in PARSE mode.
        startStudy(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests filed under this activity's hashCode string, with a user cancel reason.
        AppEngine.getInstance().getNetworkManager().cancelRequest(hashCode() + "", false, CancelReason.CANCEL_REASON_USER);
    }
}

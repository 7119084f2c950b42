/*
 * Shows the result report of a chapter check: a score header, status info and an answer sheet,
 * with buttons to open the answer analysis or to continue answering. The report data sits in two
 * static fields. launchWithAnswer fills them before starting the activity, while launch clears
 * them so that onCreate fetches the report from the server instead. loadReport decides between
 * showing, fetching and the error state. A fetch parses the response back into the same static
 * fields and then calls loadReport(false), which ends in either the report or the error prompt, so
 * a failed parse never triggers another request by itself. The answer-sheet item clicks and the
 * analysis button both hand the question data to ChapterCheckStudyActivity.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;

import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningcenter.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.BookPracticeReportHeadView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.BookPracticeReportStatusInfoView;
import com.iflytek.elpmobile.study.common.study.common.StudyDataParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.CommonAnswerSheetView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChapterCheckReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button analysisButton;//解析
    private Button continueButton;//继续作答
    private CommonAnswerSheetView answerSheetView;
    private ExceptionalSituationPromptView promptView;
    private ArrayList<CommonTopic> topics;
    /**
     * Static so that the launchers can hand data to the new instance without putting it into the
     * Intent. It stays set across instances until a launcher or a fetch replaces it.
     */
    private static CommonTopicPackageQuestion topicPackageQuestion;
    private HeadView headView;
    private String periodPackageId;
    private String topicPackageCode;
    private String bookCode;
    private String sectionCode;
    private String subjectCode;
    private int periodPackageType;
    private int practiceType;
    private ScrollView scrollView;
    private BookPracticeReportHeadView reportHeadView;
    private BookPracticeReportStatusInfoView statusInfoView;
    /**
     * Question configs that go with topicPackageQuestion. They are parsed from the same response
     * and attached to the question before the analysis opens.
     */
    private static HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    private static final String KEY_PERIOD_PACKAGE_ID = "key_period_package_id";
    private static final String KEY_SECTION_CODE = "key_section_code";
    private static final String KEY_BOOK_CODE = "key_book_code";
    private static final String KEY_PRACTICE_TYPE = "key_practice_type";
    private static final String KEY_TOPIC_PACKAGE_CODE = "key_topic_package_code";
    private static final String KEY_PERIOD_PACKAGE_TYPE = "key_period_package_type";
    private static final String KEY_SUBJECT_CODE = "key_subject_code";

    public static void launchWithAnswer(Context context, String subjectCode, String periodPackageId, String topicPackageCode, String bookCode,
                                        String sectionCode, int periodPackageType, int practiceType,
                                        CommonTopicPackageQuestion topicPackageQuestion, HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        // Nothing is started when the question has no answer record, because showReport reads the
        // score from that record.
        if (topicPackageQuestion != null && topicPackageQuestion.getAnswerRecordInfo() != null) {
            ChapterCheckReportActivity.topicPackageQuestion = topicPackageQuestion;
            ChapterCheckReportActivity.homeworkConfigs = homeworkConfigs;
            Intent intent = new Intent(context, ChapterCheckReportActivity.class);
            intent.putExtra(KEY_PERIOD_PACKAGE_ID, periodPackageId);
            intent.putExtra(KEY_PRACTICE_TYPE, practiceType);
            intent.putExtra(KEY_BOOK_CODE, bookCode);
            intent.putExtra(KEY_SECTION_CODE, sectionCode);
            intent.putExtra(KEY_TOPIC_PACKAGE_CODE, topicPackageCode);
            intent.putExtra(KEY_PERIOD_PACKAGE_TYPE, periodPackageType);
            intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
            context.startActivity(intent);
        }
    }

    public static void launch(Context context, String subjectCode, String periodPackageId, String topicPackageCode, String bookCode,
                              String sectionCode, int periodPackageType, int practiceType) {
        // Both statics are cleared so that loadReport(true) cannot show data left over from an
        // earlier report and goes to fetchReport instead.
        ChapterCheckReportActivity.topicPackageQuestion = null;
        ChapterCheckReportActivity.homeworkConfigs = null;
        Intent intent = new Intent(context, ChapterCheckReportActivity.class);
        intent.putExtra(KEY_PERIOD_PACKAGE_ID, periodPackageId);
        intent.putExtra(KEY_PRACTICE_TYPE, practiceType);
        intent.putExtra(KEY_BOOK_CODE, bookCode);
        intent.putExtra(KEY_SECTION_CODE, sectionCode);
        intent.putExtra(KEY_TOPIC_PACKAGE_CODE, topicPackageCode);
        intent.putExtra(KEY_PERIOD_PACKAGE_TYPE, periodPackageType);
        intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_practice_check_report);
        // Order matters here: the extras supply the codes that fetchReport sends, and bindViews
        // must run before loadReport, which touches the views.
        loadIntentExtras();
        bindViews();
        loadReport(true);
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            periodPackageId = intent.getStringExtra(KEY_PERIOD_PACKAGE_ID);
            bookCode = intent.getStringExtra(KEY_BOOK_CODE);
            sectionCode = intent.getStringExtra(KEY_SECTION_CODE);
            practiceType = intent.getIntExtra(KEY_PRACTICE_TYPE, 0);
            topicPackageCode = intent.getStringExtra(KEY_TOPIC_PACKAGE_CODE);
            periodPackageType = intent.getIntExtra(KEY_PERIOD_PACKAGE_TYPE, 0);
            subjectCode = intent.getStringExtra(KEY_SUBJECT_CODE);
        }
    }

    private void bindViews() {
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        answerSheetView = (CommonAnswerSheetView) findViewById(R.id.answer_sheet_view);
        analysisButton = (Button) findViewById(R.id.btn_analysis);
        continueButton = (Button) findViewById(R.id.btn_continux_answer);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        headView = (HeadView) findViewById(R.id.report_headview);
        reportHeadView = (BookPracticeReportHeadView) findViewById(R.id.report_head_base_info);
        statusInfoView = (BookPracticeReportStatusInfoView) findViewById(R.id.report_status_info);
        analysisButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        promptView.setPromptEnabled(true);
        answerSheetView.setItemClickListener(this);
        findViewById(R.id.head_left_img).setOnClickListener(this);
    }

    /**
     * With isFirstLoad set to true, missing data leads to one fetch. With false (after a fetch),
     * it leads straight to the error state, which prevents a request loop. For example, launch()
     * leads to fetch, then to a parse with an empty topic list, then to loadReport(false), which
     * shows the error prompt whose reload button can fetch again.
     */
    private void loadReport(boolean isFirstLoad) {
        if (topicPackageQuestion != null && !CollectionUtils.isEmpty(topicPackageQuestion.getTopicList())) {
            showReport(isFirstLoad);
        } else if (isFirstLoad) {
            fetchReport();
        } else {
            showErrorPrompt("数据异常");
            setHeadTitle();
            findViewById(R.id.bottom_prompt).setVisibility(View.GONE);
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        }
    }

    private void showReport(boolean isFirstLoad) {
        // The source value is 1 when the data arrived through launchWithAnswer and 2 when it was
        // fetched here.
        int from = isFirstLoad ? 1 : 2;
        OperateRecord.reportContentTestScore(subjectCode,practiceType,from, topicPackageQuestion.getAnswerRecordInfo().getMyscore());
        // The answer sheet gets its own list, filled from the question's topics.
        topics = new ArrayList<>();
        topics.addAll(topicPackageQuestion.getTopicList());
        answerSheetView.setData(topics, StudyUtils.ActivityType.PARSE, homeworkConfigs);
        setHeadTitle();
        findViewById(R.id.answer_sheet_title).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_prompt).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.line).setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        promptView.hidePrompt();
        reportHeadView.fillView(topicPackageQuestion);
        statusInfoView.fillView(topicPackageQuestion);
    }

    private void fetchReport() {
        mLoadingDialog.showLoading("加载中");
        // The answers argument is null, which makes this a plain result query.
        // ChapterCheckStudyActivity calls the same request with the answers JSON to submit.
        PaperEngine.getInstance().getRequestManager().requestChapterCheckResult(this, periodPackageId, topicPackageCode,
                bookCode, sectionCode, null, periodPackageType,
                new HttpCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        mLoadingDialog.hideLoading();
                        onReportLoaded(obj);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        mLoadingDialog.hideLoading();
                        // No toast appears for an empty message or for a request cancelled with
                        // the user reason, such as the cancel in onDestroy. The error prompt below
                        // is shown either way.
                        if (!TextUtils.isEmpty(message) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                            CustomToast.showToast(ChapterCheckReportActivity.this, message, 0);
                        }
                        showErrorPrompt("数据异常");
                        setHeadTitle();
                        findViewById(R.id.bottom_prompt).setVisibility(View.GONE);
                        findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Configs are parsed first because parseResultQuestion takes them. A null response leaves both
     * statics as they were, so loadReport(false) shows the error unless earlier data is still
     * present.
     */
    private void onReportLoaded(Object obj) {
        if (obj != null) {
            homeworkConfigs = StudyDataParser.parseConfigs(obj.toString());
            topicPackageQuestion = StudyDataParser.parseResultQuestion(obj.toString(),homeworkConfigs);
        }
        loadReport(false);
    }

    private void setHeadTitle() {
        headView.setCenterTitle("检测报告");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_analysis) {
            // The analysis button always starts at the first topic. A tapped answer-sheet item
            // passes its own position instead.
            openAnalysis(0);
        } else if (v.getId() == R.id.btn_continux_answer) {
            openContinueStudy();
        }
    }

    /**
     * Starts the study activity from the codes alone, with no question data, so the study screen
     * loads and answers the topics anew.
     */
    private void openContinueStudy() {
        OperateRecord.reportContentTestClose(subjectCode);
        ChapterCheckStudyActivity.launch(this, subjectCode, periodPackageId, topicPackageCode, bookCode, sectionCode, periodPackageType, practiceType);
    }

    /**
     * Nothing happens until both the question and its configs exist. The configs are attached to
     * the question because the study activity's parse mode reads questionPackage.getConfig() and
     * shows an error without it.
     */
    private void openAnalysis(int topicIndex) {
        if (topicPackageQuestion != null && homeworkConfigs != null) {
            topicPackageQuestion.setConfig(homeworkConfigs);
            OperateRecord.reportContentTestOpen(subjectCode);
            ChapterCheckStudyActivity.launchWithQuestion(this, topicPackageQuestion,topicIndex);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void showErrorPrompt(String errorDesc) {
        // promptView is null only if this runs before bindViews.
        if (promptView != null) {
            promptView.showPrompt(errorDesc,
                    R.drawable.excepion_empty_message,
                    getString(R.string.exception_btn_text_reload),
                    new ExceptionalSituationPromptView.OnPromptClickListener() {
                        @Override
                        public void promptClick() {
                            // Reload goes straight to fetchReport, ignoring any data already in
                            // the statics.
                            fetchReport();
                        }
                    });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openAnalysis(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Outstanding requests are cancelled by the string form of this activity's hash code,
        // using the user-cancel reason, which the failure callbacks filter out of their toasts.
        PaperEngine.getInstance().getRequestManager().cancelRequest(hashCode() + "", false, CancelReason.CANCEL_REASON_USER);
    }
}

/*
 * Runs the chapter-check questions in one of two modes, both handled through the shared study base
 * activity. In study mode, launched with book, section and package codes, it requests the topics,
 * parses configs and questions, and lays them out for answering. Submitted answers go to the
 * server as JSON. On success it closes any open report, starts a new ChapterCheckReportActivity
 * with the parsed result, and notifies BookExerciseActivity. In parse mode, launched with a
 * serialized question package and a topic index and without a section code, it shows the analysis
 * of that package starting at the given topic. The mode, which initIntentData sets, decides what
 * onPrepareContent loads and how the back key behaves.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.app.zxcorelib.widget.DialogFactory;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.BaseStudyWithParseActivity;
import com.iflytek.elpmobile.paper.ui.learningcenter.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.study.common.study.common.StudyDataParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.QuestionSerializer;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.BottomButtonLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 单元检查
 */

public class ChapterCheckStudyActivity extends BaseStudyWithParseActivity {

    private String periodPackageId;
    private String topicPackageCode;
    private String bookCode;
    private String sectionCode;
    private String subjectCode;
    private int periodPackageType;
    private int practiceType;
    /**
     * Extra key for the topic to open first in parse mode. ChapterCheckReportActivity passes 0
     * from its analysis button and the tapped position from the answer sheet.
     */
    public static String TOPIC_INDEX_KEY = "key_topic_index";

    private static final String KEY_PERIOD_PACKAGE_ID = "key_period_package_id";
    private static final String KEY_BOOK_CODE = "key_book_code";
    private static final String KEY_SECTION_CODE = "key_section_code";
    private static final String KEY_TOPIC_PACKAGE_CODE = "key_topic_package_code";
    private static final String KEY_PRACTICE_TYPE = "key_practice_type";
    private static final String KEY_PERIOD_PACKAGE_TYPE = "key_period_package_type";
    private static final String KEY_SUBJECT_CODE = "key_subject_code";

    /**
     * Launch check study activity.
     *
     * @param context   the context
     * @param bookCode  the book code
     * @param sectionCode the section code
     */
    public static void launch(Context context, String subjectCode, String periodPackageId, String topicPackageCode, String bookCode,
                              String sectionCode, int periodPackageType, int practiceType) {
        if (context != null) {
            Intent intent = new Intent(context, ChapterCheckStudyActivity.class);
            intent.putExtra(KEY_PERIOD_PACKAGE_ID, periodPackageId);
            intent.putExtra(KEY_PRACTICE_TYPE, practiceType);
            intent.putExtra(KEY_PERIOD_PACKAGE_TYPE, periodPackageType);
            intent.putExtra(KEY_BOOK_CODE, bookCode);
            intent.putExtra(KEY_SECTION_CODE, sectionCode);
            intent.putExtra(KEY_TOPIC_PACKAGE_CODE, topicPackageCode);
            intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
            context.startActivity(intent);
        }
    }


    /**
     * Launch check study activity.
     *
     * @param context           the context
     * @param topicPackageQuestion the question
     * @param topicIndex        the topic index
     */
    public static void launchWithQuestion(Context context, CommonTopicPackageQuestion topicPackageQuestion, int topicIndex) {
        // The question goes into the Intent in serialized form and no section code is added, and
        // that absence is what initIntentData uses to choose parse mode.
        if (topicPackageQuestion != null) {
            Intent intent = new Intent(context, ChapterCheckStudyActivity.class);
            intent.putExtra("KEY_QUESTION_DATA", QuestionSerializer.serialize(context, topicPackageQuestion));
            intent.putExtra(TOPIC_INDEX_KEY, topicIndex);
            context.startActivity(intent);
        }
    }


    @Override
    protected void initIntentData() {
        super.initIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            periodPackageId = intent.getStringExtra(KEY_PERIOD_PACKAGE_ID);
            bookCode = intent.getStringExtra(KEY_BOOK_CODE);
            sectionCode = intent.getStringExtra(KEY_SECTION_CODE);
            topicPackageCode = intent.getStringExtra(KEY_TOPIC_PACKAGE_CODE);
            practiceType = intent.getIntExtra(KEY_PRACTICE_TYPE, 0);
            periodPackageType = intent.getIntExtra(KEY_PERIOD_PACKAGE_TYPE, 0);
            subjectCode = intent.getStringExtra(KEY_SUBJECT_CODE);

            feedbackEnabled = true;

            // An empty section code marks parse mode. That mode relies on questionPackage being
            // non-null and carrying a config once the base initIntentData has run, since the
            // config map comes from it. If either is missing, the error view is shown and no mode
            // is set here.
            if (TextUtils.isEmpty(sectionCode)) {
                if (questionPackage != null && questionPackage.getConfig() != null) {
                    // The index defaults to 0, meaning the first topic, when the extra is absent.
                    currentIndex = intent.getIntExtra(TOPIC_INDEX_KEY, 0);
                    configMap = questionPackage.getConfig();
                    activityType = StudyUtils.ActivityType.PARSE;
                } else {
                    showErrorView("数据异常");
                }
            }
        }
    }

    @Override
    protected void setupLayout() {
        // The wrap-button style is set before the base layout setup runs. Both the parse path and
        // a completed topics fetch come through here.
        setBottomButtonStyle(BottomButtonLayout.Style.WRAP_BUTTON);
        super.setupLayout();
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
    }

    @Override
    public void onPrepareContent() {
        // Parse mode already holds its data and only checks that there are topics. Study mode
        // still has to fetch the data.
        if (activityType == StudyUtils.ActivityType.PARSE) {
            if (questionPackage != null && !CollectionUtils.isEmpty(questionPackage.getTopicList())) {
                setupLayout();
            } else {
                showErrorView("数据异常");
            }
        } else if (activityType == StudyUtils.ActivityType.STUDY) {
            showParseTitle();
        }
    }

    private void showParseTitle() {
        // Without a period package id no request is made, and the loading view never shows.
        if (!TextUtils.isEmpty(periodPackageId)) {
            showLoadingView();
            recordPageStart();
        }
    }

    private void recordPageStart() {
        PaperEngine.getInstance().getRequestManager().requestChapterCheckTopics(this, bookCode, sectionCode, periodPackageId,
                topicPackageCode, periodPackageType, new HttpCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            hideLoadingView();
                            // Configs are parsed first, and a null result stops the process before
                            // the questions are parsed, because parseQuestion takes that map. Any
                            // exception during parsing or layout ends up in the generic error
                            // view.
                            configMap = StudyDataParser.parseConfigs(obj.toString());
                            if (configMap == null) {
                                showErrorView("配置信息错误");
                            } else {
                                questionPackage = StudyDataParser.parseQuestion(obj.toString(),configMap);
                                showParseViews();
                            }
                        } catch (Exception e) {
                            showErrorView("数据异常");
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        // The error view always appears, with the server message or the default
                        // network string. The toast is added only when there is a message and the
                        // request was not cancelled by the user.
                        if (!TextUtils.isEmpty(message)) {
                            showNetworkErrorView(message);
                        } else {
                            showNetworkErrorView(getString(R.string.exception_network_error));
                        }
                        if (!TextUtils.isEmpty(message) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                            CustomToast.showToast(ChapterCheckStudyActivity.this, message, 2000);
                        }
                    }
                });
    }

    private void showParseViews() {
        if (questionPackage != null && !CollectionUtils.isEmpty(questionPackage.getTopicList())) {
            setupLayout();
        } else {
            showErrorView("数据异常");
        }
    }

    @Override
    public void onShowParse() {
        super.onShowParse();
        if (activityType == StudyUtils.ActivityType.STUDY) {
        }
    }

    @Override
    public void onBackPressed() {
        handleBack(1);
    }

    @Override
    public void handleBack(int from) {
        // Parse mode closes at once. In study mode with loaded topics, the back key (from 1) asks
        // for confirmation and records the exit before finishing. Any other from value collects
        // the answers through collectAnswers(0) instead. Study mode without data simply finishes.
        if (activityType == StudyUtils.ActivityType.PARSE) {
            finish();
        } else {
            if (questionPackage != null && !CollectionUtils.isEmpty(topicList)) {
                if (from == 1) {
                    // The loading dialog is hidden so the confirmation dialog is not shown
                    // underneath it.
                    mLoadingDialog.hideLoading();
                    DialogFactory.showConfirmDialog(context,
                            "温馨提示","取消","确定",
                            "是否确定退出检测?",
                            null, new DialogFactory.Command() {
                                @Override
                                public void commandHandler() {
                                    OperateRecord.reportContentTestSubject(subjectCode);
                                    finish();
                                }
                            }
                    );
                } else {
                    collectAnswers(0);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onAnswerChanged() {

    }


    /**
     * Tells BookExerciseActivity about a finished submission through the activity manager, using
     * message code 20004.
     */
    private void notifyExerciseUpdate() {
        Message message = Message.obtain();
        message.what = 20004;
        PaperEngine.getInstance().getActivityManager().sendMessage(BookExerciseActivity.class, message);
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public String getPageId() {
        return "t37BookPeriodPractice";
    }

    @Override
    protected void submitAnswers(List<AnswerInfo> list) {
        // An empty or null answer list sends nothing.
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            final String answerInfos = gson.toJson(list);
            mLoadingDialog.showProgress("正在提交答案");
            PaperEngine.getInstance().getRequestManager().requestChapterCheckResult(this,
                    periodPackageId,
                    topicPackageCode,
                    bookCode,
                    sectionCode,
                    answerInfos,
                    periodPackageType,
                    new HttpCallbacks.ResponseListener() {
                        @Override
                        public void onSuccess(final Object obj) {
                            mLoadingDialog.hideLoading();
                            // The result is handled before finish() so that the report activity is
                            // launched from this still-live context.
                            onSubmitResult(obj);
                            finish();
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            // A failed submit keeps this screen open with the answers in place, so
                            // the user can submit again.
                            mLoadingDialog.hideLoading();
                            if (!TextUtils.isEmpty(message)
                                    && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                                CustomToast.showToast(ChapterCheckStudyActivity.this,
                                        message, 0);
                            }
                        }
                    });
        }
    }

    private void onSubmitResult(Object obj) {
        if(obj != null){
            // The configs from the topics fetch are reused to parse the submit response.
            HashMap<String, CommonHomeworkConfig> testHomeworkConfigs = configMap;
            CommonTopicPackageQuestion testTopic = StudyDataParser.parseResultQuestion(obj.toString(),testHomeworkConfigs);
            notifyExerciseUpdate();
            // 作业提交成功后关掉上一个检测报告
            PaperEngine.getInstance().getActivityManager().finishActivity(ChapterCheckReportActivity.class);
            // launchWithAnswer starts the report only if the parsed result has an answer record.
            // Otherwise this screen still finishes with no report opened.
            ChapterCheckReportActivity.launchWithAnswer(this, subjectCode, periodPackageId,
                    topicPackageCode, bookCode, sectionCode,periodPackageType,practiceType,testTopic,testHomeworkConfigs);
            // Clears a flag from the base class, right after the report activity is started.
            mNeedFinishFinishAnim = false;
        }
    }
}

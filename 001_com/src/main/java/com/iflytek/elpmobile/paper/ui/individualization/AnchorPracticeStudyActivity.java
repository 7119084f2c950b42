/*
 * Runs an anchor practice screen in one of two modes chosen from the launch intent. Without a
 * study plan, a cached question package that has a config opens in parse mode at a given topic
 * index. With a study plan, its subject, exam and paper codes plus the anchor id are kept for
 * study mode, where loadContent requests the anchor's questions and parses a config map before the
 * questions. loadContent relies on the mode and fields that loadIntentData has set. saveAnswers
 * submits the answers, adds one to the anchor's practice count, notifies StudyPlanDetailActivity,
 * opens AnchorPractceReportActivity with the parsed records and then closes this screen.
 */
package com.iflytek.elpmobile.paper.ui.individualization;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.NewZXBStudyActivity;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanDetailInfo.AnchorInfo;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.QuestionCache;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;
import java.util.List;

public class AnchorPracticeStudyActivity extends NewZXBStudyActivity {

    /**
     * The same key strings as the report screen, so an AnchorInfo or id passed between the two
     * screens is read under one name.
     */
    public static String STUDY_PLAN_EXTRA_KEY = "key_study_plan_value";
    public static String ANCHOR_EXTRA_KEY = "key_anchor_value";
    public static String TOPIC_INDEX_EXTRA_KEY = "key_topic_index";
    public static String ANCHOR_ID_EXTRA_KEY = "KEY_ANCHOR_ID";


    private AnchorInfo anchorInfo;
    private StudyPlanInfo studyPlan;
    private String anchorId;
    private String subjectCode;
    private String examId;
    /**
     * Copied from the study plan in loadIntentData and sent with both the question request and the
     * answer submission.
     */
    private String paperId2;

    /**
     * 根据anchor跳转作业
     */
    public static void startWithAnchorId(Context context, String anchorId, StudyPlanInfo studyPlan) {
        // Nothing starts without a study plan, since the id alone cannot drive the question
        // request.
        if (studyPlan != null) {
            Intent intent = new Intent(context, AnchorPracticeStudyActivity.class);
            intent.putExtra(ANCHOR_ID_EXTRA_KEY, anchorId);
            intent.putExtra(STUDY_PLAN_EXTRA_KEY, studyPlan);
            context.startActivity(intent);
        }
    }


    /**
     * 根据anchor跳转作业
     */
    public static void startWithAnchor(Context context, AnchorInfo anchor, StudyPlanInfo studyPlan) {
        // Starts only when an AnchorInfo is given; the study plan may still be null here, and then
        // loadIntentData takes the no-plan branch.
        if (anchor != null) {
            Intent intent = new Intent(context, AnchorPracticeStudyActivity.class);
            intent.putExtra(ANCHOR_EXTRA_KEY, anchor);
            intent.putExtra(STUDY_PLAN_EXTRA_KEY, studyPlan);
            context.startActivity(intent);
        }
    }

    /**
     * 根据作业数据，跳转学习界面，进行作业的解析
     */
    public static void startWithQuestion(Context context, CommonTopicPackageQuestion questionInfo, int index) {
        if (questionInfo != null) {
            Intent intent = new Intent(context, AnchorPracticeStudyActivity.class);
            // The intent carries the value QuestionCache.saveQuestion returns under
            // KEY_QUESTION_DATA, not the package itself; no study plan is added, which sends
            // loadIntentData into the parse branch.
            intent.putExtra("KEY_QUESTION_DATA", QuestionCache.saveQuestion(context, questionInfo));
            intent.putExtra(TOPIC_INDEX_EXTRA_KEY, index);
            context.startActivity(intent);
        }

    }

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            anchorInfo = (AnchorInfo) getIntent().getSerializableExtra(ANCHOR_EXTRA_KEY);
            studyPlan = (StudyPlanInfo) getIntent().getSerializableExtra(STUDY_PLAN_EXTRA_KEY);
            // The id is always taken from AnchorInfo when one exists, so the request and submit
            // calls need only anchorId.
            if (anchorInfo != null) {
                anchorId = anchorInfo.getId();
            } else {
                anchorId = getIntent().getStringExtra(ANCHOR_ID_EXTRA_KEY);
            }
            // No study plan means a review of cached questions: for example
            // startWithQuestion(context, pkg, 3) with a config on pkg gives currentIndex 3 and
            // PARSE mode; a package without a config shows the empty prompt.
            if (studyPlan == null) {
                if (questionPackage != null && questionPackage.getConfig() != null) {
                    currentIndex = intent.getIntExtra(TOPIC_INDEX_EXTRA_KEY, 0);
                    configMap = questionPackage.getConfig();
                    activityType = StudyUtils.ActivityType.PARSE;
                } else {
                    showEmptyPrompt("数据异常");
                }

            } else {
                subjectCode = studyPlan.getSubjectCode();
                examId = studyPlan.getExamId();
                paperId2 = studyPlan.getPaperId();
            }
        }

    }


    @Override
    public void loadContent() {
        // Parse mode shows the cached questions right away, study mode first fetches them; any
        // other mode loads nothing here.
        if (activityType == StudyUtils.ActivityType.PARSE) {
            if (questionPackage == null || CollectionUtils.isEmpty(questionPackage.getTopicList())) {
                showEmptyPrompt("数据异常");
            } else {
                initTopicData();
            }
        } else if (activityType == StudyUtils.ActivityType.STUDY) {
            checkRetestStart();
        }
    }

    @Override
    public void onExtraAction() {

    }

    /**
     * 绑定数据数据，布局
     */
    private void bindViews() {
        // Reached after the network questions are parsed; unlike the report screen, only the main
        // topic list is checked, so an empty topic list shows the empty prompt.
        if (questionPackage == null || CollectionUtils.isEmpty(questionPackage.getTopicList())) {
            showEmptyPrompt("数据异常");
        } else {
            initTopicData();
        }

    }

    @Override
    public String getPaperId() {
        // Null when opened through startWithQuestion, which passes no study plan.
        if (studyPlan != null) {
            return studyPlan.getPaperId();
        }
        return null;
    }

    @Override
    public String getBuriedPointKey() {
        return "t19AnchorExercise";
    }


    /**
     * 显示加载并请求锚点练习题目
     */
    private void checkRetestStart() {
        // Without a study plan no request is sent and no loading state is shown.
        if (studyPlan != null) {
            showLoading();
            findFirstUnsubmittedIndex();
        }
    }

    /**
     * 请求锚点练习题目数据
     */
    private void findFirstUnsubmittedIndex() {
        // The config map is parsed first because parseQuestion needs it; a null config stops with
        // a config error prompt. Any exception, including a null response hitting toString, ends
        // in the data error prompt.
        AppEngine.getInstance().getNetworkManager().requestAnchorQuestions(
                this, subjectCode, examId, paperId2, anchorId,
                new NetworkCallbacks.SuccessListener() {

                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            hidePrompt();
                            configMap = TopicPackageQuestionParser.parseCustomTagConfig(obj.toString());
                            if (configMap == null) {
                                showEmptyPrompt("配置信息错误");
                            } else {
                                questionPackage = TopicPackageQuestionParser.parseQuestion(obj.toString(), configMap);
                                bindViews();
                            }
                        } catch (Exception e) {
                            showEmptyPrompt("数据异常");
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailed(int errorId, String error) {
                        // A failure always shows the network error prompt; the server message is
                        // added as a toast unless it is empty or the user cancelled.
                        showErrorPrompt(getString(R.string.exception_network_error));
                        if (!TextUtils.isEmpty(error) &&
                                errorId != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                            CustomToast.showToast(AnchorPracticeStudyActivity.this, error, 2000);
                        }
                    }
                });
    }

    @Override
    protected void saveAnswers(List<AnswerInfo> answers) {
 /* 提交答案，成功后进入报告展示页面 */
        if (answers != null && answers.size() > 0) {
            // Reached only with a non-empty list; null or empty answers submit nothing and leave
            // the screen as it is.
            String answerJson = new Gson().toJson(answers);
            mLoadingDialog.show("正在提交答案");
            AppEngine.getInstance().getNetworkManager().submitAnchorAnswers(this, subjectCode, examId, paperId2, anchorId, answerJson,
                    new NetworkCallbacks.SuccessListener() {

                        @Override
                        public void onSuccess(Object obj) {
                            // 通知锚点界面刷新和进入报告页面
                            isRetestMode();
                            // isRetestMode runs first so the AnchorInfo handed to the report
                            // already holds the increased practice count; the study screen then
                            // closes once the report has been started.
                            openReport(obj);
                            mLoadingDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onFailed(int errorId, String error) {
                            mLoadingDialog.dismiss();
                            if (!TextUtils.isEmpty(error) &&
                                    errorId != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                                CustomToast.showToast(AnchorPracticeStudyActivity.this, error, 0);
                            }
                        }
                    });
        }

    }

    /**
     * 打开练习报告
     */
    private void openReport(Object obj) {
        if (obj != null) {
            // The same config map parses the submitted records and goes to the report, which
            // attaches it again when a topic is tapped.
            HashMap<String, CommonHomeworkConfig> configMap = this.configMap;
            CommonTopicPackageQuestion questionInfo = TopicPackageQuestionParser.parseQuestionFromRecords(obj.toString(), configMap);
            if (anchorInfo != null) {
                AnchorPractceReportActivity.startWithAnchor(context, anchorInfo, studyPlan, questionInfo, configMap);
            } else if (!TextUtils.isEmpty(anchorId)) {
                AnchorPractceReportActivity.startWithAnchorId(context, anchorId, studyPlan, questionInfo, configMap);
            }
            mNeedFinishFinishAnim = false;
        }
    }

    /**
     * 练习次数加一，并通知学习计划详情页刷新锚点
     */
    private void isRetestMode() {
        if (anchorInfo != null) {
            // Mutates the AnchorInfo that the report receives, e.g. a count of 2 becomes 3, then
            // sends it as message 4000 to StudyPlanDetailActivity; with only an anchor id no count
            // changes and no message is sent.
            anchorInfo.setPractiseCount(anchorInfo.getPractiseCount() + 1);
            Message msg = Message.obtain();
            msg.what = 4000;
            msg.obj = anchorInfo;
            AppEngine.getInstance().getCoreManager().sendMessage(StudyPlanDetailActivity.class, msg);
        }
    }


}

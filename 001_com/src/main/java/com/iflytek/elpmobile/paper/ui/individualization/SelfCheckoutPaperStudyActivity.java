/*
 * Runs a self-checkout paper in one of two modes. Study mode, launched with a PaperInfo, fetches
 * the paper's questions by id and lets the user answer them. Parse mode, launched from a report
 * topic, receives a question package through QuestionCache and opens it at a given topic index.
 * initIntentData picks parse mode when no paper is present and the package carries configs, and
 * loadContent then branches on the activity type. Submitting posts the answers as JSON, opens
 * SelfCheckoutPaperReportActivity with the questions from the response, tells the detail screen to
 * reload with message 666, and closes this screen.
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
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.QuestionCache;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：个性化推荐－试卷学习界面
 */
public class SelfCheckoutPaperStudyActivity extends NewZXBStudyActivity {

    /**
     * Extra keys read in initIntentData: paperKey selects study mode, and topicIndexKey gives the
     * starting topic in parse mode.
     */
    public static String paperKey = "key_paper_value";
    public static String topicIndexKey = "key_topic_index";

    private PaperInfo paperInfo;

    public static void launch(Context context, PaperInfo paperInfo) {
        if (paperInfo != null) {
            // A null paper starts nothing.
            Intent versatile = new Intent(context, SelfCheckoutPaperStudyActivity.class);
            versatile.putExtra(paperKey, paperInfo);
            context.startActivity(versatile);
        }
    }

    public static void launchWithQuestion(Context context, CommonTopicPackageQuestion topicPackageQuestion, int topicIndex) {
        if (topicPackageQuestion != null) {
            Intent versatile = new Intent(context, SelfCheckoutPaperStudyActivity.class);
            // The package is stored through QuestionCache, and only the value that saveQuestion
            // returns goes into the intent.
            versatile.putExtra("KEY_QUESTION_DATA", QuestionCache.saveQuestion(context, topicPackageQuestion));
            versatile.putExtra(topicIndexKey, topicIndex);
            context.startActivity(versatile);
        }
    }

    @Override
    public void loadContent() {
        // With no activity type, nothing is loaded. Parse mode needs a package with at least one
        // topic, while study mode starts the network load.
        if (activityType != null) {
            if (activityType == StudyUtils.ActivityType.PARSE) {//解析模式
                if (questionPackage != null && !CollectionUtils.isEmpty(questionPackage.getTopicList())) {
                    initTopicData();
                } else {
                    showEmptyPrompt("数据异常");
                }
            } else if (activityType == StudyUtils.ActivityType.STUDY) {//学习模式
                checkRetestStart();
            }
        }
    }

    @Override
    protected void initIntentData() {
        // Runs before the checks below, which read questionPackage.
        super.initIntentData();

        Intent intent = getIntent();
        if (intent != null) {
            paperInfo = (PaperInfo)intent.getSerializableExtra(paperKey);

            // Without a paper, parse mode needs a package that has configs; those configs become
            // configMap, and the topic index defaults to 0 when the extra is missing. With neither
            // a paper nor such a package, the data-error prompt is shown.
            if (paperInfo == null) {
                if (questionPackage != null && questionPackage.getConfig() != null) {
                    currentIndex = intent.getIntExtra(topicIndexKey, 0);
                    configMap = questionPackage.getConfig();
                    activityType = StudyUtils.ActivityType.PARSE;
                } else {
                    showEmptyPrompt("数据异常");
                }
            }
        }
    }

    private void bindViews() {
        // Used by the study path once the questions arrive. A missing or empty topic list shows
        // the data-error prompt.
        if (questionPackage != null && !CollectionUtils.isEmpty(questionPackage.getTopicList())) {
            initTopicData();
        } else {
            showEmptyPrompt("数据异常");
        }
    }

    private void findFirstUnsubmittedIndex() {
        // Fetches the paper's questions by id. Any exception while parsing lands in the catch and
        // shows the data-error prompt.
        AppEngine.getInstance().getNetworkManager().requestSelfCheckoutPaperQuestions(this, paperInfo.getId(), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    hidePrompt();
                    // The config map is parsed first because the question parser needs it. A null
                    // map shows the config-error prompt and leaves questionPackage unchanged.
                    configMap = TopicPackageQuestionParser.parseCustomTagConfig(result.toString());
                    if (configMap == null) {
                        showEmptyPrompt("配置信息错误");
                    } else {
                        questionPackage = TopicPackageQuestionParser.parseQuestion(result.toString(), configMap);
                        bindViews();
                    }
                } catch (Exception e) {
                    showEmptyPrompt("数据异常");
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int errorCode, String reason) {
                // A failure always shows the network error prompt, and a toast with the reason is
                // added unless the user cancelled.
                showErrorPrompt(getString(R.string.exception_network_error));
                if (!TextUtils.isEmpty(reason) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    CustomToast.showToast(SelfCheckoutPaperStudyActivity.this, reason, 0);
                }
            }
        });
    }

    private void checkRetestStart() {
        // Loads only when a paper is present; the loading view stays up until the request
        // finishes.
        if (paperInfo != null) {
            showLoading();
            findFirstUnsubmittedIndex();
        }
    }

    @Override
    protected void saveAnswers(List<AnswerInfo> answerInfos) {
        // A null or empty list submits nothing. Otherwise the answers are sent as one JSON array
        // under the paper id.
        if (answerInfos != null && answerInfos.size() > 0) {
            String resultBuffer = new Gson().toJson(answerInfos);
            mLoadingDialog.show("正在提交答案");
            AppEngine.getInstance().getNetworkManager().submitSelfCheckoutAnswers(this, paperInfo.getId(), resultBuffer, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    // The report is opened before this screen finishes. The dialog closes and the
                    // screen finishes even if the response yields no questions.
                    openReportFromResponse(result);
                    mLoadingDialog.dismiss();
                    onAnswersSubmitted();
                    SelfCheckoutPaperStudyActivity.this.finish();
                }

                @Override
                public void onFailed(int errorCode, String reason) {
                    mLoadingDialog.dismiss();
                    if (!TextUtils.isEmpty(reason) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                        CustomToast.showToast(SelfCheckoutPaperStudyActivity.this, reason, 0);
                    }
                }
            });
        }
    }

    private void openReportFromResponse(Object response) {
        if (response != null) {
            // The response's own config map is preferred, and when it has none the current
            // configMap is passed to the report.
            HashMap<String, CommonHomeworkConfig> map = TopicPackageQuestionParser.parseCustomTagConfig(response.toString());
            if (map == null) {
                map = configMap;
            }
            CommonTopicPackageQuestion question = TopicPackageQuestionParser.parseQuestionFromRecords(response.toString(), configMap);
            // Nothing is launched or sent when no questions can be parsed from the records. When
            // they can, the report receives the questions directly, so it shows them without
            // another request.
            if (question != null) {
                SelfCheckoutPaperReportActivity.launchWithQuestions(this, paperInfo, question, map);
                Message msg = new Message();
                msg.what = 666;
                // Message 666 makes SelfCheckoutPaperDetailActivity reload its paper info.
                AppEngine.getInstance().getCoreManager().sendMessage(SelfCheckoutPaperDetailActivity.class, msg);
                this.mNeedFinishFinishAnim = false;
            }
        }
    }

    private void onAnswersSubmitted() {
    }

    @Override
    public void onStudyFinished() {

    }

    @Override
    public String getPaperId() {
        // Null in parse mode, where the screen was started without a paper.
        return paperInfo != null ? paperInfo.getId() : null;
    }

    @Override
    public String getPageTag() {
        // The same page tag is returned for every paper.
        return "t20SelfTest";
    }
}

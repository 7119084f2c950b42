/*
 * Runs a volume practise session in one of two modes, chosen by which start overload launched it.
 * With a PaperInfo it fetches the paper's topics, lets the user answer and submit, then opens
 * VolumeReportActivity with the stored paper JSON and the server's reply. With a cached question
 * package and an index it only replays topics in parse mode and makes no topic request.
 * loadIntentData picks the mode, onSlotsReset then loads data for it, and saveAnswers ends a paper
 * session.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.NewZXBStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.QuestionCache;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.ArrayList;
import java.util.List;

public class VolumeStudyActivity extends NewZXBStudyActivity {

    public static String paperKey = "KEY_VALUE_PAPER";
    public static String topicIndexKey = "KEY_TOPIC_INDEX";

    /**
     * Source tags read by VolumeReportActivity, where libraryFromValue changes how its go-on
     * button and message 34 behave.
     */
    public static String volumeFromValue = "FORM_VOLUME";
    public static String libraryFromValue = "FORM_LIBRARY";
    private static String fromKey = "KEY_FROM";

    private PaperInfo paperInfo;
    private String fromSource;
    /**
     * Raw topics response, handed to the report as its config source; it stays empty until the
     * topics request succeeds.
     */
    private String paperJson = "";

    public static void start(Context context, PaperInfo paperInfo, String fromSource) {
        if (paperInfo != null) {
            Intent intent = new Intent(context, VolumeStudyActivity.class);
            intent.putExtra(paperKey, paperInfo);
            intent.putExtra(fromKey, fromSource);
            context.startActivity(intent);
        }
    }

    // 这个是从答案解析来的
    public static void start(Context context, CommonTopicPackageQuestion question, int currentIndex) {
        if (question != null) {
            Intent intent = new Intent(context, VolumeStudyActivity.class);
            // The package goes into QuestionCache, and only the value returned by saveQuestion is
            // put in the intent. No paper and no source are added, which selects parse mode.
            intent.putExtra("KEY_QUESTION_DATA", QuestionCache.saveQuestion(context, question));
            intent.putExtra(topicIndexKey, currentIndex);
            context.startActivity(intent);
        }
    }

    @Override
    protected void loadIntentData() {
        super.loadIntentData();

        Intent intent = getIntent();
        if(intent != null) {
            paperInfo = (PaperInfo)intent.getSerializableExtra(paperKey);

            // No paper means the review path. questionPackage is checked only after
            // super.loadIntentData() has run, and a package with a config switches to PARSE at the
            // given index, defaulting to 0.
            if(paperInfo == null) {
                if(questionPackage != null && questionPackage.getConfig() != null) {
                    currentIndex = getIntent().getIntExtra(topicIndexKey, 0);
                    configMap = questionPackage.getConfig();
                    activityType = StudyUtils.ActivityType.PARSE;
                } else {
                    showEmptyPrompt("数据异常");
                }
            }

            // Null on the review path, since that start overload sets no source.
            fromSource = intent.getStringExtra(fromKey);
        }
    }

    @Override
    public void onSlotsReady() {
    }

    @Override
    public void onSlotsReset() {

        // 如果是从答案解析里过来的，那么不用请求，paperInfo == null, questionPackage已经有数据
        if(paperInfo == null) {
            // The review path needs a non-empty topic list and never sends the topics request.
            if(questionPackage == null || CollectionUtils.isEmpty(questionPackage.getTopicList())) {
                showEmptyPrompt("数据异常");
                return;
            }
            initTopicData();
            return;
        }

        bindViews();
    }

    private void bindViews() {
        showLoading();

        findFirstUnsubmittedIndex();
    }

    // 请求试卷题目并解析
    private void findFirstUnsubmittedIndex() {
        AppEngine.getInstance().getNetworkManager().requestPaperTopics(this,
                paperInfo.getId(),
                paperInfo.getTopicSetId(),
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            hidePrompt();

                            // Config and questions are both parsed from the same response, config
                            // first because parseQuestion takes it.
                            paperJson = result.toString();
                            configMap = TopicPackageQuestionParser.parseCustomTagConfig(result.toString());
                            questionPackage = TopicPackageQuestionParser.parseQuestion(result.toString(),configMap);

                            // Empty only when both the topic and the retest lists are empty.
                            if (questionPackage == null || (CollectionUtils.isEmpty(questionPackage.getTopicList()) && CollectionUtils.isEmpty(questionPackage.getTopicRetestList()))) {
                                showEmptyPrompt("数据异常");
                                return;
                            }

                            // 返回的数据已经解析好直接初始化
                            initTopicData();
                        } catch(Exception e) {
                            // A parsing exception ends in the same empty prompt as missing data.
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            showEmptyPrompt("数据异常");
                        }
                    }

                    @Override
                    public void onFailed(int reasonCode, String desc) {
                        showErrorPrompt(desc);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity's hash code, marked as a user cancel.
        AppEngine.getInstance().getNetworkManager().cancelRequest("" + hashCode(), false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * 覆盖保存答案方法，并跳转到VolumeReportActivity
     */
    @Override
    protected void saveAnswers(List<AnswerInfo> submitList) {

        // Review sessions have no paper, so nothing is submitted.
        if (paperInfo == null) return;

        // A null or empty list is sent as "[]"; e.g. two answers become a two-element JSON array.
        String answerJson = new Gson().toJson(submitList == null || submitList.size() <= 0 ? new ArrayList<AnswerInfo>() : submitList);

        mLoadingDialog.show("正在提交答案");
        AppEngine.getInstance().getNetworkManager().submitPaperAnswers(this,
                paperInfo.getId(), paperInfo.getTopicSetId(), answerJson,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.dismiss();
                        mNeedFinishFinishAnim = false;
                        Message message = new Message();
                        // Message 555 is sent to NewSecretPaperActivity before the report opens; a
                        // reply that is not a String becomes an empty report string.
                        message.what = 555;
                        ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, message);
                        VolumeReportActivity.start(context, fromSource, paperInfo, paperJson, result == null || !(result instanceof String) ? "" : result.toString());
                        finish();
                    }

                    @Override
                    public void onFailed(int reasonCode, String desc) {
                        mLoadingDialog.dismiss();
                        CustomToast.showToast(context, desc, 0);
                    }
                });
    }


    /* Slot */
    @Override
    public String getSlotTitle() {
        // Review sessions have no paper and return null.
        return paperInfo != null ? paperInfo.getId() : null;
    }
    @Override
    public String getSlotTag() {
        return "t17SecretPaper";
    }
}

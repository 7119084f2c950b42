/*
 * Consolidation practice screen with two entry points. startBySubject passes subject, knowledge
 * and card ids, and onSlotsReset then fetches the questions over the network. startWithQuestion
 * caches a question package and a topic index, and loadIntentData switches the screen to PARSE
 * mode so that package can be reviewed. Fetched data is parsed first into a config map and then
 * into the question package using that map. saveAnswers submits the answers as JSON; on success
 * the response becomes a report opened in BookConsolidationReportActivity, and this screen
 * finishes.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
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
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.QuestionCache;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;
import java.util.List;

public class BookConsolidationStudyActivity extends NewZXBStudyActivity {

    /**
     * Topic position to open in PARSE mode; when it is missing, 0 is used.
     */
    public static String topicIndexKey = "KEY_TOPIC_INDEX";

    private String subjectId;
    private static String subjectIdKey ="KEY_VALUE_SUBJECT_ID";


    private String knowledgeId;
    private static String knowledgeIdKey = "KEY_VALUE_KNOWLEDGE_ID";

    private String knowledgeCardId;
    private static String knowledgeCardIdKey ="KEY_VALUE_KNOWLEDGE_CARD_ID";

    public static void startBySubject(Context context, final String subjectId, final String knowledgeId, final String knowledgeCardId) {
        // An empty subject id starts nothing, since this path cannot fetch questions without it.
        if(!TextUtils.isEmpty(subjectId)) {
            Intent intent = new Intent(context, BookConsolidationStudyActivity.class);
            intent.putExtra(subjectIdKey, subjectId);
            intent.putExtra(knowledgeIdKey, knowledgeId);
            intent.putExtra(knowledgeCardIdKey, knowledgeCardId);
            context.startActivity(intent);
        }
    }

    public static void startWithQuestion(Context context, final CommonTopicPackageQuestion question, int position) {
        if (question != null) {
            Intent intent = new Intent(context, BookConsolidationStudyActivity.class);
            // 缓存引用数据
            intent.putExtra("KEY_QUESTION_DATA", QuestionCache.saveQuestion(context, question));
            intent.putExtra(topicIndexKey, position);
            context.startActivity(intent);
        }
    }

    @Override
    protected void loadIntentData() {
        // The superclass reads its intent data first; the checks below depend on questionPackage.
        super.loadIntentData();
        Intent intent = getIntent();
        if(intent!=null){
            knowledgeCardId = intent.getStringExtra(knowledgeCardIdKey);
            knowledgeId = intent.getStringExtra(knowledgeIdKey);
            subjectId = intent.getStringExtra(subjectIdKey);
            // An empty subject id marks the startWithQuestion path. A package with a config
            // switches the screen to PARSE at the passed index; without one, only an empty prompt
            // is shown.
            if(TextUtils.isEmpty(subjectId)){
                if (questionPackage != null&&questionPackage.getConfig()!=null){
                    currentIndex = getIntent().getIntExtra(topicIndexKey, 0);
                    configMap = questionPackage.getConfig();
                    activityType = StudyUtils.ActivityType.PARSE;
                }else{
                    showEmptyPrompt("");
                }
            }
        }
    }


    @Override
    public void onSlotsReset() {
        // PARSE builds topics from the package already held, while STUDY loads them first through
        // checkRetestStart; other types do nothing here.
        if (activityType == StudyUtils.ActivityType.PARSE) {
            if (questionPackage == null || CollectionUtils.isEmpty(questionPackage.getTopicList()))
                showEmptyPrompt("");
            else {
                initTopicData();
            }
        } else if (activityType == StudyUtils.ActivityType.STUDY) {
            checkRetestStart();
        }
    }

    //加载题目
    private void bindViews() {
        if (questionPackage == null || CollectionUtils.isEmpty(questionPackage.getTopicList())) {
            showEmptyPrompt("");
        } else {
            initTopicData();
        }
    }

    private void findFirstUnsubmittedIndex() {
        AppEngine.getInstance().getNetworkManager().loadKnowledgeData(this, subjectId,
                knowledgeId, knowledgeCardId, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            hidePrompt();
                            // A null config stops with an empty prompt. A null response makes
                            // o.toString throw, and the catch also turns that into an empty
                            // prompt.
                            configMap = TopicPackageQuestionParser.parseCustomTagConfig(o.toString());
                            if(configMap == null){
                                showEmptyPrompt("");
                            }else{
                                questionPackage = TopicPackageQuestionParser.parseQuestion(o.toString(), configMap);
                                bindViews();
                            }
                        } catch (Exception e) {
                            showEmptyPrompt("");
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        // Failures show the network-error prompt; a toast is added only for a
                        // non-empty message that is not a user cancellation.
                        showErrorPrompt(getString(R.string.exception_network_error));
                        if (!TextUtils.isEmpty(s) && i != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                            CustomToast.showToast(BookConsolidationStudyActivity.this, s, 2000);
                        }
                    }
                });
    }

    private void checkRetestStart() {
        // Without a subject id, no loading indicator is shown and no request is made.
        if (!TextUtils.isEmpty(subjectId)) {
            showLoading();
            findFirstUnsubmittedIndex();
        }
    }

    @Override
    public void onSlotsReady() {}

    @Override
    public void saveAnswers(List<AnswerInfo> data) {
        // A null or empty answer list submits nothing and keeps the screen open.
        if (data != null && data.size() > 0) {
            String json = new Gson().toJson(data);
            mLoadingDialog.show("正在提交答案");
            AppEngine.getInstance().getNetworkManager().submitAnswers(this, subjectId
                    , knowledgeId, knowledgeCardId, json, new NetworkCallbacks.SuccessListener() {
                        @Override
                        public void onSuccess(Object o) {
                            // On success the report is opened from the response, then the dialog
                            // is closed and this screen finishes.
                            onSubmitted();
                            showResult(o);
                            mLoadingDialog.dismissDialog();
                            finish();
                        }
                        @Override
                        public void onFailed(int i, String s) {
                            // On failure only the dialog closes and the screen stays open, so a
                            // later submit can be tried.
                            mLoadingDialog.dismissDialog();
                            if (!TextUtils.isEmpty(s) && i != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                                CustomToast.showToast(BookConsolidationStudyActivity.this, s, 0);
                            }
                        }
                    });
        }
    }

    /**
     * Parses the response as answer records with the current configMap and passes both to the
     * report screen. A null response opens nothing, but saveAnswers still finishes this screen.
     */
    private void showResult(Object o) {
        if (o != null) {
            HashMap<String, CommonHomeworkConfig> mConfigMap = configMap;
            CommonTopicPackageQuestion report = TopicPackageQuestionParser.parseQuestionFromRecords(o.toString(), mConfigMap);
            BookConsolidationReportActivity.start(this,subjectId,knowledgeId,knowledgeCardId,report,mConfigMap);
            // Cleared here, before saveAnswers calls finish.
            mNeedFinishFinishAnim = false;
        }
    }

    private void onSubmitted() {}

    @Override
    public String getSlotTitle() {
        return null;
    }

    @Override
    public String getSlotTag() {
        return "t03KnowledgePractise";
    }
}

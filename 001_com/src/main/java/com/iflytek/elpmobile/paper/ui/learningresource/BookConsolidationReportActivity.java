/*
 * Report screen for a finished consolidation practice, drawn from data handed over in start rather
 * than from a request. start stores the question and the homework configs in the inherited static
 * fields and passes the subject, knowledge and card ids through the intent, which initData reads
 * back. Tapping a topic reopens it in BookConsolidationStudyActivity at that position. The go-on
 * button starts a new practice for the same ids and closes this screen.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.BaseZXBReportActivity;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import java.util.HashMap;

public class BookConsolidationReportActivity extends BaseZXBReportActivity {


    private String subjectId;
    private static String subjectIdKey = "KEY_VALUE_SUBJECT_ID";


    private String knowledgeId;
    private static String knowledgeIdKey = "KEY_VALUE_KNOWLEDGE_ID";


    private String knowledgeCardId;
    private static String knowledgeCardIdKey = "KEY_VALUE_KNOWLEDGE_CARD_ID";



    public static void start(Context context,
             final String subjectId, final String knowledgeId, final String knowledgeCardId,
             final CommonTopicPackageQuestion question, final HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        // These fields are static, so a later call to start replaces them for any instance still
        // open.
        topicPackageQuestion = question;
        BookConsolidationReportActivity.homeworkConfigs = homeworkConfigs;


        Intent intent = new Intent(context, BookConsolidationReportActivity.class);
        intent.putExtra(subjectIdKey, subjectId);
        intent.putExtra(knowledgeIdKey, knowledgeId);
        intent.putExtra(knowledgeCardIdKey, knowledgeCardId);
        context.startActivity(intent);
    }
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            knowledgeCardId = intent.getStringExtra(knowledgeCardIdKey);
            knowledgeId = intent.getStringExtra(knowledgeIdKey);
            subjectId = intent.getStringExtra(subjectIdKey);
        }
    }
    @Override
    protected void loadData() {
        showContent();
    }

    private void showContent() {
        // A null question or empty topic list shows an empty prompt and leaves the go-on button as
        // it was.
        if (topicPackageQuestion == null || CollectionUtils.isEmpty(topicPackageQuestion.getTopicList())) {
            showEmptyPrompt("");
        } else {
            goOnButton.setVisibility(View.VISIBLE);
            setTopicNumMode(true);
            showReport();
        }
    }

    @Override
    protected void onTopicClick(int position) {
        // The configs are attached first because the study screen, when opened with a question,
        // shows only an empty prompt unless getConfig is non-null.
        topicPackageQuestion.setConfig(homeworkConfigs);
        BookConsolidationStudyActivity.startWithQuestion(this, topicPackageQuestion, position);
    }

    @Override
    protected void onGoOnClick() {
        // Without a subject id nothing happens and the report stays open.
        if (!TextUtils.isEmpty(subjectId)) {
            BookConsolidationStudyActivity.startBySubject(this, subjectId, knowledgeId, knowledgeCardId);
            finish();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Returns true for every message without acting on any.
        switch (message.what) {
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEngine.getInstance().getNetworkManager()
                .cancelRequests(this, false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onDismiss(int result) {
        // Only a result of 2 closes the report; any other result leaves it open.
        if (result == 2) {
            finish();
        }
    }
}

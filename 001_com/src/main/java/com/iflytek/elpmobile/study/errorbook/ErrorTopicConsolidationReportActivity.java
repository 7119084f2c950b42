/*
 * Shows a report for a package of consolidation practice topics and leads into practising them.
 * start stores the question package and homework configs in static fields reached through the base
 * class before launching, while the ids travel in the intent. initData reads the ids back, and
 * loadData shows the report or, with no topics, an empty prompt. Tapping a topic opens it in the
 * study activity; continuing starts a new study session for the same ids and closes this screen.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.BaseZXBReportActivity;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import java.util.HashMap;

public class ErrorTopicConsolidationReportActivity extends BaseZXBReportActivity {
    private static final String KEY_SUBJECT_CODE = "subject_code";
    private static final String KEY_TOPIC_SET_ID = "topic_set_id";
    private static final String KEY_TOPIC_ID = "topic_id";
    private static final String KEY_FROM = "key_from";

    private String subjectCode;
    private String topicSetId;
    private String topicId;
    private int keyFrom;

    public static void start(Context context, String subjectCode, String topicSetId, String topicId,
                             int keyFrom, CommonTopicPackageQuestion question,
                             HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        // With a null context nothing is stored and no screen starts.
        if (null != context) {
            // Kept in static fields instead of the intent, so the values from the latest start
            // call are what any instance of this screen reads.
            topicPackageQuestion = question;
            ErrorTopicConsolidationReportActivity.homeworkConfigs = homeworkConfigs;
            Intent intent = new Intent(context, ErrorTopicConsolidationReportActivity.class);
            intent.putExtra(KEY_TOPIC_SET_ID, topicSetId);
            intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
            intent.putExtra(KEY_TOPIC_ID, topicId);
            intent.putExtra(KEY_FROM, keyFrom);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            subjectCode = intent.getStringExtra(KEY_SUBJECT_CODE);
            topicSetId = intent.getStringExtra(KEY_TOPIC_SET_ID);
            topicId = intent.getStringExtra(KEY_TOPIC_ID);
            // keyFrom is 0 when the extra is absent.
            keyFrom = intent.getIntExtra(KEY_FROM, 0);
        }
    }

    @Override
    protected void loadData() {
        bindViews();
    }

    private void bindViews() {
        // The empty prompt appears only when the package is missing or both its topic list and
        // retest list are empty; one non-empty list is enough to show the report.
        if (null == topicPackageQuestion
                || (CollectionUtils.isEmpty(topicPackageQuestion.getTopicList()) &&
                CollectionUtils.isEmpty(topicPackageQuestion.getTopicRetestList()))) {
            showEmptyPrompt("数据异常");
            return;
        }
        goOnButton.setVisibility(View.VISIBLE);
        setTopicNumMode(true);
        showReport();
    }

    @Override
    protected void onTopicClick(int index) {
        // The configs are attached to the package just before the study screen opens with the
        // tapped index.
        topicPackageQuestion.setConfig(homeworkConfigs);
        ErrorTopicConsolidationStudyActivity.startFromQuestion(this, topicPackageQuestion, index);
    }

    @Override
    protected void onGoOnClick() {
        ErrorTopicConsolidationStudyActivity.start(this, subjectCode, topicSetId, topicId, keyFrom);
        // Closing after starting the new session keeps this report out of the back stack.
        finish();
    }


    @Override
    public void onDismiss(int action) {
        // 2: 继续
        if (action == 2) {
            finish();
        }
    }
}

/*
 * Shows the report for one submitted homework, built from a single answer-topics response.
 * startReport puts three ids into the intent, setupExtras reads them back into fields, and
 * loadData sends them to getAnswerTopics. loadData then parses the config map, the error list and
 * the topic package out of the same response text. It either fills the report or shows an empty or
 * network-error state. Tapping a report item opens error review at that position, and onDestroy
 * cancels the requests started with this activity as their context.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.utils.HomeworkReport;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.study.activity.BaseHomeworkReportActivity;
import com.iflytek.elpmobile.framework.ui.study.common.HomeworkJsonParser;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;

import java.util.Date;

public class CommonHomeworkReportActivity extends BaseHomeworkReportActivity {

    private String paperId;
    private String homeworkId;
    private String topicPackageId;
    private NetworkManager networkManager;


    /**
     * Does nothing when context is null; null ids are still put into the intent and reach
     * setupExtras as null.
     */
    public static void startReport(Context context, String paperId, String homeworkId, String topicPackageId) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, CommonHomeworkReportActivity.class);
        intent.putExtra("paperId", paperId);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("topicPackageId", topicPackageId);
        context.startActivity(intent);
    }

    @Override
    protected void setupExtras() {
        Intent intent = getIntent();
        // A field stays null when its extra is missing, and that null is passed to
        // getAnswerTopics.
        if (intent.hasExtra("paperId")) {
            paperId = intent.getStringExtra("paperId");
        }

        if (intent.hasExtra("homeworkId")) {
            homeworkId = intent.getStringExtra("homeworkId");
        }

        if (intent.hasExtra("topicPackageId")) {
            topicPackageId = intent.getStringExtra("topicPackageId");
        }
    }

    @Override
    protected void fillReport() {
        super.fillReport();
    }

    @Override
    protected void onContinue() {

    }

    @Override
    protected void onItemSelected(int pos) {
        // Attaches the parsed config map to the package before handing it, the error list and the
        // tapped position to the error-review screen.
        topicPackage.setConfig(homeworkConfigs);
        CommonHomeworkStudyActivity.startForErrorReview(this, topicPackage, topicErrors, homeworkId, pos);
    }


    @Override
    protected void loadData() {
        showLoading();

        networkManager = AppEngine.getInstance().getNetworkManager();
        // The response is turned into a string on each parse call; all four parse calls read the
        // same text.
        networkManager.getAnswerTopics(this, paperId, homeworkId, topicPackageId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                Log.i("zhangsan","parsetime start ="+new Date(System.currentTimeMillis()));
                try {
                    homeworkConfigs = HomeworkJsonParser.parseHomeworkConfigMap(result.toString());
                    topicErrors = HomeworkJsonParser.parseTopicErrorInfos(result.toString());
                    Log.i("zhangsan","parsetime end ="+new Date(System.currentTimeMillis()));
                    // A null config map ends here, before the topic package is parsed, because
                    // parseTopicPackageQuestion takes that map as input.
                    if (homeworkConfigs == null) {
                        showEmpty("");
                        return;
                    }

                    topicPackage = HomeworkJsonParser.parseTopicPackageQuestion(result.toString(), homeworkConfigs);
                    Log.i("zhangsan","parsetime2 end ="+new Date(System.currentTimeMillis()));
                    // The package counts as empty when it is null or when both its topic list and
                    // retest list are empty; the response is then checked again to pick the
                    // message text.
                    if (topicPackage == null || (CollectionUtils.isEmpty(topicPackage.getTopicList()) && CollectionUtils.isEmpty(topicPackage.getTopicRetestList()))) {
                        boolean isRecommended = HomeworkJsonParser.isNoTopicRecommended(result.toString());
                        if (isRecommended) {
                            showEmpty("同学好，你没有要答的题目，请收下我的膝盖！");
                        } else {
                            showEmpty("");
                        }
                        return;
                    }
                    fillReport();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    showEmpty("");
                    return;
                }
                hidePrompt();
            }

            @Override
            public void onFailed(int errorID, String desc) {
                showNetworkError(desc);
            }
        });
    }
    @Override
    public void onClick(View v) {
        Log.i("zhangsan","onClick");

        // The base handler runs first; the analysis button then also sends a report call.
        super.onClick(v);

        if(v.getId() == R.id.btn_analysis){
            HomeworkReport.report2("");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests registered with this activity as context, including the one started
        // in loadData.
        AppEngine.getInstance().getNetworkManager().cancelByContext(this);
    }
}

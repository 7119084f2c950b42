/*
 * Shows the result report for a submitted volume and lets the user review one topic or carry on
 * practising. start parses the paper config and the submitted records into the static
 * homeworkConfigs and topicPackageQuestion before launching. loadData therefore reads the report
 * from that static state, while only the paper and its source travel in the intent. Clicks hand
 * control back to VolumeStudyActivity, either in review mode for one topic or as a new attempt,
 * and message 34 refreshes paperInfo from the network.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.BaseZXBReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;

import java.lang.reflect.Modifier;

public class VolumeReportActivity extends BaseZXBReportActivity {

    public static String paperKey = "KEY_VALUE_PAPER";
    /**
     * Private key, so fromSource can only be set through start.
     */
    private static String fromKey = "KEY_FROM";

    private PaperInfo paperInfo;
    private String fromSource; // app来源哪里，在VolumeStudyActivity里定义的

    private PaymentGuidanceDialog paymentDialog;

    public static void start(Context context, String fromType, PaperInfo paperInfo, String paperConfigInfo, String reportInfo) {
        Intent intent = new Intent(context, VolumeReportActivity.class);
        // Both statics are set before startActivity so that loadData in the new activity finds the
        // parsed report.
        homeworkConfigs = TopicPackageQuestionParser.parseCustomTagConfig(paperConfigInfo);
        topicPackageQuestion = TopicPackageQuestionParser.parseQuestionFromRecords(reportInfo, homeworkConfigs);
        intent.putExtra(paperKey, paperInfo);
        intent.putExtra(fromKey, fromType);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave paperInfo and fromSource null, and onGoOnClick then does
            // nothing.
            paperInfo = (PaperInfo)intent.getSerializableExtra(paperKey);
            fromSource = intent.getStringExtra(fromKey);
        }
    }

    @Override
    protected void loadData() {
        try {
            goOnButton.setVisibility(View.VISIBLE);
            // The report counts as empty only when both the topic list and the retest list are
            // empty; one non-empty list is enough to show it.
            if (topicPackageQuestion == null || (CollectionUtils.isEmpty(topicPackageQuestion.getTopicList()) && CollectionUtils.isEmpty(topicPackageQuestion.getTopicRetestList()))) {
                showEmptyPrompt("数据异常");
                return;
            }
            setTopicNumMode(true);
            showReport();
        } catch(Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onTopicClick(int index) {
        // The config is attached to the package so that VolumeStudyActivity, finding a package
        // with a config and no paper, opens in parse mode at this index.
        topicPackageQuestion.setConfig(homeworkConfigs);
        VolumeStudyActivity.start(this, topicPackageQuestion, index);
    }

    @Override
    protected void onGoOnClick() {
        if(paperInfo == null) return;

        // Practise type 2, or any visit that came from the library, restarts the study with the
        // same source and closes this report. Otherwise the payment dialog is shown, built once
        // and reused.
        if(paperInfo.getPractiseType() == 2 ||
           VolumeStudyActivity.libraryFromValue.equals(fromSource)) {
            VolumeStudyActivity.start(this, paperInfo, fromSource);
            finish();
            return;
        }

        if (paymentDialog == null) {
            paymentDialog = new PaymentGuidanceDialog(this).builder("FROM_ENHANCED_VOLUME");
        }
        paymentDialog.show();
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 34:
                // Library visits never refresh paperInfo.
                if (!VolumeStudyActivity.libraryFromValue.equals(fromSource)) {
                    bindViews();
                }
                break;
        }
        return true;
    }

    private void bindViews() {
        if (paperInfo != null) {
            AppEngine.getInstance().getNetworkManager().requestPaperInfo(this, paperInfo.getId(), new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    // If parsing fails, the current paperInfo is kept.
                    PaperInfo parsed = parsePaperInfo(result);
                    if (parsed != null) {
                        paperInfo = parsed;
                    }
                }

                @Override
                public void onFailed(int reasonCode, String desc) {}
            });
        }
    }

    private PaperInfo parsePaperInfo(Object result) {
        PaperInfo paperInfo = null;
        // Only String results are parsed. Gson skips final, transient and static fields of
        // PaperInfo, and a parse error is printed and yields null.
        if(result != null && result instanceof String) {
            try {
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                        .serializeNulls()
                        .create();
                paperInfo = gson.fromJson(result.toString(), PaperInfo.class);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return paperInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

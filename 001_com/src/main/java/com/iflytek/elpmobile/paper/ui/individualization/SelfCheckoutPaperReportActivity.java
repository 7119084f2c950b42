/*
 * Shows the report for a self-checkout paper, taking its questions either from static fields
 * filled by the launcher or from a network request by paper id. launchWithQuestions hands over the
 * questions and their config maps through inherited static fields before starting the activity.
 * launch clears those fields, so loadData falls through to loadReport. Once questions with topics
 * or retest topics exist, showReport2 renders them. Tapping a topic reopens it in
 * SelfCheckoutPaperStudyActivity, the continue button restarts study for the paper, and message 34
 * refreshes the paper info in place.
 */
package com.iflytek.elpmobile.paper.ui.individualization;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.BaseZXBReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 描述：试卷报告
 *
 */
public class SelfCheckoutPaperReportActivity extends BaseZXBReportActivity {
    /**
     * Extra key for the PaperInfo, written by both launch methods and read in initData.
     */
    public static String paperInfoKey = "key_paper_info_value";
    private PaperInfo paperInfo;

    public static void launchWithQuestions(Context context, PaperInfo paperInfo,
                                 CommonTopicPackageQuestion questions,
                                 HashMap<String, CommonHomeworkConfig> configMap) {
        // These fields are static, so they must be set before startActivity for the new screen's
        // loadData to see them, and they also outlive this screen.
        topicPackageQuestion = questions;
        homeworkConfigs = configMap;
        Intent paperDetailIntent = new Intent(context, SelfCheckoutPaperReportActivity.class);
        paperDetailIntent.putExtra(paperInfoKey, paperInfo);
        context.startActivity(paperDetailIntent);
    }

    public static void launch(Context context, PaperInfo paperInfo)
    {
        // Clearing values left over from an earlier launch forces loadData to request the report.
        topicPackageQuestion = null;
        homeworkConfigs = null;
        Intent paperDetailIntent = new Intent(context, SelfCheckoutPaperReportActivity.class);
        paperDetailIntent.putExtra(paperInfoKey, paperInfo);
        context.startActivity(paperDetailIntent);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            paperInfo = (PaperInfo) intent.getSerializableExtra(paperInfoKey);
        }
    }

    @Override
    protected void loadData() {
        // The data counts as usable when either the topic list or the retest list is non-empty.
        // For example, an empty topic list with two retest topics still shows the report directly.
        if (topicPackageQuestion != null && (!CollectionUtils.isEmpty(topicPackageQuestion.getTopicList())
                || !CollectionUtils.isEmpty(topicPackageQuestion.getTopicRetestList()))) {
            showReport2();
        } else {
            loadReport();
        }
    }

    private void showReport2() {
        // The continue button is hidden when no paper was passed, since onGoOnClick would have
        // nothing to start.
        goOnButton.setVisibility(paperInfo == null ? View.GONE : View.VISIBLE);
        setTopicNumMode(true);
        showReport();
    }

    private void loadReport () {
        showLoading();
        AppEngine.getInstance().getNetworkManager().requestSelfCheckoutPaperReport(this, paperInfo.getId(), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // A null result shows the data-error prompt and returns before the static fields
                // are touched.
                if (result == null) {
                    showErrorPrompt("数据异常");
                    return;
                }

                if (!isFinishing()) {
                    // The config map is parsed first because the question parser takes it as
                    // input.
                    homeworkConfigs = TopicPackageQuestionParser.parseCustomTagConfig(result.toString());
                    topicPackageQuestion = TopicPackageQuestionParser.parseQuestion(result.toString(), homeworkConfigs);
                    if (topicPackageQuestion != null && (!CollectionUtils.isEmpty(topicPackageQuestion.getTopicList())
                            || !CollectionUtils.isEmpty(topicPackageQuestion.getTopicRetestList()))) {
                        showReport2();
                    } else {
                        showErrorPrompt("数据异常");
                    }

                    hidePrompt();
                }
            }

            @Override
            public void onFailed(int errorCode, String reason) {
                // A network failure always shows the error prompt, and a toast with the reason is
                // added unless the user cancelled.
                showErrorPrompt(getString(R.string.exception_network_error));
                if (!TextUtils.isEmpty(reason) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    CustomToast.showToast(SelfCheckoutPaperReportActivity.this, reason, 0);
                }
            }
        });
    }

    @Override
    protected void onTopicClick(int topicIndex) {
        // Attaching the configs is needed because SelfCheckoutPaperStudyActivity enters parse mode
        // only when the package it receives carries a config.
        topicPackageQuestion.setConfig(homeworkConfigs);

        SelfCheckoutPaperStudyActivity.launchWithQuestion(this, topicPackageQuestion, topicIndex);
    }

    @Override
    protected void onGoOnClick() {
        // Starts study for the paper and closes this report. With no paper, nothing happens.
        if (paperInfo != null) {
            SelfCheckoutPaperStudyActivity.launch(this, paperInfo);
            finish();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Only message 34 triggers a reload, and every message returns true.
        switch (message.what) {
            case 34:
                reloadPaperInfo();
                break;
        }
        return true;
    }

    private void reloadPaperInfo() {
        mLoadingDialog.show(getString(R.string.loading_vip_status), true);

        // Only paperInfo is replaced on success; the report already on screen is not redrawn.
        AppEngine.getInstance().getNetworkManager().requestSelfCheckoutPaperInfo(this, paperInfo.getId(), new NetworkCallbacks.SuccessListener (){
            @Override
            public void onSuccess(Object result) {
                if (result != null && !isFinishing()) {
                    PaperInfo pi = parsePaperInfo(result);
                    if (pi != null) {
                        paperInfo = pi;
                    } else {
                        CustomToast.showToast(SelfCheckoutPaperReportActivity.this, R.string.err_loading_vip_status, 2000);
                    }
                }

                // The loading dialog is closed whether or not the result was used.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

            }

            @Override
            public void onFailed(int errorCode, String reason) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                if (!TextUtils.isEmpty(reason) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    CustomToast.showToast(SelfCheckoutPaperReportActivity.this, reason, 3000);
                }

            }
        });
    }

    /**
     * Returns null for a null or non-String input and when Gson throws, in which case the
     * exception is only printed. Final, transient and static fields of PaperInfo are skipped
     * during parsing.
     */
    private PaperInfo parsePaperInfo(Object paperInfoContent) {
        PaperInfo ret = null;
        if(paperInfoContent != null && paperInfoContent instanceof String) {
            try {
                Gson paperInfoGson = new GsonBuilder()
                        .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                        .serializeNulls()
                        .create();
                ret = paperInfoGson.fromJson(paperInfoContent.toString(), PaperInfo.class);

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

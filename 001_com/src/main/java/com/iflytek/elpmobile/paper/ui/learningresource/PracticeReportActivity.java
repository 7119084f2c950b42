/*
 * Shows the result report for one practice section and lets the user review topics or continue.
 * startWithQuestion opens it right after a submit, passing already parsed questions through the
 * inherited static topicPackageQuestion and homeworkConfigs fields. startWithSection opens it for
 * an earlier section; loadData then fetches that report by exerciseId and topicSetId first. Both
 * paths end in showScoreReport. The continue button reopens PracticeQuestionsActivity or shows a
 * payment guidance dialog, depending on the exercise's practise status. Message 34 reloads the
 * exercise description so that choice uses current data.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.BaseZXBReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ExerciseDesc;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import java.util.HashMap;

public class PracticeReportActivity extends BaseZXBReportActivity {

    public static String sectionExtraKey = "KEY_SECTION_VALUE";
    public static String exerciseExtraKey = "KEY_EXERCISE_VALUE";
    public static String listExtraKey = "KEY_LIST_VALUE";
    public static String sectionIndexExtraKey = "KEY_SECTION_INDEX";
    private ExerciseDesc.SectionInfos section;
    private RecExerciseInfo exerciseInfo;
    private ExerciseDesc exerciseDesc;
    private int sectionIndex = 0;
    /**
     * The question and config are written to the inherited static fields, not the Intent, and they
     * are written even when data is null and nothing starts.
     */
    public static void startWithQuestion(Context context, ExerciseDesc data, int sectionIndex,RecExerciseInfo listInfo, CommonTopicPackageQuestion question, HashMap<String, CommonHomeworkConfig> config) {
        topicPackageQuestion = question;
        homeworkConfigs = config;
        if (data!=null){
            Intent intent = new Intent(context, PracticeReportActivity.class);
            intent.putExtra(exerciseExtraKey,data);
            intent.putExtra(sectionIndexExtraKey,sectionIndex);
            intent.putExtra(listExtraKey,listInfo);
            context.startActivity(intent);
        }
    }
    /**
     * Passing a section extra is what makes loadData fetch the report over the network instead of
     * using the static fields.
     */
    public static void startWithSection(Context context, ExerciseDesc exerciseDesc,ExerciseDesc.SectionInfos sectionInfos,RecExerciseInfo exerciseInfo) {
        if (sectionInfos!=null){
            Intent intent = new Intent(context, PracticeReportActivity.class);
            intent.putExtra(exerciseExtraKey,exerciseDesc);
            intent.putExtra(sectionExtraKey,sectionInfos);
            intent.putExtra(listExtraKey,exerciseInfo);
            context.startActivity(intent);
        }
    }

    @Override
    protected void loadData() {
        section = (ExerciseDesc.SectionInfos) getIntent().getSerializableExtra(sectionExtraKey);
        exerciseDesc = (ExerciseDesc) getIntent().getSerializableExtra(exerciseExtraKey);
        exerciseInfo = (RecExerciseInfo) getIntent().getSerializableExtra(listExtraKey);
        // The section path takes its continue index from section.order; the other path reads the
        // index extra, defaulting to 0.
        if (section!=null){
            sectionIndex = section.order;
            showRateReport();
        }else {
            sectionIndex = getIntent().getIntExtra(sectionIndexExtraKey,0);
            showScoreReport();
        }
    }

    private void showScoreReport() {
        // Shows an empty prompt unless a package exists with at least one regular or retest topic.
        if (topicPackageQuestion == null || (CollectionUtils.isEmpty(topicPackageQuestion.getTopicList()) && CollectionUtils.isEmpty(topicPackageQuestion.getTopicRetestList()))) {
            showEmptyPrompt("数据异常");
        } else {
            goOnButton.setVisibility(View.VISIBLE);
            setTopicNumMode(true);
            showReport();
        }
    }

    private void showRateReport() {
        showLoading();
            // Uses the same two-step parse as the practice screen: config first, then questions
            // built with it. A null config, a parse exception and a network failure each show
            // their own prompt.
            AppEngine.getInstance().getNetworkManager().loadExerciseReport(this,section.exerciseId, section.topicSetId, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        hidePrompt();
                        homeworkConfigs = TopicPackageQuestionParser.parseCustomTagConfig(object.toString());
                        if (homeworkConfigs == null) {
                            showEmptyPrompt("配置信息错误");
                        } else {
                            topicPackageQuestion = TopicPackageQuestionParser.parseQuestion(object.toString(), homeworkConfigs);
                            showScoreReport();
                        }
                    } catch (Exception e) {
                        showEmptyPrompt("数据异常");
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    showErrorPrompt(message);
                }
            });
    }

    @Override
    protected void onTopicClick(int topicIndex) {
        // Re-attaches the config before handing the package on, because
        // PracticeQuestionsActivity.initData rejects a package without one.
        topicPackageQuestion.setConfig(homeworkConfigs);
        PracticeQuestionsActivity.startByTopicPackage(this,topicPackageQuestion,topicIndex);
    }

    @Override
    protected void onGoOnClick() {
        if (exerciseDesc!=null){
            // CAN always continues at sectionIndex. LIMIT continues only while the first section
            // is not completed, and otherwise shows the payment dialog. BAN always shows the
            // dialog. Any other type, or a null exerciseDesc, does nothing.
            RecExerciseInfo.ExerciseType type = RecExerciseInfo.ExerciseType.getTypeByDefine(exerciseDesc.practiseStatus);
            if (type == RecExerciseInfo.ExerciseType.CAN){
                PracticeQuestionsActivity.startByExerciseSection(this,exerciseDesc,exerciseInfo,sectionIndex);
                finish();
            }else if (type == RecExerciseInfo.ExerciseType.LIMIT){
                if (exerciseDesc.sectionInfos.get(0).completed){
                    new PaymentGuidanceDialog(this).builder("FROM_IMPROVE_PRACTICE").show();
                }else {
                    PracticeQuestionsActivity.startByExerciseSection(this,exerciseDesc,exerciseInfo,sectionIndex);
                    finish();
                }
            }else if (type == RecExerciseInfo.ExerciseType.BAN){
                new PaymentGuidanceDialog(this).builder("FROM_IMPROVE_PRACTICE").show();
            }
        }

    }

    @Override
    public boolean onMessage(Message msg) {
        // Only code 34 is acted on; true is returned for every message.
        switch (msg.what){
            case 34:
                refreshExerciseDesc();
                break;

        }
        return true;
    }

    private void refreshExerciseDesc() {
        // Replaces exerciseDesc only when the response parses. Failures and unparsable responses
        // keep the old value without any prompt.
        AppEngine.getInstance().getNetworkManager().loadExerciseDesc(this,exerciseInfo.exerciseId,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object!=null){
                            ExerciseDesc exerciseDesc = ExerciseDesc.getExerciseDescFormJson(object.toString());
                            if (exerciseDesc!=null){
                                PracticeReportActivity.this.exerciseDesc = exerciseDesc;
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests registered under this activity's hash code string.
        AppEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(this.hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }
}

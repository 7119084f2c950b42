/*
 * Shows the report for one finished anchor practice round, using a question package and homework
 * configs that callers put into static fields this class inherits. The anchor travels either as a
 * serialized AnchorInfo or, when none is passed, as an id string, together with the study plan.
 * initData reads the extras and loadData shows the report or an empty prompt. Tapping a topic
 * opens the study screen in parse mode at that position, and the continue button starts another
 * practice for the same anchor. A message with code 34 requests the study plan detail again so
 * onSuccess can put the matching fresh AnchorInfo in place.
 */
package com.iflytek.elpmobile.paper.ui.individualization;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.BaseZXBReportActivity;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanDetailInfo;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import java.util.HashMap;

public class AnchorPractceReportActivity extends BaseZXBReportActivity implements NetworkCallbacks.SuccessListener {

    // intent数据的标识
    public static String anchorExtraKey = "key_anchor_value";
    /**
     * These key strings equal the ones AnchorPracticeStudyActivity uses, so both screens read and
     * write the same extra names.
     */
    public static String studyPlanExtraKey = "key_study_plan_value";
    public static String anchorIdExtraKey = "KEY_ANCHOR_ID";


    /**
     * Set from the intent and later replaced by the matching entry from a refreshed study plan
     * detail; anchorId is read only when this is null.
     */
    private StudyPlanDetailInfo.AnchorInfo anchorInfo;
    private StudyPlanInfo studyPlan;
    private String anchorId;

    public static void startWithAnchor(Context context, StudyPlanDetailInfo.AnchorInfo anchor, StudyPlanInfo studyPlan,
                                       CommonTopicPackageQuestion topicPackageQuestion, HashMap<String, CommonHomeworkConfig> homeworkConfigMap) {
        // The statics must be set before startActivity because the new instance reads them in
        // loadData and onTopicClick; a later launch overwrites them for any instance still open.
        AnchorPractceReportActivity.topicPackageQuestion = topicPackageQuestion;
        AnchorPractceReportActivity.homeworkConfigs = homeworkConfigMap;
        Intent intent = new Intent(context, AnchorPractceReportActivity.class);
        intent.putExtra(anchorExtraKey, anchor);
        intent.putExtra(studyPlanExtraKey, studyPlan);
        context.startActivity(intent);
    }

    public static void startWithAnchorId(Context context, String anchorId, StudyPlanInfo studyPlan,
                                       CommonTopicPackageQuestion topicPackageQuestion, HashMap<String, CommonHomeworkConfig> homeworkConfigMap) {
        AnchorPractceReportActivity.topicPackageQuestion = topicPackageQuestion;
        AnchorPractceReportActivity.homeworkConfigs = homeworkConfigMap;
        Intent intent = new Intent(context, AnchorPractceReportActivity.class);
        intent.putExtra(anchorIdExtraKey, anchorId);
        intent.putExtra(studyPlanExtraKey, studyPlan);
        context.startActivity(intent);
    }

    /**
     * Exactly one of anchorInfo and anchorId ends up identifying the anchor: the id extra is read
     * only when no AnchorInfo extra is present.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            studyPlan = (StudyPlanInfo) intent.getSerializableExtra(studyPlanExtraKey);
            anchorInfo = (StudyPlanDetailInfo.AnchorInfo) intent.getSerializableExtra(anchorExtraKey);
            if (anchorInfo == null) {
                anchorId = getIntent().getStringExtra(anchorIdExtraKey);
            }
        }
    }

    @Override
    protected void loadData() {
        bindViews();
    }

    /**
     * 绑定数据数据，布局
     */
    private void bindViews() {
        // The report is shown when either the topic list or the retest list has items; only a null
        // package or both lists empty give the empty prompt.
        if (topicPackageQuestion == null ||
                (CollectionUtils.isEmpty(topicPackageQuestion.getTopicList()) && CollectionUtils.isEmpty(topicPackageQuestion.getTopicRetestList()))) {
            showEmptyPrompt("数据异常");
        } else {
            goOnButton.setVisibility(View.VISIBLE);
            setTopicNumMode(true);
            showReport();
        }
    }


    @Override
    protected void onTopicClick(int position) {
        // Attaching the config lets the study screen find a non-null config with no study plan and
        // open in parse mode at this index; without it that screen shows an empty prompt.
        topicPackageQuestion.setConfig(homeworkConfigs);
        AnchorPracticeStudyActivity.startWithQuestion(this, topicPackageQuestion, position);
    }


    @Override
    protected void onGoOnClick() {
        // The AnchorInfo path closes this report after starting practice; the id path starts
        // practice and leaves the report open.
        if (anchorInfo != null) {
            AnchorPracticeStudyActivity.startWithAnchor(this, anchorInfo, studyPlan);
            finish();
        } else if (!TextUtils.isEmpty(anchorId)) {
            AnchorPracticeStudyActivity.startWithAnchorId(this, anchorId, studyPlan);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // Only code 34 triggers a refresh; every other code is ignored but still reported as
            // handled by returning true.
            case 34:
                showTopicNumReport();
                break;
        }
        return true;
    }

    /**
     * 重新获取学习计划详情，更新锚点信息
     */
    private void showTopicNumReport() {
        mLoadingDialog.show(getString(R.string.loading_vip_status), true);
        // This activity is also the listener, so the detail response arrives in onSuccess or
        // onFailed below, which both close the loading dialog.
        AppEngine.getInstance().getNetworkManager().requestStudyPlanDetail(this, studyPlan.getSubjectCode(),
                studyPlan.getExamId(), studyPlan.getPaperId(), this, false);
    }

    @Override
    public void onFailed(int errorId, String error) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // No toast for an empty message or a user cancellation, so leaving the screen does not pop
        // an error.
        if (!TextUtils.isEmpty(error) &&
                errorId != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
            CustomToast.showToast(AnchorPractceReportActivity.this, error, 3000);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj != null && !isFinishing()) {
            StudyPlanDetailInfo detailInfo = new Gson().fromJson(obj.toString(), StudyPlanDetailInfo.class);
            if (detailInfo != null) {
                // A known AnchorInfo matches on both id and name, an id alone matches on id; the
                // first match wins. For example, current anchor id "a1" named "X" is replaced only
                // by a list entry with id "a1" and name "X".
                for (StudyPlanDetailInfo.AnchorInfo info : detailInfo.getAnchorList()) {
                    if (anchorInfo != null) {
                        if (anchorInfo.getId().equals(info.getId()) && anchorInfo.getName().equals(info.getName())) {
                            anchorInfo = info;
                            break;
                        }
                    } else if (!TextUtils.isEmpty(anchorId) && anchorId.equals(info.getId())) {
                        anchorInfo = info;
                        break;
                    }

                }
            }
        }
        // Runs on every outcome, including a null result or a finishing activity, so the dialog
        // never stays open after a response.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDismiss(int key) {
        // Only dismiss key 2 closes the screen; other keys leave it open.
        if (key == 2) {
            finish();
        }
    }

}

/*
 * Shows the questions a student lost points on before, for one anchor and subject, in the
 * parse-mode study screen. The static start launches the page only with a non-empty anchor id.
 * loadIntentData reads both ids, and onCreate then calls onSlotsReset, which shows loading and
 * requests the history. On success the response is parsed into configMap and then into
 * questionPackage, and bindViews builds the topics or shows an empty prompt; a network failure
 * shows an error prompt. getSlotConfig lists lostScoreSlotType among its slot flags, and
 * createSlotView builds a LostScoreInfoView for that type.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.LostScoreInfoView;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotConfig;

public class BrushingLostScoreHistoryActivity extends BaseHomeworkStudyActivity{
    /**
     * Slot type for the lost-score view. createSlotView and getSlotConfig both read it, so
     * changing it in one place changes both.
     */
    private final int lostScoreSlotType = 0x10007;
    private final static String ANCHOR_ID_KEY = "KEY_VALUE_ANCHOR_ID";
    private final static String SUBJECT_ID_KEY = "KEY_VALUE_SUBJECT_ID";
    private String anchorId;
    private String subjectId;

    /**
     * Does nothing when anchorId is null or empty, so the page never opens without an anchor.
     * subjectId is put into the intent even when it is null.
     */
    public static void start(Context context,String anchorId,String subjectId){
        if (!TextUtils.isEmpty(anchorId)){
            Intent intent = new Intent(context, BrushingLostScoreHistoryActivity.class);
            intent.putExtra(ANCHOR_ID_KEY, anchorId);
            intent.putExtra(SUBJECT_ID_KEY,subjectId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The topics load in the page's load hook (as the paper's study pages start it, PaperStudyBaseActivity).
        onSlotsReset();
    }

    @Override
    protected void loadIntentData(){
        // Runs the base loading first, then forces the PARSE activity type, so any type the base
        // set is replaced.
        super.loadIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            anchorId = intent.getStringExtra(ANCHOR_ID_KEY);
            subjectId = intent.getStringExtra(SUBJECT_ID_KEY);
        }
        activityType = StudyUtils.ActivityType.PARSE;
    }

    @Override
    public void onSlotsReset(){
       checkRetestStart();
    }

    @Override
    public void onSlotsReady(){

    }


    /**
     * A null package or an empty topic list gives the same empty prompt as a failed parse; topics
     * are built only when at least one exists.
     */
    private void bindViews(){
        if (questionPackage == null || CollectionUtils.isEmpty(questionPackage.getTopicList())){
            showEmptyPrompt("暂无历次丢分题目");
        }else {
            initTopicData();
        }
    }

    /**
     * Requests the lost-score history for the current anchorId and subjectId. The callback fills
     * configMap and questionPackage.
     */
    private void findFirstUnsubmittedIndex(){
        // 获取历次丢分题目
        AppEngine.getInstance().getNetworkManager().getLostScoreHistory(this, anchorId, subjectId,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            // The loading prompt is hidden before parsing, so each outcome below
                            // replaces it with its own state.
                            hidePrompt();
                            // The tag config is parsed first because parseQuestion needs it; a
                            // null map stops the parse and shows the empty prompt.
                            configMap = TopicPackageQuestionParser.parseCustomTagConfig(obj.toString());
                            if (configMap == null) {
                                showEmptyPrompt("暂无历次丢分题目");
                            }else {
                                questionPackage = TopicPackageQuestionParser.parseQuestion(obj.toString(), configMap);
                                bindViews();
                            }
                        } catch (Exception e) {
                            // Any exception thrown while parsing or binding is shown to the user
                            // as an empty history, not as an error.
                            showEmptyPrompt("暂无历次丢分题目");
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    @Override
                    public void onFailed(int errorCode, String message) {
                        // Any request failure shows the generic network-error text. errorCode and
                        // message are not used.
                        showErrorPrompt(getString(R.string.exception_network_error));
                    }
                });
    }

    /**
     * 锚点存在时加载历次丢分题目
     */
    private void checkRetestStart() {
        // With an empty anchorId nothing loads and no prompt is shown, so the page stays blank.
        if (!TextUtils.isEmpty(anchorId)) {
            showLoading();
            findFirstUnsubmittedIndex();
        }
    }

    @Override
    public void onSlotChanged(int lastPos){

    }


    /***
     * view配置，根据活动的不同动态实例化专用view
     ***/
    @Override
    public boolean hasSlotContent() {
        return false;
    }

    @Override
    public String getSlotTitle() {
        return null;
    }

    @Override
    public String getSlotTag() {
        return null;
    }

    @Override
    public void onSlotSizeChanged(int size){
        // Any change in slot count closes the activity, whatever the new size is.
        finish();
    }

    @Override
    public BaseSlotView createSlotView(int type, CommonTopic topic) {
        // Returns null when no package has loaded yet, or when the type is anything other than
        // lostScoreSlotType.
        BaseSlotView slotView = null;
        if (questionPackage == null)
            return slotView;

        switch (type) {
            case lostScoreSlotType:
                slotView = new LostScoreInfoView(this, lostScoreSlotType, topic);
                break;

            default:
                break;
        }

        return slotView;
    }

    @Override
    public CustomSlotConfig getSlotConfig() {
        CustomSlotConfig config = new CustomSlotConfig();
        // lostScoreSlotType sits second in this list of five slot flags. The other four values are
        // passed through unchanged.
        config.setmCustomSlotViewFlag(new int[]{
                131078,
                lostScoreSlotType,
                131079,
                131080,
                131081
        });
        return config;
    }
}

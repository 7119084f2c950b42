/*
 * Runs a knowledge-map check practice. It has two modes: a fresh practice started from subject,
 * book, section and anchor codes, or a review of an already serialized question package at a given
 * topic index. loadIntentData picks the mode, and dispatchByActivityType then either shows the
 * packaged topics (PARSE) or fetches topics from the anchor-check endpoint (STUDY). Finishing goes
 * through submitAnswers. That method posts the answers and then either tells other pages to
 * refresh or opens a report, and closes the activity in both cases.
 */
package com.iflytek.elpmobile.paper.ui.knowledgemap.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.plug.message.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.exam.PaperWebDetailActivity;
import com.iflytek.elpmobile.paper.ui.knowledgemap.KnowledgeMapReportActivity;
import com.iflytek.elpmobile.paper.ui.learningcenter.activity.LearningCenterActivity;
import com.iflytek.elpmobile.paper.ui.learningcenter.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.StudyDataParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.QuestionSerializer;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;
import java.util.List;

public class KnowledgeMapCheckActivity extends KnowledgeMapBaseAcitivity {

    private String subjectCode;
    private String anchorId;
    private String bookCode;
    private String sectionCode;

    /**
     * Intent extra keys. startWithCodes writes these and loadIntentData reads them back, so both
     * sides must keep using the same constants.
     */
    private static final String EXTRA_SUBJECT_CODE="key_subject_code";
    private static final String EXTRA_ANCHOR_ID="key_anchor_id";
    private static final String EXTRA_BOOK_CODE="key_book_code";
    private static final String EXTRA_SECTION_CODE="key_section_code";
    /**
     * Public key for the start topic in review mode. loadIntentData reads it into currentIndex and
     * defaults to 0 when it is absent.
     */
    public static String EXTRA_TOPIC_INDEX = "key_topic_index";

    /**
     * Passed to setBreakInterval on every load of intent data.
     */
    private static int ACTIVITY_STYLE = 6;

    /**
     * A null context is ignored silently. The codes themselves are not checked, so null codes
     * travel as absent extras.
     */
    public static void startWithCodes(Context context,String subjectCode,String bookCode,String sectionCode,String anchorId){
        if (context != null){
            Intent intent = new Intent(context,KnowledgeMapCheckActivity.class);
            intent.putExtra(EXTRA_SUBJECT_CODE,subjectCode);
            intent.putExtra(EXTRA_ANCHOR_ID,anchorId);
            intent.putExtra(EXTRA_BOOK_CODE,bookCode);
            intent.putExtra(EXTRA_SECTION_CODE,sectionCode);
            context.startActivity(intent);
        }
    }

    /**
     * Only the question is null-checked here, not the context. The package travels under a literal
     * key that this class never reads itself.
     */
    public static void startWithQuestion(Context context,CommonTopicPackageQuestion question,int index){
        if (question != null){
            Intent intent = new Intent(context,KnowledgeMapCheckActivity.class);
            intent.putExtra("KEY_QUESTION_DATA", QuestionSerializer.serialize(context,question));
            intent.putExtra(EXTRA_TOPIC_INDEX,index);
            context.startActivity(intent);
        }
    }

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        Intent intent = getIntent();
        if (intent != null){
            anchorId = intent.getStringExtra(EXTRA_ANCHOR_ID);
            bookCode = intent.getStringExtra(EXTRA_BOOK_CODE);
            sectionCode = intent.getStringExtra(EXTRA_SECTION_CODE);
            subjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            // The practice id is fixed to 2 here, and showReport passes the same 2 as the practice
            // source.
            practiceId = 2;
            feedbackEnabled = true;
            setBreakInterval(ACTIVITY_STYLE);
            // A non-empty section code means a fresh practice, so the method returns before the
            // review branch and leaves activityType as it was.
            if (!TextUtils.isEmpty(sectionCode)){
                return;
            }
            // Review mode needs questionPackage and its config to be present already, because this
            // method does not set questionPackage. Otherwise the data error view is shown.
            if (questionPackage != null && questionPackage.getConfig() != null){
                currentIndex = intent.getIntExtra(EXTRA_TOPIC_INDEX,0);
                configMap = questionPackage.getConfig();
                activityType = StudyUtils.ActivityType.PARSE;
            }else{
                showError("数据异常");
            }
        }
    }

    /**
     * Only restores the parse title. The base back handling is reached through advanceTopic, which
     * calls super.handleBack.
     */
    @Override
    public void handleBack() {
        showParseTitle();
    }

    /**
     * Submits with 0, whereas exitPractice submits with 1.
     */
    @Override
    public void showParseViews() {
        submitPractice(0);
    }


    @Override
    public void advanceTopic() {
        super.handleBack();
    }

    @Override
    public void dispatchByActivityType() {
        // PARSE needs a non-empty topic list. For example, a package with zero topics shows the
        // data error view instead of an empty pager.
        if (activityType == StudyUtils.ActivityType.PARSE){
            if (questionPackage == null || CollectionUtils.isEmpty(questionPackage.getTopicList())){
                showError("数据异常");
                return;
            }
            showTopics();
            return;
        }
        // Any activity type other than PARSE or STUDY does nothing here.
        if (activityType == StudyUtils.ActivityType.STUDY){
            loadRemoteData();
        }
    }

    private void loadRemoteData() {
        // Without an anchor id nothing is fetched and no loading or error view appears.
        if (TextUtils.isEmpty(anchorId)){
            return;
        }
        showLoading();
        fetchKnowledgeMapData();
    }


    private void fetchKnowledgeMapData() {
        PaperEngine.getInstance().getRequestManager().getAnchorCheckTopics(this,bookCode,sectionCode,anchorId,new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                try {
                    hideLoading();//隐藏加载图标
                    // The config map is parsed from the raw response, and its once_show_topics
                    // flag is set to false before the questions are parsed against it.
                    configMap = StudyDataParser.parseConfig(data.toString());
                    CommonConfigHelper.setConfig(configMap,"once_show_topics", false);
                    if (configMap == null){
                        showError("配置信息错误");
                        return;
                    }
                    // The questions are parsed with the config map just stored, so configMap and
                    // questionPackage come from the same response.
                    questionPackage = StudyDataParser.parseQuestion(data.toString(),configMap);
                    showTopicsOrError();
                }catch (Exception e){
                    showError("数据异常");
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int i, String errorMessage) {
                // Sets the title so the failure view still names the practice. The server message
                // is preferred, with the network error string as the fallback.
                titleText.setText("AI盲点清理");
                if (!TextUtils.isEmpty(errorMessage)){
                    showLoadFailed(errorMessage);
                }else{
                    showLoadFailed(getString(R.string.exception_network_error));
                }
                // A toast is added only for a non-empty message that is not a user cancel, so a
                // cancelled request shows just the failure view.
                if (!TextUtils.isEmpty(errorMessage) && i != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    CustomToast.show(KnowledgeMapCheckActivity.this, errorMessage, 2000);
                }
            }
        });
    }

    private void showTopicsOrError(){
        if (questionPackage != null && !CollectionUtils.isEmpty(questionPackage.getTopicList())) {
            showTopics();
        }else{
            showError("数据异常");
        }
    }

    @Override
    public void exitPractice() {
        // The bounds check keeps the index lookup safe. For example, an index of 3 with 3 topics
        // skips the report but still submits.
        if (!CollectionUtils.isEmpty(topicList) && currentIndex < topicList.size()){
            OperateRecord.reportPersonalizedTopicNumber(subjectCode,topicList.get(currentIndex).getIndex());
        }
        submitPractice(1);
    }

    /**
     * Sends message code 20004 to three receivers: the web detail page, plug 1's dispatcher and
     * the learning center.
     */
    private void notifyRefreshPages() {
        Message message = Message.obtain();
        message.what = 20004;
        //向相关页面发送消息
        PaperEngine.getInstance().getPlugHub().sendMessage(PaperWebDetailActivity.class, message);
        PlugActivatorManager.getInstance().getPlug(1, MessageDispatcher.class).sendMessage(message);
        PaperEngine.getInstance().getPlugHub().sendMessage(LearningCenterActivity.class, message);

    }

    @Override
    public void onShowParse() {
        super.onShowParse();
        // Opening is reported only for fresh practices, not for reviews.
        if (activityType == StudyUtils.ActivityType.STUDY){
            OperateRecord.reportPersonalizedLearningOpen(subjectCode);
        }
    }

    @Override
    public void onDataReady() {

    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getPageId() {
        return "t35BlindSpotPractise";
    }

    @Override
    protected void submitAnswers(List<AnswerInfo> answerInfo) {
        // Non-empty answers are serialized to a JSON array with Gson and posted together with the
        // book, section and anchor codes.
        if (answerInfo != null && answerInfo.size() > 0) {
            String answerArray = new Gson().toJson(answerInfo);
            mLoadingDialog.show("正在提交答案");
            PaperEngine.getInstance().getRequestManager().submitAnchorCheckAnswers(this,bookCode,sectionCode,anchorId,answerArray,new HttpCallbacks.ResponseListener() {
                @Override
                public void onSuccess(Object data) {
                    mLoadingDialog.dismiss();
                    // With a page count of 1 the activity refreshes the other pages and closes
                    // without a report. With any other count it opens the report from the
                    // response, then closes.
                    if (pageCount == 1){
                        notifyRefreshPages();
                        finish();
                    }else{
                        showReport(data);
                        finish();
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    mLoadingDialog.dismiss();
                    if (!TextUtils.isEmpty(errorMsg) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                        CustomToast.show(KnowledgeMapCheckActivity.this, errorMsg, 0);
                    }
                }
            });
        }
        else{
            // With no answers, only a page count of 1 does anything: it notifies just the web
            // detail page and closes. Any other count leaves the activity open.
            if (pageCount == 1){
                Message message = Message.obtain();
                message.what = 20004;
                PaperEngine.getInstance().getPlugHub().sendMessage(PaperWebDetailActivity.class, message);
                finish();
            }
        }
    }

    /**
     * A null response skips the report entirely. Otherwise the report is parsed with the current
     * configMap and opened with mode 0 and source 2, and mNeedFinishFinishAnim is cleared before
     * the caller's finish().
     */
    private void showReport(Object data){
        if (data != null){
            HashMap<String, CommonHomeworkConfig> configs = configMap;
            CommonTopicPackageQuestion question = StudyDataParser.parseReport(data.toString(),configs);
            OperateRecord.reportPersonalizedPracticeSource(subjectCode, 2);
            KnowledgeMapReportActivity.start(KnowledgeMapCheckActivity.this,anchorId,subjectCode,bookCode,sectionCode,0, 2,question,configs);
            mNeedFinishFinishAnim = false;
        }
    }
}

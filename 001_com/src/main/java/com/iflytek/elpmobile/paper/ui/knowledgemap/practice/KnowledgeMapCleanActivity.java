/*
 * Runs a blind-spot clean practice that loads topics page by page from the anchor-clean endpoints.
 * The practiceId from the intent decides how topic ids are gathered and which title a failed load
 * shows. fetchTopics(true) loads the first page and replaces the package, while fetchTopics(false)
 * appends a page to topicList. At the last loaded topic, advanceTopic sends the current topic's
 * ids to requestEvaluation and then fetches the next page. showParseViews evaluates the same ids
 * and then submits. Answers go to submitAnswers, which opens a report. exitPractice broadcasts a
 * refresh and closes without submitting.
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
import com.iflytek.elpmobile.study.common.study.common.StudyDataParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.QuestionSerializer;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KnowledgeMapCleanActivity extends KnowledgeMapBaseAcitivity {

    private String subjectCode;
    private String bookCode;
    private String sectionCode;

    private static final String EXTRA_SUBJECT_CODE="key_subject_code";
    private static final String EXTRA_ANCHOR_CLEAN_ID="key_anchor_clean_id";
    private static final String EXTRA_BOOK_CODE="key_book_code";
    private static final String EXTRA_SECTION_CODE="key_section_code";
    public static String EXTRA_TOPIC_INDEX = "key_topic_index";

    /**
     * When a later-page fetch fails with either of these codes, the practice moves on to
     * submitPractice(0) instead of showing an error.
     */
    private static final int ERROR_CODE_PRIMARY = 60001;
    private static final int ERROR_CODE_SECONDARY = 60002;

    /**
     * Passed to setBreakInterval whenever intent data is loaded.
     */
    private static int MAX_TOPIC_COUNT = 10;

    /**
     * The int is stored under EXTRA_ANCHOR_CLEAN_ID and read back as practiceId.
     */
    public static void startWithCodes(Context context, String subjectCode, String bookCode, String sectionCode, int hasAnchorClean){
        if (context != null){
            Intent intent = new Intent(context,KnowledgeMapCleanActivity.class);
            intent.putExtra(EXTRA_SUBJECT_CODE,subjectCode);
            intent.putExtra(EXTRA_ANCHOR_CLEAN_ID,hasAnchorClean);
            intent.putExtra(EXTRA_BOOK_CODE,bookCode);
            intent.putExtra(EXTRA_SECTION_CODE,sectionCode);
            context.startActivity(intent);
        }
    }

    public static void startWithQuestion(Context context,CommonTopicPackageQuestion question,int index){
        if (question != null){
            Intent intent = new Intent(context,KnowledgeMapCleanActivity.class);
            intent.putExtra("KEY_QUESTION_DATA", QuestionSerializer.serialize(context,question));
            intent.putExtra(EXTRA_TOPIC_INDEX,index);
            context.startActivity(intent);
        }
    }

    @Override
    public void onShowParse() {
        super.onShowParse();
        if (activityType == StudyUtils.ActivityType.STUDY){
            OperateRecord.reportPersonalizedLearningOpen(subjectCode);
        }
    }

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        Intent intent = getIntent();
        if (intent != null){
            // practiceId defaults to 0. A value of 1 groups topic ids by recommend id in
            // fetchTopics and selects the alternative failure title.
            practiceId = intent.getIntExtra(EXTRA_ANCHOR_CLEAN_ID,0);
            bookCode = intent.getStringExtra(EXTRA_BOOK_CODE);
            sectionCode = intent.getStringExtra(EXTRA_SECTION_CODE);
            subjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            feedbackEnabled = true;
            setBreakInterval(MAX_TOPIC_COUNT);
            if (!TextUtils.isEmpty(sectionCode)){
                return;
            }
            if (questionPackage != null && questionPackage.getConfig() != null){
                currentIndex = intent.getIntExtra(EXTRA_TOPIC_INDEX,0);
                configMap = questionPackage.getConfig();
                activityType = StudyUtils.ActivityType.PARSE;
            }else{
                showError("数据异常");
            }
        }
    }

    @Override
    public void dispatchByActivityType() {
        if (activityType == StudyUtils.ActivityType.PARSE){
            if (questionPackage == null || CollectionUtils.isEmpty(questionPackage.getTopicList())){
                showError("数据异常");
                return;
            }
            showTopics();
            return;
        }
        if (activityType == StudyUtils.ActivityType.STUDY){
            loadRemoteData();
        }
    }

    private void loadRemoteData() {
        // Without a section code nothing is fetched and the page is left as it is.
        if (TextUtils.isEmpty(sectionCode)){
            return;
        }
        fetchTopics(true);
    }

    /**
     * The loading dialog stays up on success. fetchTopics(false) dismisses it on each of its
     * outcomes, and the true branch hands control to submitPractice(0).
     */
    private void requestEvaluation(final String topicIds,final boolean needShowParse){
        mLoadingDialog.show("AI测评中...",false);
        PaperEngine.getInstance().getRequestManager().evaluateAnchorClean(this,bookCode,sectionCode,topicIds,new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                if (needShowParse){
                    submitPractice(0);
                }else{
                    fetchTopics(false);
                }
            }

            @Override
            public void onFailed(int i, String errorMessage) {
                mLoadingDialog.dismiss();
                if (!TextUtils.isEmpty(errorMessage) && i != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    CustomToast.show(KnowledgeMapCleanActivity.this, errorMessage, 3000);
                }
            }
        });
    }

    /**
     * Only the first page uses the full-page loading view. Later pages rely on the dialog already
     * shown by requestEvaluation.
     */
    private void fetchTopics(final boolean zeroPage) {
        if (zeroPage){
            showLoading();
        }
        String currTopicIds = null;
        // Ids are sent only when topics are loaded and currentIndex is in range. On the first load
        // the request carries null ids.
        if (!CollectionUtils.isEmpty(topicList) && currentIndex < topicList.size()){
            // For practice 1 the request sends every topic sharing the current topic's recommend
            // id, in list order, with repeats kept. For example, recommend ids A, A, B with
            // current index 1 send the ids of topics 0 and 1.
            if (practiceId == 1){
                ArrayList<String> topicIds = new ArrayList<>();
                String recommondId = topicList.get(currentIndex).getRecommendId();
                for (CommonTopic commonTopic : topicList){
                    if (!TextUtils.equals(recommondId,commonTopic.getRecommendId())){
                        continue;
                    }
                    topicIds.add(commonTopic.getTopicId());
                }
                currTopicIds = new Gson().toJson(topicIds);
            }else {
                // For any other practice the request sends each distinct topic id in first-seen
                // order. For example, t1, t2, t1 sends ["t1","t2"].
                ArrayList<String> topicIds = new ArrayList<>();
                for (CommonTopic commonTopic : topicList) {
                    if (topicIds.contains(commonTopic.getTopicId())) {
                        continue;
                    }
                    topicIds.add(commonTopic.getTopicId());
                }
                currTopicIds = new Gson().toJson(topicIds);
            }
        }
        PaperEngine.getInstance().getRequestManager().getAnchorCleanTopics(this, currTopicIds, bookCode, sectionCode, practiceId, new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                try {
                    HashMap<String, CommonHomeworkConfig> configHashMap = StudyDataParser.parseConfig(data.toString());
                    // A null config stops only the first page. A later page goes on to parse with
                    // a null config.
                    if (configHashMap == null && zeroPage){
                        showError("配置信息错误");
                        return;
                    }
                    CommonTopicPackageQuestion question = StudyDataParser.parseQuestion(data.toString(), configHashMap);
                    // The first page replaces configMap and questionPackage. Later pages keep the
                    // current config and append only the topics.
                    if (zeroPage) {
                        hideLoading();//隐藏加载图标
                        configMap = configHashMap;
                        questionPackage = question;
                        showTopicsOrError();
                    } else {
                        if (!CollectionUtils.isEmpty(question.getTopicList())) {
                            mLoadingDialog.dismiss();
                            //追加获取到的题目
                            topicList.addAll(question.getTopicList());
                            viewPager.getAdapter().notifyDataSetChanged();
                            viewPager.setCurrentItem(currentIndex + 1);
                            viewPager.setLocked(false);
                        } else {
                            mLoadingDialog.dismiss();
                            CustomToast.show(KnowledgeMapCleanActivity.this, "题目获取失败，请稍后重试", 3000);
                        }
                    }
                }catch (Exception e){
                    // A parse failure on the first page replaces the view with the data error
                    // view, while a later page only shows a toast.
                    if (zeroPage) {
                        showError("数据异常");
                    }else{
                        mLoadingDialog.dismiss();
                        CustomToast.show(KnowledgeMapCleanActivity.this,"数据异常",2000);
                    }
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mLoadingDialog.dismiss();
                // On a later page these two codes skip the error toast and move on to submitting
                // the practice.
                if (!zeroPage && (errorCode == ERROR_CODE_PRIMARY || errorCode == ERROR_CODE_SECONDARY)){
                    mLoadingDialog.dismiss();
                    submitPractice(0);
                }else{

                    // Only a first-page failure sets a title and shows the failure view, using the
                    // server message or the network error string.
                    if (zeroPage){
                        String text = (practiceId == 1)?"AI盲点测评":"AI盲点清理";
                        titleText.setText(text);
                        if (!TextUtils.isEmpty(errorMsg)){
                            showLoadFailed(errorMsg);
                        }else{
                            showLoadFailed(getString(R.string.exception_network_error));
                        }
                    }
                    // A toast appears on both page kinds, unless the message is empty or the user
                    // cancelled the request.
                    if (!TextUtils.isEmpty(errorMsg) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                        CustomToast.show(KnowledgeMapCleanActivity.this, errorMsg, 2000);
                    }
                }
            }
        });
    }

    /**
     * Runs the base back-press handling first, then restores the parse title.
     */
    @Override
    public void handleBack() {
        super.handleBackPress();
        showParseTitle();
    }

    @Override
    public void advanceTopic() {
        // Only at the last loaded topic does advancing call the server. It gathers the ids from
        // getTopicIdAt for currentIndex, currentIndex - 1 and so on, one per sub-topic. For
        // example, index 5 with 3 sub-topics gives the ids at indices 5, 4 and 3. A last topic
        // without sub-topics does nothing.
        if (topicList.size() == currentIndex+ 1){
            String currTopicIds = null;
            ArrayList<String> topicIds = new ArrayList<>();
            if (!CollectionUtils.isEmpty(topicList.get(currentIndex).getSubTopics())){
                for (int i = 0, size = topicList.get(currentIndex).getSubTopics().size(); i < size; i++) {
                    topicIds.add(getTopicIdAt((currentIndex- i)));
                }
                currTopicIds = new Gson().toJson(topicIds);
                requestEvaluation(currTopicIds,false);
            }
            return;
        }
        // Topics before the last one just move the pager forward without a request.
        viewPager.setCurrentItem(currentIndex + 1);
    }

    @Override
    public void showParseViews() {
        String currTopicIds = null;
        ArrayList<String> topicIds = new ArrayList<>();
        // Collects the same ids as advanceTopic, but the evaluation is followed by
        // submitPractice(0). A current topic without sub-topics leaves the view unchanged.
        if (!CollectionUtils.isEmpty(topicList.get(currentIndex).getSubTopics())){
            for (int i = 0, size = topicList.get(currentIndex).getSubTopics().size(); i < size; i++) {
                topicIds.add(getTopicIdAt((currentIndex- i)));
            }
            currTopicIds = new Gson().toJson(topicIds);
            requestEvaluation(currTopicIds,true);
        }
    }

    private void showTopicsOrError(){
        if (questionPackage != null && !CollectionUtils.isEmpty(questionPackage.getTopicList())) {
            showTopics();
        }else{
            showError("数据异常");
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
        return "t34BlindSpotTest";
    }

    @Override
    protected void submitAnswers(List<AnswerInfo> answerInfo) {
        // An empty or null answer list does nothing, and the activity stays open.
        if (answerInfo != null && answerInfo.size() > 0) {
            String answerArray = new Gson().toJson(answerInfo);
            mLoadingDialog.show("正在提交答案");
            PaperEngine.getInstance().getRequestManager().submitAnchorCleanAnswers(this,bookCode,sectionCode,answerArray,new HttpCallbacks.ResponseListener() {
                @Override
                public void onSuccess(Object data) {
                    // The report opens before the dialog is dismissed and the activity finishes.
                    showReport(data);
                    mLoadingDialog.dismiss();
                    finish();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    mLoadingDialog.dismiss();
                    if (!TextUtils.isEmpty(errorMsg) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                        CustomToast.show(KnowledgeMapCleanActivity.this, errorMsg, 0);
                    }
                }
            });
        }
    }

    @Override
    public void exitPractice() {
        // The topic number is reported only for fresh practices and an in-range index. The refresh
        // broadcast and finish happen in every case.
        if (activityType == StudyUtils.ActivityType.STUDY
                && !CollectionUtils.isEmpty(topicList) && currentIndex < topicList.size()){
            OperateRecord.reportPersonalizedTopicNumber(subjectCode,topicList.get(currentIndex).getIndex());
        }
        Message message = Message.obtain();
        message.what = 20004;
        //向相关页面发送消息
        PaperEngine.getInstance().getPlugHub().sendMessage(PaperWebDetailActivity.class, message);
        PlugActivatorManager.getInstance().getPlug(1, MessageDispatcher.class).sendMessage(message);
        PaperEngine.getInstance().getPlugHub().sendMessage(LearningCenterActivity.class, message);
        finish();
    }

    /**
     * A null response skips the report. Otherwise the report is opened with a null anchor, mode 1
     * and practiceId as its source, and mNeedFinishFinishAnim is cleared before the caller's
     * finish().
     */
    private void showReport(Object data){
        if (data != null){
            HashMap<String, CommonHomeworkConfig> configs = configMap;
            CommonTopicPackageQuestion question = StudyDataParser.parseReport(data.toString(),configs);
            OperateRecord.reportPersonalizedPracticeSource(subjectCode, practiceId);
            KnowledgeMapReportActivity.start(KnowledgeMapCleanActivity.this,null,subjectCode,bookCode,sectionCode,1, practiceId,question,configs);
            mNeedFinishFinishAnim = false;
        }
    }
}

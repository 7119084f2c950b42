/*
 * Runs an ordinary practice session in the web view. When the page loads with mAutoRefresh set,
 * saveScreenshot fetches topics by category, subject and book or knowledge id and gives the raw
 * JSON to the page's load script. dismissAndSubmit leads to toggleCollection, which posts the
 * answers through addPracticeRecord. On success it adds the topic count to the cached personal
 * counters and opens ReportJSActivity with the response. jumpFrom, read in onCreate, decides
 * whether the enter and submit analytics events are logged.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.cache.DataCacher;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.network.NetworkApi.RequestCallback2;
import com.iflytek.elpmobile.framework.ui.userbar.PersonalInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.analytics.EventLogger;
import com.iflytek.elpmobile.study.ServiceLocator;
import com.iflytek.elpmobile.study.entities.AnswerInfo;
import com.iflytek.elpmobile.study.entities.StudyRecordInfo;
import com.iflytek.elpmobile.study.service.StudyApiService;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QuestionStudyJSActivity extends QuestionJSBaseActivity {
    /**
     * Extra key and value marking a launch from synchronous exercise; they are compared ignoring
     * case, and only this value enables the events.
     */
    public static final String jumpFromExtraKey      = "INTENT_JUMP_FROM";
    public static final String synchronousExerciseValue   = "FROM_SYNCHRONOUS_EXERCISE";
    private String jumpFrom = null;

    /**
     * Needs both arguments non-null and sets the class on the caller's intent.
     */
    public static final void start(Context origin, Intent data) {
        if (origin != null && data != null) {
            data.setClass(origin, QuestionStudyJSActivity.class);
            origin.startActivity(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Despite its name, this only reads jumpFrom and logs the enter event.
        showAnswerCard();
    }

    private void showAnswerCard() {
        Intent intent = getIntent();
        if (intent.hasExtra(jumpFromExtraKey)) {
            jumpFrom = intent.getStringExtra(jumpFromExtraKey);
        }
        if (jumpFrom != null && jumpFrom.equalsIgnoreCase(synchronousExerciseValue)) {
            EventLogger.PracticeEvents.onEnter(this,"普通做题");
        }
    }
    /**
     * Logs the submit event under the same jumpFrom check; it is called after a successful
     * submission.
     */
    private void isTimerVisible() {
        if (jumpFrom != null && jumpFrom.equalsIgnoreCase(synchronousExerciseValue)) {
            EventLogger.PracticeEvents.onSubmit(this,"普通做题提交答案");
        }
    }

    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);
        // A successful fetch and any failure both clear mAutoRefresh, so topics are fetched at
        // most once per page session through this path.
        if (mAutoRefresh) {
            saveScreenshot();
        }
    }

    private void saveScreenshot() {
        // The response is not parsed here and goes into the script call as is, so it must be a
        // JSON literal.
        mLoadingDialog.showLoading("正在获取试题...");
        ((StudyApiService) ServiceLocator.getInstance().getService((byte) 1))
                .getTopics(mCategoryType, mSubjectId, mBookOrKnowledgeId, UserManager
                        .getInstance().getToken(), new RequestCallback2() {

                    @Override
                    public void onTokenAccess(boolean success,
                                              String accessToken) {
                        // A successful token refresh repeats the request with the token read again
                        // from UserManager.
                        if (success)
                            saveScreenshot();
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        mAutoRefresh = false;
                        mLoadingDialog.dismissLoading();
                        String jsonQuestions = (String) obj;
                        mWebView.loadUrl("javascript:"
                                + String.format("load(%s,%s)",
                                jsonQuestions, "{}"));
                    }

                    @Override
                    public void onFailed(int errorCode,
                                         String errorDescription) {
                        mAutoRefresh = false;
                        // Error codes 7002 and 7001 each show their own toast and close the
                        // screen. Any other code goes to the base handler as message 1004, with
                        // the loading dialog left to that handler.
                        if (errorCode == 7002) {
                            mLoadingDialog.dismissLoading();
                            CustomToast.show(QuestionStudyJSActivity.this,
                                    "还没有学习数据，快去练习吧~", 2000);
                            finish();
                        } else if (errorCode == 7001) {
                            mLoadingDialog.dismissLoading();
                            CustomToast.show(QuestionStudyJSActivity.this,
                                    "多做练习才能更准的诊断哦~", 2000);
                            finish();

                        } else
                            Message.obtain(mHandler, 1004, errorCode, 0)
                                    .sendToTarget();
                    }
                });
    }

    /**
     * Builds the same StudyRecordInfo shape as the knowledge-pass submit, from mUploadData as a
     * JSON array of AnswerInfo, but posts it with the book or knowledge id.
     */
    private void toggleCollection() {
        mLoadingDialog.showLoading("正在提交答案……");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<AnswerInfo>>() {
        }.getType();

        ArrayList<AnswerInfo> answerList = gson.fromJson(mUploadData, type);
        StudyRecordInfo studyRecord = new StudyRecordInfo();
        studyRecord.setTopicDTOList(answerList);
        studyRecord.setSubjectCode(mSubjectId);
        studyRecord.setTopicSetName(mTopicSetName);
        studyRecord.setTopicSetCategory(getPracticeType());
        // Counted before the request so the success callback can add it to the cached counters; a
        // retry counts again.
        final int topicCount = studyRecord.getTopicDTOList().size();
        String studyRecordStr = new Gson().toJson(studyRecord,
                StudyRecordInfo.class);

        ((StudyApiService) ServiceLocator.getInstance().getService((byte) 1))
                .addPracticeRecord(studyRecordStr, mBookOrKnowledgeId, UserManager.getInstance()
                        .getToken(), new RequestCallback2() {

                    @Override
                    public void onTokenAccess(boolean success,
                                              String accessToken) {
                        if (success){

                            // Retrying rebuilds the record and shows the loading dialog again.
                            toggleCollection();
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        mLoadingDialog.dismissLoading();
                        isTimerVisible();
                        // The report opens only for a String response, but the counters below are
                        // updated either way.
                        if (obj instanceof String) {
                            showReport(obj.toString());
                        }
                        // Add the submitted topics to the cached personal info counters
                        String tag = "getPersonalInfos" + UserManager.getInstance().getStudentUserId();
                        // The cache entry is keyed by student user id. Both counters grow by the
                        // submitted topic count, so 20 questions plus 5 topics gives 25, and the
                        // entry is written back under the same key with 600000L.
                        PersonalInfo info = (PersonalInfo) DataCacher.getInstance().get(tag);
                        if (info != null) {
                            info.setQuestionCount(info.getQuestionCount() + topicCount);
                            info.setExerciseCount(info.getExerciseCount() + topicCount);
                            DataCacher.getInstance().put(tag, info,
                                    600000L);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDescription) {
                        // Unlike the 7001/7002 fetch errors, a failed submission keeps the user on
                        // the page to try again.
                        mLoadingDialog.dismissLoading();
                        CustomToast.showError(QuestionStudyJSActivity.this, errorCode, errorDescription, 2000);
                    }
                });
    }

    /**
     * The submit response string goes in as topicSetId; the other extras let ReportJSActivity show
     * the answers and reload the same set. The activity finishes without its finish animation
     * flag.
     */
    private void showReport(String missionResult) {
        Intent intent = new Intent();
        intent.putExtra("topicSetId", missionResult);
        intent.putExtra("origin", 0);
        intent.putExtra("answerStatus", mSelectedAnswers);
        intent.putExtra("orignalData", mUploadExtra);
        intent.putExtra("topicSetName", mTopicSetName);
        intent.putExtra("subjectId", mSubjectId);
        intent.putExtra("bookOrKonwLedgeId", mBookOrKnowledgeId);
        intent.putExtra("categoryType", mCategoryType);
        intent.setClass(this, ReportJSActivity.class);
        startActivity(intent);
        mNeedFinishFinishAnim = false;
        finish();
    }

    @Override
    public void dismissAndSubmit() {
        // Closes the answer dialog before submitting.
        mAnswerDialog.dismiss();
        toggleCollection();
    }

    @Override
    protected void initUpperContainer() {
        super.initUpperContainer();
        // Marks this screen as the Study activity type after the base setup.
        mActivityType = ActivityType.Study;
    }
}

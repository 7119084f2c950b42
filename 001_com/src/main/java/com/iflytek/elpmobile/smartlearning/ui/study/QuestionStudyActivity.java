/*
 * Runs an ordinary practice session. getQuestionsData asks for recommended topics when
 * mCategoryType is 3, and otherwise for topics by category, subject and book or knowledge id.
 * Finishing posts the Gson-encoded study record; saveUserTopicPractice and showReportActivity then
 * take a topic set id. onOptionSelected may replace the question and accessory lists with ones
 * rebuilt by the QuestionListManager singleton, which onDestroy clears. Analytics events fire only
 * when the launching intent marks the session as coming from synchronous exercise.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.StudyRecordInfo;
import com.iflytek.elpmobile.study.entities.UserTopicPracticeInfo;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 做题界面
 */
public class QuestionStudyActivity extends BaseQuestionActivity {
    private static final String TAG = "QuestionStudyActivity";

    /**
     * Intent key whose value, compared without regard to case against FROM_SYNCHRONOUS_EXERCISE,
     * turns on the enter and submit analytics events.
     */
    public static final String INTENT_JUMP_FROM = "INTENT_JUMP_FROM";
    public static final String FROM_SYNCHRONOUS_EXERCISE = "FROM_SYNCHRONOUS_EXERCISE";
    /**
     * Set only in recordEnterLog, so recordSubmitAnswerLog sees the value only after onCreate has
     * run.
     */
    String mJumpFrom = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordEnterLog();
    }

    private void recordEnterLog(){
        Intent intent = getIntent();
        if (intent.hasExtra(INTENT_JUMP_FROM)){
            mJumpFrom = intent.getStringExtra(INTENT_JUMP_FROM);
        }
        // The null check comes first; a value such as "from_synchronous_exercise" also matches,
        // because the comparison ignores case.
        if (mJumpFrom != null && mJumpFrom.equalsIgnoreCase(FROM_SYNCHRONOUS_EXERCISE)){
            Map<String, String> map = new HashMap<String, String>();
            map.put("from", "普通做题");
            MobclickAgent.onEvent(this, "FD01011", map);
        }
    }

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    protected void setHeadStatus() {
        mBtnAnswerSheet.setVisibility(View.VISIBLE);
        mBtnMore.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getQuestionsData() {
        // The set name is overridden only for category 3; other categories keep the name already
        // set.
        if (mCategoryType == 3) {
            mTopicSetName = "智能诊断";
        }
        mActivityType = ActivityType.Study;
        if (mCategoryType == 3) {
            getEngineRemomendTopics();
        } else {
            getTopicsEngine();
        }
    }

    private void getEngineRemomendTopics() {
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        studyEngine.getRecommendTopics(mSubjectId, UserInfo.getInstanceToken(), new RecommendTopicsCallback(this));
    }

    final void getTopicsEngine() {
        // Topics are requested by category, subject and book or knowledge id, and come back
        // through QuestionStudyTopicsCallback.
        String logMessage = "getTopicsEngine mSubjectId = " + mSubjectId + " mBookOrKonwLedgeId = " + mBookOrKonwLedgeId;
        Logger.debug(TAG);
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        studyEngine.getTopics(mCategoryType, mSubjectId, mBookOrKonwLedgeId, UserInfo.getInstanceToken(), new QuestionStudyTopicsCallback(this));
    }

    final void submitAnswer() {
        mLoadingDialog.show("正在提交答案……");
        StudyRecordInfo recordInfo = getStudyRecord();
        Gson gson = new Gson();
        String studyRecord = gson.toJson(recordInfo, StudyRecordInfo.class);
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        // The record is submitted against mBookOrKonwLedgeId, and the result comes back through
        // QuestionStudySubmitCallback.
        studyEngine.submitStudyRecord(studyRecord, mBookOrKonwLedgeId, UserInfo.getInstanceToken(),
                new QuestionStudySubmitCallback(QuestionStudyActivity.this));
    }

    final void saveUserTopicPractice(String topicSetId) {
        // Same timing close-out as in the knowledge pass: add an end time if an option was
        // operated, otherwise drop the start time, then reset the flag.
        if (mIsOptionOperated) {
            AccessoryInfo info = mAccessories.get(mCurrIndex);
            info.addEndTime(UserInfo.getInstance().mServerInfo.getCurrentServerTime());
        } else {
            mAccessories.get(mCurrIndex).removeStartTime();
        }
        mIsOptionOperated = false;
        List<UserTopicPracticeInfo> uterList = getUserTopicPracticeRecord();
        for (UserTopicPracticeInfo tempUter : uterList) {
            // Only records with an answer time are saved, one request each, all using the topic
            // set id passed in.
            if (tempUter.getAnswerTime() != null) {
                tempUter.setTopicSetId(topicSetId);
                tempUter.setTopicSetType("Recommend");
                tempUter.setLogType("TopicLearning");
                tempUter.setCreateTime(String.valueOf(UserInfo.getInstance().mServerInfo.getCurrentServerTime()));
                tempUter.toString();
                Logger.debug(TAG);
                StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
                studyEngine.saveUserTopicPractice(UserInfo.getInstanceToken(), topicSetId,
                        tempUter.getTopicSetType(), tempUter.getTopicId(),
                        tempUter.getTopicSort(), tempUter.getSmallTopicSort(),
                        tempUter.getAnswer(), tempUter.getAnswerTime(),
                        tempUter.getModuleName(), tempUter.getLogType(),
                        tempUter.getCreateTime(), tempUter.getSkipOver(), tempUter.getSkipOut());
            }
        }
    }

    final void showReportActivity(String topicSetId) {
        Intent intent = new Intent(QuestionStudyActivity.this,
                ReportActivity.class);
        intent.putExtra("topicSetId", topicSetId);
        // The report opens with origin 0 and the session's questions, name, subject, book or
        // knowledge id and category, so it can show the same set.
        intent.putExtra("origin", 0);
        intent.putExtra("questions", mQuestios);
        intent.putExtra("topicSetName", mTopicSetName);
        intent.putExtra("subjectId", mSubjectId);
        intent.putExtra("bookOrKonwLedgeId", mBookOrKonwLedgeId);
        intent.putExtra("categoryType", mCategoryType);
        startActivity(intent);
        mNeedFinishFinishAnim = false;

        // After the report starts, message 6 is sent through the message engine on channel 26,
        // with arg1 set to the number of accessories (10 questions give 10), before the activity
        // finishes.
        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg1 = mAccessories.size();
        MessageEngine messageEngine = (MessageEngine) EngineManager.getInstance().getEngine((byte) 0);
        messageEngine.sendMessage((byte) 26, msg);
        finish();
    }

    @Override
    public void onStudyFinished() {
        mAnswerSheetDialog.dismiss();
        submitAnswer();
    }

    final void recordSubmitAnswerLog(){
        if (mJumpFrom != null && mJumpFrom.equalsIgnoreCase(FROM_SYNCHRONOUS_EXERCISE)){
            Map<String, String> map = new HashMap<String, String>();
            map.put("from", "普通做题提交答案");
            MobclickAgent.onEvent(this, "FD01012", map);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QuestionStudyActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuestionStudyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared QuestionListManager state, so the next session does not reuse this
        // session's question lists.
        QuestionListManager.getInstance().clear();
    }

    @Override
    public void onOptionSelected(int selectedIndex, boolean isCorrect) {
        super.onOptionSelected(selectedIndex, isCorrect);
        // The current accessory is read before any swap and is passed to the manager to build the
        // new lists.
        AccessoryInfo info = mAccessories.get(mCurrIndex);
        if (mCategoryType == 3 && QuestionListManager.getInstance().needsDiagnosisUpdate(mCurrIndex)) {
            mQuestios = QuestionListManager.getInstance().getDiagnosisQuestions(info);
            mAccessories = QuestionListManager.getInstance().getDiagnosisAccessories(mQuestios, info);
            // The pager is rebuilt at the same mCurrIndex, so the user stays on the current
            // question while the lists behind it change.
            mViewPager.changeViewPagerDataSet(mCurrIndex, mQuestios, mAccessories);
        } else if ((mCategoryType == 0 || mCategoryType == 1) && QuestionListManager.getInstance().needsPracticeUpdate(mCurrIndex)) {
            mQuestios = QuestionListManager.getInstance().getPracticeQuestions(info);
            mAccessories = QuestionListManager.getInstance().getPracticeAccessories(mQuestios, info);
            mViewPager.changeViewPagerDataSet(mCurrIndex, mQuestios, mAccessories);
        }
        // Message 1001 is posted after 50 ms whether or not the lists were replaced.
        mUiHanler.sendEmptyMessageDelayed(1001, 50L);
    }
}

/*
 * Runs a knowledge-point pass session on top of BaseQuestionActivity. initialize reads the mission
 * id, exam id, knowledge item, video flag and challenge flag from the launching intent, inserts a
 * MissionPassingView into the question layout and logs an entry event. getQuestionsData then sends
 * two async requests: one for the topics of the knowledge code and one for the challenging users
 * of the exam, each with a callback object that holds this activity. When study finishes,
 * submitAnswer posts the Gson-encoded study record, and sends the exam id only in challenge mode.
 * saveUserTopicPractice and showReport take the mission result JSON, which the private getters
 * parse field by field, falling back to fixed defaults on any JSONException.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.mission.MissionReportActivity;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeItem;
import com.iflytek.elpmobile.smartlearning.mission.view.MissionPassingView;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.StudyRecordInfo;
import com.iflytek.elpmobile.study.entities.UserTopicPracticeInfo;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionKnowledgePassActivity extends BaseQuestionActivity {
    private static final String TAG = "QuestionKnowledgePassActivity";
    private KnowledgeItem mKnowledge;
    private String mMissionId;
    private boolean mIsRelateVideo;
    MissionPassingView mMissionPassingView;
    /**
     * Chooses the challenge or free mode: it decides whether the exam id goes to the server and
     * which analytics label is sent.
     */
    boolean mIsChallenging = false;
    String mExamId;

    /**
     * Any pending post of mGetChallengerRunnable on this handler is cancelled in onDestroy, so it
     * cannot run after the activity is gone.
     */
    Handler mHandler = new Handler();
    Runnable mGetChallengerRunnable = new ChallengerRunnable(this);

    @Override
    protected void initialize() {
        super.initialize();
        mActivityType = ActivityType.KnowledgePass;
        mCategoryType = 5;
        mTopicSetName = "考点闯关";
        Intent intent = getIntent();
        // Each extra is read only when present, so a missing one leaves the field at its default
        // (null or false); mKnowledge must be supplied, because getTopicsEngine and showReport
        // dereference it.
        if (intent.hasExtra("missionId")) {
            mMissionId = intent.getStringExtra("missionId");
        }
        if (intent.hasExtra("examId")) {
            mExamId = intent.getStringExtra("examId");
        }
        if (intent.hasExtra("knowledge")) {
            mKnowledge = (KnowledgeItem) intent.getSerializableExtra("knowledge");
        }
        if (intent.hasExtra("isRelateVideo")) {
            mIsRelateVideo = intent.getBooleanExtra("isRelateVideo", false);
        }
        if (intent.hasExtra("isChallenging")){
            mIsChallenging = intent.getBooleanExtra("isChallenging", false);
        }
        mMissionPassingView = new MissionPassingView(this);
        // Index 1 places the passing view as the second child of the root, with a fixed height
        // taken from a dimension resource.
        mQuestionActivityRoot.addView(mMissionPassingView, 1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.question_missionpass_height)));
        // Runs after the extras are read, so mIsChallenging already holds the mode when the event
        // label is chosen.
        recordEnterLog();
    }

    /**
     * Sends the same event id in both modes; only the "from" value tells challenge and free mode
     * apart.
     */
    private void recordEnterLog(){
        if (mIsChallenging){
            Map<String, String> map = new HashMap<String, String>();
            map.put("from", "在挑战闯关模式下进入做题界面");
            MobclickAgent.onEvent(this, "FD12003", map);
        }else{
            Map<String, String> map = new HashMap<String, String>();
            map.put("from", "在自由闯关模式下进入做题界面");
            MobclickAgent.onEvent(this, "FD12003", map);
        }
    }

    @Override
    protected void setHeadStatus() {
        mBtnAnswerSheet.setVisibility(View.VISIBLE);
        mBtnMore.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getQuestionsData() {
        // The topics request and the challenging-users request go out back to back and do not wait
        // on each other; their results come back through separate callbacks.
        getTopicsEngine();
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        studyEngine.getChallengingUsers(UserInfo.getInstanceToken(), mExamId, new ChallengingUsersCallback(this));
    }

    /**
     * Sends only the challenging-users request, with the same token and exam id as
     * getQuestionsData.
     */
    private void getChallengingUsers(){
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        studyEngine.getChallengingUsers(UserInfo.getInstanceToken(), mExamId, new ChallengingUsersCallback(this));
    }

    final void getTopicsEngine() {
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        // Topics are fetched by subject and the knowledge item's code, so a null mKnowledge throws
        // here.
        studyEngine.getKnowledgeTopics(mSubjectId, mKnowledge.getKnowledgeCode(), UserInfo.getInstanceToken(),
                new KnowledgeTopicsCallback(this));
    }

    protected void directPass() {
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        // Outside challenge mode an empty exam id is sent; for example, with mIsChallenging false
        // and mExamId "e1", the server receives "".
        String examId = mIsChallenging ? mExamId : "";
        String logMessage = "submitAnswer isChallenging = " + mIsChallenging + " mExamId = " + mExamId;
        Logger.debug(TAG);
        studyEngine.directPass(UserInfo.getInstanceToken(), mMissionId, examId, mKnowledge, mIsRelateVideo,
                new DirectPassCallback(QuestionKnowledgePassActivity.this));
    }

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    public void onStudyFinished() {
        // The answer sheet is dismissed before the submission starts.
        mAnswerSheetDialog.dismiss();
        submitAnswer();
    }

    final void submitAnswer() {
        // The loading dialog is shown and timing is paused before the record is built, so the
        // record is taken at the moment of submission.
        mLoadingDialog.show("正在提交答案……");
        pauseTiming();
        StudyRecordInfo recordInfo = getStudyRecord();
        Gson gson = new Gson();
        // The record is sent as a JSON string produced by Gson against the StudyRecordInfo type.
        String studyRecord = gson.toJson(recordInfo, StudyRecordInfo.class);
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        String examId = mIsChallenging ? mExamId : "";
        String logMessage = "submitAnswer isChallenging = " + mIsChallenging + " mExamId = "+ mExamId;
        Logger.debug(TAG);
        studyEngine.submitKnowledgeAnswer(UserInfo.getInstanceToken(), mMissionId, examId, studyRecord, mKnowledge, mIsRelateVideo,
                new KnowledgeSubmitCallback(QuestionKnowledgePassActivity.this));
    }

    /**
     * Analytics counterpart of recordEnterLog for submissions: same event id in both modes, with
     * the "from" value chosen by mIsChallenging.
     */
    private void recordSubmitAnswerLog(){
        if (mIsChallenging){
            Map<String, String> map = new HashMap<String, String>();
            map.put("from", "在挑战闯关模式下提交答案");
            MobclickAgent.onEvent(this, "FD12004", map);
        }else{
            Map<String, String> map = new HashMap<String, String>();
            map.put("from", "在自由闯关模式下提交答案");
            MobclickAgent.onEvent(this, "FD12004", map);
        }
    }

    final void saveUserTopicPractice(String missionResultJson) {
        // Closes the current question's timing: if an option was operated, an end time at the
        // current server time is added; otherwise the start time is removed, so the visit leaves
        // no open interval. mCurrIndex must be a valid index into mAccessories.
        if (mIsOptionOperated) {
            AccessoryInfo info = mAccessories.get(mCurrIndex);
            info.addEndTime(UserInfo.getInstance().mServerInfo.getCurrentServerTime());
        } else {
            mAccessories.get(mCurrIndex).removeStartTime();
        }
        // The flag is reset so the next question starts unanswered.
        mIsOptionOperated = false;
        List<UserTopicPracticeInfo> uterList = getUserTopicPracticeRecord();
        for (UserTopicPracticeInfo tempUter : uterList) {
            // Records without an answer time are skipped; every other record gets the topic set
            // id, fixed type labels and a server-time create stamp, then is saved by its own
            // request.
            if (tempUter.getAnswerTime() != null) {
                // The result JSON is parsed again for each record; every record gets the same id,
                // or the text "null" if parsing fails.
                tempUter.setTopicSetId(getTopicSetId(missionResultJson));
                tempUter.setTopicSetType("Recommend");
                tempUter.setLogType("TopicLearning");
                tempUter.setCreateTime(String.valueOf(UserInfo.getInstance().mServerInfo.getCurrentServerTime()));
                tempUter.toString();
                Logger.debug(TAG);
                StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
                studyEngine.saveUserTopicPractice(UserInfo.getInstanceToken(), tempUter.getTopicSetId(),
                        tempUter.getTopicSetType(), tempUter.getTopicId(),
                        tempUter.getTopicSort(), tempUter.getSmallTopicSort(),
                        tempUter.getAnswer(), tempUter.getAnswerTime(),
                        tempUter.getModuleName(), tempUter.getLogType(),
                        tempUter.getCreateTime(), tempUter.getSkipOver(), tempUter.getSkipOut());
            }
        }
    }

    private String getTopicSetId(String missionResultJson){
        // The default is the four-letter string "null", not a Java null, so the save requests
        // still get a non-null string.
        String topicSetId = "null";
        try {
            JSONObject JBase = new JSONObject(missionResultJson);
            topicSetId = JBase.getJSONObject("missionResult").getString("topicSetId");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return topicSetId;
    }



    final void showReport(String missionResultJson) {
        // Dereferences mKnowledge, so showReport needs the knowledge extra as well.
        String logMessage = "showReport knowledgeName = " + mKnowledge.getKnowledgeName() + " knowledgePoints = "+ mKnowledge.getTotalScore();
        Logger.debug(TAG);
        Intent intent = new Intent(QuestionKnowledgePassActivity.this,
                MissionReportActivity.class);
        intent.putExtra("questions", mQuestios);
        intent.putExtra("spendTime", getSpendTime());
        // Each report value comes from its own parse of the same JSON; a field that is missing
        // falls back to its getter's default, and the rest are still sent.
        intent.putExtra("resultCode", getResultCode(missionResultJson));
        intent.putExtra("newRank", getNewRank(missionResultJson));
        intent.putExtra("isPassed", getIsPassed(missionResultJson));
        intent.putExtra("scoreGetted", getScore(missionResultJson));
        intent.putExtra("starGetted", getStar(missionResultJson));
        intent.putExtra("tip", getTipContent(missionResultJson));
        intent.putExtra("subjectId", mSubjectId);
        startActivity(intent);
        // The flag is cleared after the report screen starts and before this activity finishes.
        mNeedFinishFinishAnim = false;
        finish();
    }

    /**
     * Reads missionRankResult.resultCode; returns null if either the object or the key is missing.
     */
    private String getResultCode(String missionResultJson){
        String resultCode = null;
        try {
            JSONObject JBase = new JSONObject(missionResultJson);
            resultCode = JBase.getJSONObject("missionRankResult").getString("resultCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Reads missionRankResult.newRank; -1 means the rank could not be read.
     */
    private int getNewRank(String missionResultJson){
        int newRank = -1;
        try {
            JSONObject JBase = new JSONObject(missionResultJson);
            newRank = JBase.getJSONObject("missionRankResult").getInt("newRank");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  newRank;
    }

    /**
     * Reads missionResult.isPassed; a parse failure counts as not passed.
     */
    private boolean getIsPassed(String missionResultJson){
        boolean isPassed = false;
        try {
            JSONObject JBase = new JSONObject(missionResultJson);
            isPassed = JBase.getJSONObject("missionResult").getBoolean("isPassed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isPassed;
    }

    /**
     * Counts the true flags among scoredOne, scoredTwo and scoredThree under missionResult.misson
     * (the key as spelled). With true, false, true the result is 2. If a key is missing, the
     * exception stops the count but keeps the stars found so far: scoredOne true with scoredTwo
     * missing gives 1.
     */
    private int getStar(String missionResultJson){
        int starGetted = 0;
        try {
            JSONObject JBase = new JSONObject(missionResultJson);
            JSONObject JMission = JBase.getJSONObject("missionResult").getJSONObject("misson");


            boolean firstStar = JMission.getBoolean("scoredOne");
            if (firstStar){
                ++starGetted;
            }
            boolean secondStar = JMission.getBoolean("scoredTwo");
            if (secondStar){
                ++starGetted;
            }
            boolean thirdStar = JMission.getBoolean("scoredThree");
            if (thirdStar){
                ++starGetted;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return starGetted;
    }

    /**
     * Reads missionResult.score; returns 0 on failure.
     */
    private int getScore(String missionResultJson){
        int score = 0;
        try {
            JSONObject JBase = new JSONObject(missionResultJson);
            score = JBase.getJSONObject("missionResult").getInt("score");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return score;
    }

    /**
     * The tip is a top-level key, unlike the other fields; an empty string is returned when it is
     * absent.
     */
    private String getTipContent(String missionResultJson){
        String tipContent = "";
        try {
            JSONObject JBase = new JSONObject(missionResultJson);
            tipContent = JBase.getString("contentTipDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tipContent;
    }

    @Override
    public void onOptionSelected(int selectedIndex, boolean isCorrect) {
        super.onOptionSelected(selectedIndex, isCorrect);
        // After the base handling, message 1001 is posted to the UI handler with a 50 ms delay.
        mUiHanler.sendEmptyMessageDelayed(1001, 50L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mGetChallengerRunnable);
    }
}

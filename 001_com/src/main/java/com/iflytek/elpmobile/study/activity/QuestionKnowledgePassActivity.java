/*
 * Runs a knowledge-point challenge quiz on top of BaseQuestionActivity. initViews reads the
 * mission, exam, paper and knowledge extras from the launching Intent and inserts a
 * MissionPassingView. Once the pager is ready, the activity fetches the questions and starts a
 * self-rescheduling poll of the mission passing persons. Submitting posts the study record,
 * uploads per-question practice logs and opens MissionReportActivity with fields parsed from the
 * server's JSON reply; an empty question list instead sends an empty submission that goes straight
 * to the report. handler2 owns the 60-second poll, and onDestroy clears it.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.core.TimeUtils;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfoUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.plugin.message.MessagePlugin;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.UiHelper;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.assignment.ui.study.BaseQuestionActivity;
import com.iflytek.elpmobile.study.common.StudyStatistics;
import com.iflytek.elpmobile.study.entities.StudyRecordInfo;
import com.iflytek.elpmobile.study.entities.UserTopicPracticeInfo;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.mission.MissionReportActivity;
import com.iflytek.elpmobile.study.mission.model.KnowledgeItem;
import com.iflytek.elpmobile.study.mission.model.MissionPassingPerson;
import com.iflytek.elpmobile.study.mission.view.MissionPassingView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考点闯关答题页面
 *
 */
public class QuestionKnowledgePassActivity extends BaseQuestionActivity {

    private static final String TAG = "QuestionKnowledgePassActivity";

    /**
     * The caller's Intent is reused, so all its extras reach initViews; data must be non-null, and
     * nothing starts when context is null.
     */
    public static void start(Context context,Intent data){
        if(null!=context){
            data.setClass(context,QuestionKnowledgePassActivity.class);
            context.startActivity(data);
        }
    }

    /**
     * goToNextPage, isVipUser, shareCurrentQuestion and showReport dereference this without a null
     * check, yet it stays null when the "knowledge" extra is absent.
     */
    private KnowledgeItem knowledgeItem;
    private String examId;
    private String missionId;
    private String paperId;
    private MissionPassingView passingView;

    private boolean isRelateVideo;
    /**
     * Kept apart from the base class handler and used only for refreshRunnable, so onDestroy can
     * cancel the poll without touching the base handler's messages.
     */
    private Handler handler2 = new Handler();

    /**
     * Chooses the mode: when true, examId is sent with submissions, otherwise an empty exam id is
     * sent.
     */
    private  boolean isChallenging=false;

    @Override
    protected void initViews() {
        super.initViews();
        activityType = ActivityType.KnowledgePass;
        categoryType = 5;
        topicSetName = "考点闯关";
        //通过data获取参数
        Intent data = getIntent();
        // Each extra is guarded by hasExtra, so an absent one leaves the field default: null for
        // the strings and false for the flags.
        if (data.hasExtra("missionId")) {
            missionId = data.getStringExtra("missionId");
        }
        if(data.hasExtra("examId")){
            examId = data.getStringExtra("examId");
        }
        if (data.hasExtra("knowledge")) {
            knowledgeItem = (KnowledgeItem) data.getSerializableExtra("knowledge");
        }
        if (data.hasExtra("isRelateVideo")) {
            isRelateVideo = data.getBooleanExtra("isRelateVideo", false);
        }
        if(data.hasExtra("isChallenging")){
            isChallenging = data.getBooleanExtra("isChallenging",false);
        }
        if(data.hasExtra("paperId")){
            paperId=data.getStringExtra("paperId");
        }

        Log.e("paper_trace","mPaperId: "+paperId);
        passingView = new MissionPassingView(this);

        // Inserted at child index 1 of rootLayout, with full width and a fixed height from the
        // px70 dimension.
        rootLayout.addView(passingView, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(AppResources.dimen.px70)));
        // Only passes a mode-specific text to the knowledgePass toast helper; it neither exits nor
        // shows an empty view.
        showEmptyOrExit();

    }

    private void showEmptyOrExit() {
        if (isChallenging) {
            UiHelper.ToastHelper.knowledgePass.onEnterQuestions(this, "在挑战闯关模式下进入做题界面");
        } else {
            UiHelper.ToastHelper.knowledgePass.onEnterQuestions(this, "在自由闯关模式下进入做题界面");
        }
    }

    @Override
    protected void onQuestionsLoaded() {
        answerSheetButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPagerReady() {
        // The question fetch and the first passing-persons request are issued together; the poll
        // runs on its own, independent of the questions.
        goToNextPage();
        updateIndexText();
    }

    /**
     * Re-enters updateIndexText, and each reply reposts this runnable, which gives one request per
     * 60 seconds while the activity lives.
     */
    private Runnable refreshRunnable=new Runnable() {
        @Override
        public void run() {
            updateIndexText();
        }
    };

    private void updateIndexText() {
        NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        networkManager.getMissionPassingPersons(UserManager.getInstance().getToken(), examId, new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean isRefreshingToken, String token) {
                // Any token callback reissues the request with the token read again from
                // UserManager, unlike goToNextPage, which retries only on a refresh.
                updateIndexText();
            }


            @Override
            public void onSuccess(Object obj) {
                List<MissionPassingPerson> persons = MissionPassingPerson.parseMissionPassingUserListFromJson((String) obj);
                // The strip is shown only for a non-empty list; an empty or unparsable reply
                // leaves its visibility as it was.
                if (persons != null && persons.size() > 0) {
                    passingView.setVisibility(View.VISIBLE);
                    passingView.setPersons(persons);
                }
                // Both success and failure reschedule, but not after destruction, so a reply
                // arriving late cannot queue a poll that onDestroy has already cleared.
                if (!isDestroyed()) {
                    handler2.postDelayed(refreshRunnable,60000);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                if (!isDestroyed()) {
                    handler2.postDelayed(refreshRunnable,60000);
                }
            }
        });


    }

    private void goToNextPage(){
        Log.e("paper_trace","getTopicsEngine "+paperId);
        NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        // subjectId comes from the base class; the knowledge code and paperId select the question
        // set.
        networkManager.getKnowledgePassTopics(subjectId, knowledgeItem.getKnowledgeCode(),paperId, UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean isRefresh, String token) {
                // Retries only when the token was refreshed; otherwise the callback ends here and
                // no question message is sent.
                if (isRefresh) {
                    goToNextPage();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                Log.d(TAG, "onSuccess | obj: " + obj);
                String responseString = (String) obj;
                List<QuestionInfo> questions = new QuestionParser().parseQuestions(responseString);
                StudyStatistics.getInstance().loadQuestions(questions);
                // The field is taken back from StudyStatistics after loading, not from the parsed
                // list, and is then prepared there.
                QuestionKnowledgePassActivity.this.questions = StudyStatistics.getInstance().getQuestions();
                StudyStatistics.getInstance().prepareQuestions(QuestionKnowledgePassActivity.this.questions);

                // A non-empty list sends message 1002 with arg1 1 to the base handler; an empty
                // one submits an empty pass through isVipUser instead.
                if (QuestionKnowledgePassActivity.this.questions != null && QuestionKnowledgePassActivity.this.questions.size() > 0) {
                    Message.obtain(handler, 1002, 1, 0).sendToTarget();
                } else {
                    isVipUser();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                Log.d(TAG, "onFailed | errorCode : " + errorCode + " errorDescription : " + errorDescription);
                // Failures go to the base handler as message 1004, with the error code in arg1.
                Message.obtain(handler, 1004, errorCode, 0).sendToTarget();
            }
        });
    }


    /**
     * Despite its name, this submits the knowledge pass without a study record; on success it
     * dismisses the loading dialog and opens the report from the reply.
     */
    protected void isVipUser() {
        // An empty exam id unless challenging; for example, with isChallenging false and examId
        // set, "" is still what is sent.
        String examIdTemp = "";
        if (isChallenging) {
            examIdTemp = examId;
        }
        Logger.debug(TAG, "submitAnswer isChallenging = " + isChallenging + " mExamId = " + examId);
        NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        networkManager.submitEmptyKnowledgePass(UserManager.getInstance().getToken(), missionId, examIdTemp, knowledgeItem, isRelateVideo, new NetworkCallbacks.RequestCallback2() {

            @Override
            public void onTokenAccess(boolean isRefresh, String token) {
                isVipUser();
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                Message.obtain(handler, 1004, errorCode, 0).sendToTarget();
            }

            @Override
            public void onSuccess(Object obj) {
                mLoadingDialog.dismiss();
                showReport((String) obj);
            }
        });

    }


    @Override
    public void onSubmitConfirmed() {
        // Closes the answer sheet before submission shows the loading dialog.
        answerSheetDialog.dismiss();
        shareCurrentQuestion();
    }

    private void shareCurrentQuestion() {
        mLoadingDialog.show("正在提交答案……");
        // The timer is stopped before the record is built so the spent time is fixed; onFailed
        // restarts it so the user can submit again.
        stopTimerObserver();
        String record = new Gson().toJson(buildStudyRecord(), StudyRecordInfo.class);
        String examIdTemp = "";
        if (isChallenging) {
            examIdTemp = examId;
        }
        Logger.debug(TAG, "submitAnswer isChallenging = " + isChallenging + " mExamId = " + examId);
        NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        // 上传考点闯关
        networkManager.submitKnowledgePass(UserManager.getInstance().getToken(), missionId, examIdTemp, record, knowledgeItem, isRelateVideo, new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean isRefreshingToken, String token) {
                // Reissues the submission only after a token refresh; otherwise nothing more
                // happens and the loading dialog stays shown.
                if (!isRefreshingToken)
                    return;
                shareCurrentQuestion();
            }

            @Override
            public void onSuccess(Object obj) {

                mLoadingDialog.dismiss();
                Message msg = new Message();
                msg.what = 41;
                // Sends a Message with what 41 to the MessagePlugin obtained for id 1.
                PlugInLauncher.getInstance().getPlugin(1, MessagePlugin.class).handleMessage(msg);

                setupOrientationListener();
                // Logs are uploaded before showReport, because showReport finishes the activity
                // and the logs read accessories and currentIndex from it.
                uploadTopicLogs(((String) obj)); // 上传本地的考点闯关日志
                showReport((String) obj);

            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                mLoadingDialog.dismiss();
                CustomToast.show(context, errorCode, errorDescription, 2000);
                startTimerObserver();
            }
        });
    }


    private void setupOrientationListener() {
        if (isChallenging)
            UiHelper.ToastHelper.knowledgePass.onSubmitAnswers(this, "在挑战闯关模式下提交答案");
        else {
            UiHelper.ToastHelper.knowledgePass.onSubmitAnswers(this, "在自由闯关模式下提交答案");

        }
    }


    private void uploadTopicLogs(String responseString) {
        // Closes the timing of the question on screen: a changed answer gets an end time,
        // otherwise its pending start time is dropped; the flag is then reset.
        if (answerChanged) {
            accessories.get(currentIndex).addEndTime(TimeUtils.getCurrentTime());
        } else {
            accessories.get(currentIndex).removeStartTime();
        }
        answerChanged = false;
        List<UserTopicPracticeInfo> practiceInfoList = buildPracticeInfoList();

        for (UserTopicPracticeInfo info : practiceInfoList) {
            // Entries with no answer time are skipped, so unanswered questions produce no log.
            if (info.getAnswerTime() == null)
                continue;

            // The response is parsed again for every entry; if missionResult or topicSetId is
            // missing, the id is the text "null".
            info.setTopicSetId(parseTopicSetId(responseString));
            info.setTopicSetType("Recommend");
            info.setLogType("TopicLearning");
            info.setCreateTime(String.valueOf(TimeUtils.getCurrentTime()));

            Logger.debug(TAG, info.toString());

            NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
            // One fire-and-forget upload per entry; no callback is passed, so results are not
            // observed.
            networkManager.uploadPracticeLog(UserManager.getInstance().getToken(), info.getTopicSetId(), info.getTopicSetType(), info
                    .getTopicId(), info.getTopicSort(), info.getSmallTopicSort(), info.getAnswer(), info.getAnswerTime(), info
                    .getModuleName(), info.getLogType(), info.getCreateTime(), info.getSkipOver(), info.getSkipOut());
        }
    }


    /**
     * Like the other parse helpers below, this builds a fresh JSONObject from the whole reply,
     * prints any JSONException and returns its default.
     */
    private String parseTopicSetId(String responseString) {
        String id = "null";
        try {
            JSONObject result = new JSONObject(responseString);
            JSONObject missionResult = result.getJSONObject("missionResult");
            id = missionResult.getString("topicSetId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }


    private void showReport(String responseString) {
        Logger.debug(TAG, "showReport knowledgeName = " + knowledgeItem.getKnowledgeName() + " knowledgePoints = " + knowledgeItem.getTotalScore());
        // Every report field is parsed from the same reply string, each with its own default when
        // a key is missing.
        Intent data = new Intent(this, MissionReportActivity.class);

        data.putExtra("questions", questions);
        data.putExtra("spendTime", getElapsedSeconds());
        data.putExtra("resultCode", parseResultCode(responseString));
        data.putExtra("newRank", parseNewRank(responseString));
        data.putExtra("isPassed", parseIsPassed(responseString));
        data.putExtra("scoreGetted", parseScore(responseString));
        data.putExtra("starGetted", parseStarCount(responseString));
        data.putExtra("tip", parseTipDesc(responseString));
        data.putExtra("subjectId", subjectId);
        startActivity(data);
        // Cleared before finish so that finish runs with this flag off.
        mNeedFinishFinishAnim=false;
        finish();
    }


    /**
     * Reads missionRankResult.resultCode, and null if either key is missing.
     */
    private String parseResultCode(String responseString) {
        String code = null;
        try {
            JSONObject result = new JSONObject(responseString);
            JSONObject rankResult = result.getJSONObject("missionRankResult");
            code = rankResult.getString("resultCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }


    /**
     * Reads missionRankResult.newRank, and -1 if either key is missing or not an integer.
     */
    private int parseNewRank(String responseString) {
        int newRank = -1;
        try {
            JSONObject result = new JSONObject(responseString);
            JSONObject rankResult = result.getJSONObject("missionRankResult");
            newRank = rankResult.getInt("newRank");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newRank;
    }


    /**
     * Reads missionResult.isPassed, and false on any missing key.
     */
    private boolean parseIsPassed(String responseString) {
        boolean passed = false;
        try {
            JSONObject result = new JSONObject(responseString);
            JSONObject missionResult = result.getJSONObject("missionResult");
            passed = missionResult.getBoolean("isPassed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return passed;
    }


    /**
     * Stars are the count of true flags in missionResult.misson; for example, scoredOne true,
     * scoredTwo false and scoredThree true give 2. A missing flag throws after earlier ones were
     * counted, so scoredOne true with scoredTwo absent returns 1.
     */
    private int parseStarCount(String responseString) {
        int count = 0;
        try {
            JSONObject result = new JSONObject(responseString);
            JSONObject missionResult = result.getJSONObject("missionResult");
            JSONObject misson = missionResult.getJSONObject("misson");
            if (misson.getBoolean("scoredOne")) {
                count++;
            }
            if (misson.getBoolean("scoredTwo")) {
                count++;
            }
            if (misson.getBoolean("scoredThree")) {
                count++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Reads missionResult.score, and 0 if it is missing.
     */
    private int parseScore(String responseString) {
        int score = 0;
        try {
            JSONObject result = new JSONObject(responseString);
            JSONObject missionResult = result.getJSONObject("missionResult");
            score = missionResult.getInt("score");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return score;
    }


    /**
     * contentTipDesc is read from the top level of the reply, not from missionResult, with an
     * empty default.
     */
    private String parseTipDesc(String responseString) {
        String desc = "";
        try {
            JSONObject result = new JSONObject(responseString);
            desc = result.getString("contentTipDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return desc;
    }

    @Override
    public void onQuestionChanged(int pagerIndex, boolean refresh) {
        super.onQuestionChanged(pagerIndex, refresh);
        // After the base handling, message 1001 is posted 50 ms later on every page change,
        // whatever refresh is.
        handler.sendEmptyMessageDelayed(1001, 50);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a queued poll; a request already in flight cannot repost, because its callbacks
        // check isDestroyed.
        handler2.removeCallbacks(refreshRunnable);
    }
}

/*
 * Runs a question-practice screen on top of BaseQuestionActivity. Once the pager is ready, the
 * screen chooses a question source by categoryType. Category 9 loads similar questions for
 * topicSetId and topicId, checking a memory cache first, then preferences, then the paper engine's
 * network manager. Category 3 loads diagnosis topics, and every other category loads topics by
 * subject and book or knowledge id. Loaded lists go into both the questions field and the
 * StudyStatistics singleton, and message 1002 is then posted to the inherited handler. Submission
 * serialises a study record; on success it uploads per-question logs, opens ReportActivity and
 * finishes the screen.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.cache.DataCache;
import com.iflytek.elpmobile.framework.core.TimeUtils;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfoUtils;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.model.TopicItem;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.userbar.UserBarInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.helper.ToastHelper;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.assignment.ui.study.BaseQuestionActivity;
import com.iflytek.elpmobile.study.common.StudyStatistics;
import com.iflytek.elpmobile.study.entities.StudyRecordInfo;
import com.iflytek.elpmobile.study.entities.UserTopicPracticeInfo;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 习题练习界面
 */
public class QuestionStudyActivity extends BaseQuestionActivity {

    /**
     * Intent extra key read in onCreate. When its value equals synchronousExerciseSource, ignoring
     * case, enter and submit events are recorded through ToastHelper.toaster.
     */
    public static final String jumpFromKey = "INTENT_JUMP_FROM";
    public static final String synchronousExerciseSource = "FROM_SYNCHRONOUS_EXERCISE";

    private static final String TAG = "QuestionStudyActivity";

    /**
     * Stays null when the launching intent lacks the jumpFromKey extra, so both source checks fail
     * and no events are recorded.
     */
    private String jumpFrom = null;

    /**
     * Filled from CommonUserInfo in uploadAnswerRecord; if that lookup throws, the previous values
     * or these empty defaults remain, and studentUserId still becomes part of the cache and
     * preference keys.
     */
    private String studentUserId = "";
    private String paperUserId = "";

    /**
     * Retargets the caller's intent at this activity, keeping its extras, and starts it; a null
     * context or intent makes the call do nothing.
     */
    public static final void launch(Context from, Intent intent) {
        if (from == null || intent == null)
            return;
        intent.setClass(from, QuestionStudyActivity.class);
        from.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the launch source once at creation; jumpFrom is reused later by
        // shareCurrentQuestion when answers are submitted.
        isVipUser();
    }

    /**
     * 读取跳转来源，来自同步练习时记录事件
     */
    private void isVipUser() {
        Intent intent = getIntent();
        if (intent.hasExtra(jumpFromKey)) {
            jumpFrom = intent.getStringExtra(jumpFromKey);
        }

        // The null check comes first, and the comparison ignores case, so
        // "from_synchronous_exercise" also matches.
        if (jumpFrom != null && jumpFrom.equalsIgnoreCase(synchronousExerciseSource)) {
            ToastHelper.toaster.recordEnter(this, "\u666e\u901a\u505a\u9898");
        }

    }

    @Override
    protected void onQuestionsLoaded() {
        // The answer sheet and more buttons become visible only after questions have loaded.
        answerSheetButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPagerReady() {
        // Category 9 returns before activityType is assigned, so similar-question sessions keep
        // whatever value the base class holds; category 3 sets its title and activityType before
        // branching to the diagnosis request, and all remaining categories fall through to
        // updateIndexText.
        if (categoryType == 9) {
            uploadAnswerRecord(topicSetId, topicId);
            return;
        }
        if (categoryType == 3) {
            topicSetName = "\u667a\u80fd\u8bca\u65ad";
        }
        activityType = ActivityType.Study;
        if (categoryType == 3) {
            showEmptyOrExit();
            return;
        }
        updateIndexText();

    }

    /**
     * 获取智能诊断题目，没有数据时跳出当前界面
     */
    private void showEmptyOrExit() {
        // Fetches the study module's NetworkManager registered under key 1; on success the parsed
        // topics follow the same path as updateIndexText.
        NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        networkManager.getDiagnosisTopics(subjectId, UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean reLogin, String msg) {

                // With reLogin true the whole request is reissued by recursion; with reLogin false
                // there is no retry and the loading dialog is not dismissed.
                if (reLogin) {
                    showEmptyOrExit();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                Log.d(TAG, "onSuccess : obj : " + obj);
                String json = (String) obj;
                // Parsed items go into StudyStatistics, then questions is read back and written
                // again, so the field and the singleton hold the same list before 1002 is posted.
                List<TopicItem> entities = StudyStatistics.parseTopicItems(json);
                StudyStatistics.getInstance().setTopicItems(entities);
                questions = StudyStatistics.getInstance().getQuestions();
                StudyStatistics.getInstance().setQuestions(questions);
                handler.sendEmptyMessage(1002);
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                Log.d(TAG, "onFailed | errorCode : " + errorCode + "errorDescription : " + errorDescription);
                // Two error codes end the screen with a two-second message and finish; every other
                // code is forwarded to the handler as message 1004 with the code in arg1.
                if (errorCode == 7002) {
                    mLoadingDialog.dismiss();
                    CustomToast.showMessage(context, "\u8fd8\u6ca1\u6709\u5b66\u4e60\u6570\u636e\uff0c\u5feb\u53bb\u7ec3\u4e60\u5427~", 2000);
                    finish();
                } else if (errorCode == 7001) {
                    mLoadingDialog.dismiss();
                    CustomToast.showMessage(context, "\u591a\u505a\u7ec3\u4e60\u624d\u80fd\u66f4\u51c6\u7684\u8bca\u65ad\u54e6~", 2000);
                    finish();
                } else {
                    Message.obtain(handler, 1004, errorCode, 0).sendToTarget();
                }
            }
        });

    }

    /**
     * 获取题目内容
     */
    private void updateIndexText() {
        Logger.debug(TAG, "getTopicsEngine mSubjectId = " + subjectId + " mBookOrKonwLedgeId = " + bookOrKnowledgeId);
        NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        // Requests topics for the current category, subject and book or knowledge id; unlike the
        // diagnosis request, every failure is forwarded as message 1004 with no code-specific
        // handling.
        networkManager.getTopics(categoryType, subjectId, bookOrKnowledgeId, UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean reLogin, String msg) {
                if (reLogin) {
                    updateIndexText();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                Log.d(TAG, "onSuccess | obj: " + obj);
                String json = (String) obj;
                List<TopicItem> entities = StudyStatistics.parseTopicItems(json);
                StudyStatistics.getInstance().setTopicItems(entities);
                questions = StudyStatistics.getInstance().getQuestions();
                StudyStatistics.getInstance().setQuestions(questions);
                handler.sendEmptyMessage(1002);
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                Log.d(TAG, "onFailed | errorCode : " + errorCode + " errorDescription : " + errorDescription);
                Message.obtain(handler, 1004, errorCode, 0).sendToTarget();
            }
        });

    }

    /**
     * 获取相似题推荐，先查内存缓存，再查本地保存的结果，最后请求网络
     *
     * @param contentId
     * @param itemId
     */
    private void uploadAnswerRecord(final String contentId, final String itemId) {

        // A UserInfoException is only printed, and the method continues with whatever ids the
        // fields already hold.
        try {
            studentUserId = CommonUserInfo.getInstance().getChildId();
            paperUserId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }

        // The key joins a fixed prefix with studentUserId, contentId and itemId; for example,
        // student "s1", content "c2" and item "i3" give "getSimilarTopicsByTopics1c2i3". The same
        // string is rebuilt below for the preference lookups.
        final String cacheKey = "getSimilarTopicsByTopic" + studentUserId + contentId + itemId;
        // A memory hit ends the method here, because restoreCachedTopics has already set the
        // questions and posted 1002.
        if (restoreCachedTopics(cacheKey)) {
            return;
        }

        String oldResult = PreferenceUtils.getString("getSimilarTopicsByTopic" + studentUserId + contentId + itemId, "");
        // The per-student clear flag defaults to true when absent; in that case the saved result
        // is deleted and the network is queried. Saved JSON is reused only when the flag is stored
        // as false and the saved string is non-empty.
        boolean isClear = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + studentUserId, true);
        if (isClear) {
            PreferenceUtils.remove("getSimilarTopicsByTopic" + studentUserId + contentId + itemId);
        } else if (!oldResult.equals("")) {
            // A null parse result finishes the screen with a toast; a successful parse also seeds
            // DataCache, so the next call takes the memory path.
            ArrayList<QuestionInfo> topicDatas = new QuestionParser().parseTopicList(oldResult);
            if (topicDatas != null) {
                DataCache.getInstance().put(cacheKey, topicDatas);
                questions = topicDatas;
                StudyStatistics.getInstance().setQuestions(questions);
                handler.sendEmptyMessage(1002);
            } else {
                mLoadingDialog.dismiss();
                Toast.makeText(context, "\u6682\u65f6\u6ca1\u6709\u5408\u9002\u7684\u76f8\u4f3c\u9898\u63a8\u8350", Toast.LENGTH_LONG).show();
                finish();
            }
            return;
        }
        // Uses the paper engine's NetworkManager, also registered under key 1, which is a
        // different class from the study NetworkManager imported above.
        com.iflytek.elpmobile.paper.engine.manager.NetworkManager manager = (com.iflytek.elpmobile.paper.engine.manager.NetworkManager) PaperEngine.getInstance().getManager((byte) 1);
        manager.getSimilarTopicsByTopic(paperUserId, contentId, itemId, new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean reLogin, String msg) {
                if (reLogin) {
                    uploadAnswerRecord(contentId, itemId);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                String result = (String) obj;
                // The raw response is stored before it is checked, so an empty response is saved
                // too; while the clear flag stays false, that empty string fails the non-empty
                // check and the request is repeated.
                PreferenceUtils.putString("getSimilarTopicsByTopic" + studentUserId + contentId + itemId, result);
                // Null, empty and unparsable responses all end the same way: the dialog is
                // dismissed, a toast is shown and the screen finishes.
                if (result != null && !"".equals(result)) {
                    ArrayList<QuestionInfo> topicDatas = new QuestionParser().parseTopicList(result);
                    if (topicDatas != null) {
                        DataCache.getInstance().put(cacheKey, topicDatas);
                        questions = topicDatas;
                        StudyStatistics.getInstance().setQuestions(questions);
                        handler.sendEmptyMessage(1002);
                    } else {
                        mLoadingDialog.dismiss();
                        Toast.makeText(context, "\u6682\u65f6\u6ca1\u6709\u5408\u9002\u7684\u76f8\u4f3c\u9898\u63a8\u8350", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    mLoadingDialog.dismiss();
                    Toast.makeText(context, "\u6682\u65f6\u6ca1\u6709\u5408\u9002\u7684\u76f8\u4f3c\u9898\u63a8\u8350", Toast.LENGTH_LONG).show();
                    finish();
                }

            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                // Every failure finishes the screen; unlike the other requests, nothing is
                // forwarded to the handler.
                mLoadingDialog.dismiss();
                Toast.makeText(context, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * 提交答案
     */
    private void goToNextPage() {
        mLoadingDialog.show("\u6b63\u5728\u63d0\u4ea4\u7b54\u6848\u2026\u2026");
        // The size is captured before the request so the success callback can add it to the cached
        // user counters.
        final int questionSize = buildStudyRecord().getTopicDTOList().size();
        // Gson serialises the record against StudyRecordInfo; buildStudyRecord is called again
        // here rather than reusing the record from the line above.
        String addPracticeRecordJson = new Gson().toJson(buildStudyRecord(), StudyRecordInfo.class);
        NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        networkManager.addPracticeRecord(addPracticeRecordJson, bookOrKnowledgeId, UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean reLogin, String msg) {
                if (reLogin) {
                    // The reLogin retry calls goToNextPage again, which shows the dialog once more
                    // and rebuilds the record.
                    goToNextPage();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                mLoadingDialog.dismiss();
                shareCurrentQuestion();

                // The response string serves as the topic set id for both the log upload and the
                // report; a response that is not a string skips both steps, and the activity stays
                // open.
                if (obj instanceof String) {
                    uploadPracticeLogs((String) obj);
                    openReport((String) obj);
                }

                // When a UserBarInfo is cached for the student, both counters grow by questionSize
                // and the entry is stored again with a 10*60*1000 = 600000 ms expiry. For example,
                // counts of 40 and 120 with 5 submitted questions become 45 and 125.
                String key = "getPersonalInfos" + UserManager.getInstance().getStudentUserId();
                UserBarInfo info = (UserBarInfo) DataCache.getInstance().get(key);
                if (info != null) {
                    info.setQuestionCount(info.getQuestionCount() + questionSize);
                    info.setTotalQuestionCount(info.getTotalQuestionCount() + questionSize);
                    DataCache.getInstance().putWithExpiry(key, info, 10 * 60 * 1000);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                mLoadingDialog.dismiss();
                CustomToast.showError(context, errorCode, errorDescription, 2000);
            }
        });

    }

    /**
     * 恢复题目缓存
     *
     * @param key 缓存键
     * @return 是否从缓存中恢复了题目
     */
    private boolean restoreCachedTopics(String key) {

        // A cached value of another type makes the cast throw; the catch then reports a miss, and
        // the caller falls through to preferences and the network.
        try {
            Object obj = DataCache.getInstance().get(key);
            if (obj != null) {
                questions = (ArrayList<QuestionInfo>) obj;
                StudyStatistics.getInstance().setQuestions(questions);
                handler.sendEmptyMessage(1002);

                return true;
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 上传答题记录
     */
    private void uploadPracticeLogs(String topicSetId) {
        // Closes timing for the current question before logs are built: an end time is added if
        // the answer changed, otherwise its open start time is removed. answerChanged is then
        // reset.
        if (answerChanged) {
            accessories.get(currentIndex).addEndTime(TimeUtils.getCurrentTime());
        } else {
            accessories.get(currentIndex).removeStartTime();
        }
        answerChanged = false;
        List<UserTopicPracticeInfo> infos = buildPracticeInfoList();
        for (UserTopicPracticeInfo info : infos) {
            // Entries without an answer time are skipped, so only answered questions send an
            // upload request, one request per entry.
            if (info.getAnswerTime() == null) {
                continue;
            }
            info.setTopicSetId(topicSetId);
            // Each entry is tagged with fixed set and log type strings and with the current time
            // as its create time, then sent field by field.
            info.setTopicSetType("Recommend");
            info.setLogType("TopicLearning");
            info.setCreateTime(String.valueOf(TimeUtils.getCurrentTime()));
            Logger.debug(TAG, info.toString());
            NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
            networkManager.uploadPracticeLog(UserManager.getInstance().getToken(), topicSetId, info.getTopicSetType(), info.getTopicId(), info.getTopicSort(), info.getSmallTopicSort(),
                    info.getAnswer(), info.getAnswerTime(), info.getModuleName(), info.getLogType(), info.getCreateTime(), info.getSkipOver(), info.getSkipOut());
        }
    }

    /**
     * 打开报告界面
     *
     * @param topicSetId
     */
    private void openReport(String topicSetId) {
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("topicSetId", topicSetId);
        // Passes the topic set id, origin 0, the loaded questions and the session identifiers to
        // ReportActivity; mNeedFinishFinishAnim is cleared before finish().
        intent.putExtra("origin", 0);
        intent.putExtra("questions", questions);
        intent.putExtra("topicSetName", topicSetName);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("bookOrKonwLedgeId", bookOrKnowledgeId);
        intent.putExtra("categoryType", categoryType);
        startActivity(intent);
        mNeedFinishFinishAnim = false;
        finish();
    }

    @Override
    public void onSubmitConfirmed() {
        // The answer sheet dialog is dismissed before submission starts and the loading dialog
        // appears.
        answerSheetDialog.dismiss();
        goToNextPage();
    }

    /**
     * 来自同步练习时记录提交答案事件
     */
    private void shareCurrentQuestion() {

        if (jumpFrom != null && jumpFrom.equalsIgnoreCase(synchronousExerciseSource)) {
            ToastHelper.toaster.recordSubmit(this, "\u666e\u901a\u505a\u9898\u63d0\u4ea4\u7b54\u6848");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start recorded here pairs with the page end in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the StudyStatistics singleton after the activity is destroyed, so questions set
        // during this session do not carry over.
        StudyStatistics.getInstance().clear();
    }

    @Override
    public void onQuestionChanged(int position, boolean scrollSelect) {
        super.onQuestionChanged(position, scrollSelect);
        // Category 9 only schedules message 1001 after 50 ms; the other categories may first
        // rebuild their lists from the accessory at currentIndex.
        if (categoryType == 9) {
            handler.sendEmptyMessageDelayed(1001, 50);
        } else {
            AccessoryInfo accessoryInfo = accessories.get(currentIndex);
            // For category 3, the diagnosis methods decide at currentIndex whether to rebuild; for
            // categories 0 and 1, the general methods decide. Any rebuild replaces both questions
            // and accessories and refreshes the pager from currentIndex, while other categories
            // skip refreshing entirely.
            if (categoryType == 3 && StudyStatistics.getInstance().needUpdateDiagnosis(currentIndex)) {
                questions = StudyStatistics.getInstance().getDiagnosisQuestions(accessoryInfo);
                accessories = StudyStatistics.getInstance().getDiagnosisAccessories(questions, accessoryInfo);
                viewPager.refreshTopics(currentIndex, questions, accessories);
            } else if (categoryType == 0 || categoryType == 1) {
                if (StudyStatistics.getInstance().needUpdateQuestions(currentIndex)) {
                    questions = StudyStatistics.getInstance().getUpdatedQuestions(accessoryInfo);
                    accessories = StudyStatistics.getInstance().getUpdatedAccessories(questions, accessoryInfo);
                    viewPager.refreshTopics(currentIndex, questions, accessories);
                }
            }
            handler.sendEmptyMessageDelayed(1001, 50);
        }
    }
}

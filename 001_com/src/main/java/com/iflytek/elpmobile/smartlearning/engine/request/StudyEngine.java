package com.iflytek.elpmobile.smartlearning.engine.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.engine.api.StudyApi;
import com.iflytek.elpmobile.smartlearning.engine.impl.NetEngine;
import com.iflytek.elpmobile.smartlearning.engine.impl.StatisticsEngine;
import com.iflytek.elpmobile.smartlearning.engine.network.bean.VacationHomeworkSavaOneModel;
import com.iflytek.elpmobile.smartlearning.engine.network.bean.VactionHomeworkTopicsModel;
import com.iflytek.elpmobile.smartlearning.guess.friends.OperationType;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.network.UrlConstants;
import com.iflytek.elpmobile.smartlearning.service.ConstellationApiService;
import com.iflytek.elpmobile.smartlearning.service.NoticeService;
import com.iflytek.elpmobile.smartlearning.ui.shits.XBaseListener;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeItem;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Network engine of the older screens (engine 1 of EngineManager, manager 1 of AppEngine): the
 * app's NetworkManager with the requests the older screens make. Each request goes to the app
 * server under UrlConstants.APP_BASE_URL with its arguments as parameters, and its result goes to
 * the listener passed in (the response body on success). Requests without a listener are only
 * logged when they fail.
 */
public class StudyEngine extends NetworkManager implements StudyApi, StatisticsEngine, NetEngine, NoticeService,
        ConstellationApiService {

    private static final String TAG = "StudyEngine";

    private static final Gson GSON = new Gson();

    private static final SuccessListener IGNORED = new SuccessListener() {
        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onFailed(int errorCode, String errorInfo) {
            Logger.e(TAG, "request failed: " + errorCode + " " + errorInfo);
        }
    };

    public StudyEngine(Context context) {
        super(context);
    }

    private static String url(String path) {
        return UrlConstants.APP_BASE_URL + path;
    }

    private static void putFile(RequestParams params, String name, File file) {
        try {
            params.put(name, file);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "file not found: " + file);
        }
    }

    /**
     * Cancels the requests in flight; reason 1 is a timeout, 2 a cancel by the user (see
     * LoadingDialog).
     */
    public void cancelRequest(int reason) {
        cancelAll(reason);
    }

    // exams and reports

    public void requestExamList(String token, int pageIndex, int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(url("exam/getExamList"), params, listener);
    }

    public void requestMarkingTracePrix(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("exam/getMarkingTracePrefix"), params, listener);
    }

    public void requestExamInfo(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("exam/getExamInfo"), params, listener);
    }

    public void requestReport(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("exam/getImproveReport"), params, listener);
    }

    public void getSubjectList(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("exam/getSubjectList"), params, listener);
    }

    public void getSubjectList(String token, int pageIndex, int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(url("exam/getSubjectList"), params, listener);
    }

    public void getSubjectPage(String token, int pageIndex, int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(url("exam/getSubjectPage"), params, listener);
    }

    public void requestGradeDetail(String token, String topicSetId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("topicSetId", topicSetId);
        getRequest(url("exam/getGradeDetail"), params, listener);
    }

    public void requestSubjectHistory(String token, String subjectCode, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("subjectCode", subjectCode);
        getRequest(url("exam/getSubjectHistory"), params, listener);
    }

    public void queryKnowledgeMap(String token, String paperId, String examId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("paperId", paperId);
        params.put("examId", examId);
        getRequest(url("exam/getKnowledgeMap"), params, listener);
    }

    public void requestPaperData(String token, String topicSetId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("topicSetId", topicSetId);
        getRequest(url("exam/getPaperData"), params, listener);
    }

    public void requestServerTime(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("system/getServerTime"), params, listener);
    }

    public void queryRanking(String token, String examId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("examId", examId);
        getRequest(url("exam/getRanking"), params, listener);
    }

    public void getMissionRanking(String token, String examId, int pageIndex, int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("examId", examId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(url("exam/getMissionRanking"), params, listener);
    }

    public void getChallengingUsers(String token, String examId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("examId", examId);
        getRequest(url("exam/getChallengingUsers"), params, listener);
    }

    public void cancelChallenge(String token, String examId) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("examId", examId);
        postRequest(url("exam/cancelChallenge"), params, IGNORED);
    }

    public void getGuessData(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("guess/getGuessData"), params, listener);
    }

    public void requestGuessDetail(String token, String guessType, String userId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("guessType", guessType);
        params.put("userId", userId);
        getRequest(url("guess/getGuessDetail"), params, listener);
    }

    public void requestDiplomas(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("diploma/getDiplomas"), params, listener);
    }

    public void queryDailyStatistics(String token, long startTime, long endTime, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        getRequest(url("statistics/getDailyStatistics"), params, listener);
    }

    public void queryOnedayStatistics(String token, String date, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("date", date);
        getRequest(url("statistics/getOnedayStatistics"), params, listener);
    }

    // study: books, questions, cards

    public void requestBookList(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("study/getBookList"), params, listener);
    }

    public void requestBookList(String token, String subjectCode, String pressCode, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("subjectCode", subjectCode);
        params.put("pressCode", pressCode);
        getRequest(url("study/getBookList"), params, listener);
    }

    public void requestHeadItems(String token, String subjectCode, String pressCode, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("subjectCode", subjectCode);
        params.put("pressCode", pressCode);
        getRequest(url("study/getHeadItems"), params, listener);
    }

    public void saveBookSelection(String token, String subjectCode, String bookCode) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("subjectCode", subjectCode);
        params.put("bookCode", bookCode);
        postRequest(url("study/saveBookSelection"), params, IGNORED);
    }

    public void requestTotalCount(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("study/getTotalCount"), params, listener);
    }

    public void querySubjects(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("study/getSubjects"), params, listener);
    }

    public void getTopics(int categoryType, String subjectId, String categoryId, String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("categoryType", String.valueOf(categoryType));
        params.put("subjectId", subjectId);
        params.put("categoryId", categoryId);
        params.put("token", token);
        getRequest(url("study/getTopics"), params, listener);
    }

    public void getRecommendTopics(String subjectId, String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("token", token);
        getRequest(url("study/getRecommendTopics"), params, listener);
    }

    public void queryTopicsByIds(String topicIds, String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("topicIds", topicIds);
        params.put("token", token);
        getRequest(url("study/getTopicsByIds"), params, listener);
    }

    public void queryTopicIds(String token, String subjectId, String type, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("subjectId", subjectId);
        params.put("type", type);
        getRequest(url("study/getTopicIds"), params, listener);
    }

    public void getKnowledgeTopics(String subjectId, String knowledgeCode, String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("knowledgeCode", knowledgeCode);
        params.put("token", token);
        getRequest(url("study/getKnowledgeTopics"), params, listener);
    }

    public void fetchTopics(String token, String topicSetId, String subjectId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("topicSetId", topicSetId);
        params.put("subjectId", subjectId);
        getRequest(url("study/getHomeworkTopics"), params, listener);
    }

    public void submitTopicAnswers(String topicSetId, String subjectId, String token, String studyRecord, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("topicSetId", topicSetId);
        params.put("subjectId", subjectId);
        params.put("token", token);
        params.put("studyRecord", studyRecord);
        postRequest(url("study/submitTopicAnswers"), params, listener);
    }

    public void submitStudyRecord(String studyRecord, String categoryId, String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("studyRecord", studyRecord);
        params.put("categoryId", categoryId);
        params.put("token", token);
        postRequest(url("study/submitStudyRecord"), params, listener);
    }

    public void requestCollect(String type, String subjectId, String topicId, String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("subjectId", subjectId);
        params.put("topicId", topicId);
        params.put("token", token);
        postRequest(url("study/collect"), params, listener);
    }

    public void cancelCollect(String type, String topicId, String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("topicId", topicId);
        params.put("token", token);
        postRequest(url("study/cancelCollect"), params, listener);
    }

    public void rateTopic(String token, String topicId, boolean useful) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("topicId", topicId);
        params.put("useful", String.valueOf(useful));
        postRequest(url("study/rateTopic"), params, IGNORED);
    }

    public void saveAction(String userId, String actionType, String actionName) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("actionType", actionType);
        params.put("actionName", actionName);
        postRequest(url("study/saveAction"), params, IGNORED);
    }

    public void saveTopicPractice(String token, String topicSetId, String topicSetType, String topicId, String topicSort, String smallTopicSort, String answer, String answerTime, String moduleName, String logType, String createTime, String skipOver, String skipOut) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("topicSetId", topicSetId);
        params.put("topicSetType", topicSetType);
        params.put("topicId", topicId);
        params.put("topicSort", topicSort);
        params.put("smallTopicSort", smallTopicSort);
        params.put("answer", answer);
        params.put("answerTime", answerTime);
        params.put("moduleName", moduleName);
        params.put("logType", logType);
        params.put("createTime", createTime);
        params.put("skipOver", skipOver);
        params.put("skipOut", skipOut);
        postRequest(url("study/saveTopicPractice"), params, IGNORED);
    }

    public void saveUserTopicPractice(String token, String topicSetId, String topicSetType, String topicId, String topicSort, String smallTopicSort, String answer, String answerTime, String moduleName, String logType, String createTime, String skipOver, String skipOut) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("topicSetId", topicSetId);
        params.put("topicSetType", topicSetType);
        params.put("topicId", topicId);
        params.put("topicSort", topicSort);
        params.put("smallTopicSort", smallTopicSort);
        params.put("answer", answer);
        params.put("answerTime", answerTime);
        params.put("moduleName", moduleName);
        params.put("logType", logType);
        params.put("createTime", createTime);
        params.put("skipOver", skipOver);
        params.put("skipOut", skipOut);
        postRequest(url("study/saveTopicPractice"), params, IGNORED);
    }

    public void uploadTopicPractice(String token, String topicSetId, String topicSetType, String topicId, String topicSort, String smallTopicSort, String answer, String answerTime, String moduleName, String logType, String createTime, String skipOver, String skipOut) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("topicSetId", topicSetId);
        params.put("topicSetType", topicSetType);
        params.put("topicId", topicId);
        params.put("topicSort", topicSort);
        params.put("smallTopicSort", smallTopicSort);
        params.put("answer", answer);
        params.put("answerTime", answerTime);
        params.put("moduleName", moduleName);
        params.put("logType", logType);
        params.put("createTime", createTime);
        params.put("skipOver", skipOver);
        params.put("skipOut", skipOut);
        postRequest(url("study/saveTopicPractice"), params, IGNORED);
    }

    public void queryReportTopics(String topicSetId, String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("topicSetId", topicSetId);
        params.put("token", token);
        getRequest(url("study/getReportTopics"), params, listener);
    }

    public void queryHomeworkDetail(String token, String topicSetId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("topicSetId", topicSetId);
        getRequest(url("study/getHomeworkDetail"), params, listener);
    }

    public void submitReportAction(String userId, String actionType, String actionName) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("actionType", actionType);
        params.put("actionName", actionName);
        postRequest(url("study/reportAction"), params, IGNORED);
    }

    public void loadKnowledgeCards(String categoryId, String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("categoryId", categoryId);
        params.put("token", token);
        getRequest(url("card/getKnowledgeCards"), params, listener);
    }

    public void loadCardQuestions(String cardId, String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("cardId", cardId);
        params.put("token", token);
        getRequest(url("card/getCardQuestions"), params, listener);
    }

    public void saveRecord(String record, String cardId, String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("record", record);
        params.put("cardId", cardId);
        params.put("token", token);
        postRequest(url("card/saveRecord"), params, listener);
    }

    public void updateKnowledgeCardLikeType(String cardId, String likeType, String token) {
        RequestParams params = new RequestParams();
        params.put("cardId", cardId);
        params.put("likeType", likeType);
        params.put("token", token);
        postRequest(url("card/updateLikeType"), params, IGNORED);
    }

    public void requestWeekStudyList(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("study/getWeekStudyList"), params, listener);
    }

    public void fetchUserInfo(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("user/getUserInfo"), params, listener);
    }

    public void requestImagePreSuffix(String bizCode, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("bizCode", bizCode);
        getRequest(url("study/getImageSuffix"), params, listener);
    }

    public void uploadImage(String bizCode, String userId, File file, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("bizCode", bizCode);
        params.put("userId", userId);
        putFile(params, "file", file);
        postRequest(url("study/uploadImage"), params, listener);
    }

    public void uploadFiles(String bizCode, String userId, File[] files, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("bizCode", bizCode);
        params.put("userId", userId);
        for (int i = 0; i < files.length; i++) {
            putFile(params, "files" + i, files[i]);
        }
        postRequest(url("study/uploadFiles"), params, listener);
    }

    // vacation homework

    public void getHomeworkTopics(VactionHomeworkTopicsModel model, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("model", GSON.toJson(model));
        getRequest(url("vacation/getHomeworkTopics"), params, listener);
    }

    public void saveOneAnswer(VacationHomeworkSavaOneModel model, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("model", GSON.toJson(model));
        postRequest(url("vacation/saveOneAnswer"), params, listener);
    }

    public void submitHomework(String token, String homeworkId, String paperId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("homeworkId", homeworkId);
        params.put("paperId", paperId);
        postRequest(url("vacation/submitHomework"), params, listener);
    }

    public void queryHomeworkReport(VactionHomeworkTopicsModel model, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("model", GSON.toJson(model));
        getRequest(url("vacation/getHomeworkReport"), params, listener);
    }

    public void requestAnswerSheet(String token, String type, String subjectId, String homeworkId, String status, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("type", type);
        params.put("subjectId", subjectId);
        params.put("homeworkId", homeworkId);
        params.put("status", status);
        getRequest(url("vacation/getAnswerSheet"), params, listener);
    }

    public void requestHomeworkList(String token, String type, String status, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("type", type);
        params.put("status", status);
        getRequest(url("vacation/getHomeworkList"), params, listener);
    }

    // missions and knowledge pass

    public void fetchTasks(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("mission/getTasks"), params, listener);
    }

    public void fetchStudyMissionList(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("mission/getStudyMissionList"), params, listener);
    }

    public void getStudyMissionList(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("mission/getStudyMissionList"), params, listener);
    }

    public void reportPersonalInfo(String token, String[] infoTypes, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("infoTypes", TextUtils.join(",", infoTypes));
        postRequest(url("mission/reportPersonalInfo"), params, listener);
    }

    public void submitUserInfoMissions(String token, String[] infoTypes, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("infoTypes", TextUtils.join(",", infoTypes));
        postRequest(url("mission/reportPersonalInfo"), params, listener);
    }

    public void directPass(String token, String missionId, String examId, KnowledgeItem knowledge, boolean relateVideo, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("missionId", missionId);
        params.put("examId", examId);
        params.put("knowledge", GSON.toJson(knowledge));
        params.put("relateVideo", String.valueOf(relateVideo));
        postRequest(url("mission/directPass"), params, listener);
    }

    public void submitKnowledgeAnswer(String token, String missionId, String examId, String studyRecord, KnowledgeItem knowledge, boolean relateVideo, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("missionId", missionId);
        params.put("examId", examId);
        params.put("studyRecord", studyRecord);
        params.put("knowledge", GSON.toJson(knowledge));
        params.put("relateVideo", String.valueOf(relateVideo));
        postRequest(url("mission/submitKnowledgeAnswer"), params, listener);
    }

    public void recordAction(String userId, String actionType, String actionName) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("actionType", actionType);
        params.put("actionName", actionName);
        postRequest(url("mission/recordAction"), params, IGNORED);
    }

    // sign in

    public void getSignStatus(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("home/user/isSign"), params, listener);
    }

    public void requestSignIn(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        postRequest(url("home/user/sign"), params, listener);
    }

    public void signIn(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        postRequest(url("home/user/sign"), params, listener);
    }

    public void reportDismiss(int source) {
        RequestParams params = new RequestParams();
        params.put("source", String.valueOf(source));
        postRequest(url("home/user/reportDismiss"), params, IGNORED);
    }

    // video lessons

    public void requestStudyInfo(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("video/getStudyInfo"), params, listener);
    }

    public void requestVideoList(String token, String headItemId, String stageId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("headItemId", headItemId);
        params.put("stageId", stageId);
        getRequest(url("video/getVideoList"), params, listener);
    }

    public void requestPlayInfo(String token, String headItemId, String stageId, String videoId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("headItemId", headItemId);
        params.put("stageId", stageId);
        params.put("videoId", videoId);
        getRequest(url("video/getPlayInfo"), params, listener);
    }

    public void requestVideoStatus(String token, String videoId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("videoId", videoId);
        getRequest(url("video/getVideoStatus"), params, listener);
    }

    public void submitVote(String token, String videoId, String vote) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("videoId", videoId);
        params.put("vote", vote);
        postRequest(url("video/vote"), params, IGNORED);
    }

    public void reportPlay(String token, String recordId) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("recordId", recordId);
        postRequest(url("video/reportPlay"), params, IGNORED);
    }

    public void queryVipIntroVideo(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("vip/getIntroVideo"), params, listener);
    }

    // PK

    public void getPKQuestions(String token, String pkId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pkId", pkId);
        getRequest(url("pk/getQuestions"), params, listener);
    }

    public void getPkQuestions(String token, String pkId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pkId", pkId);
        getRequest(url("pk/getResultQuestions"), params, listener);
    }

    public void submitPKAnswer(String token, String pkId, String topicSetName, String subjectId, String spendTime, String answer, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pkId", pkId);
        params.put("topicSetName", topicSetName);
        params.put("subjectId", subjectId);
        params.put("spendTime", spendTime);
        params.put("answer", answer);
        postRequest(url("pk/submitAnswer"), params, listener);
    }

    public void dealPK(String token, String pkId, String dealType, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pkId", pkId);
        params.put("dealType", dealType);
        postRequest(url("pk/deal"), params, listener);
    }

    public void sendPkMessageToParent(String token, String pkId, String title, String content, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pkId", pkId);
        params.put("title", title);
        params.put("content", content);
        postRequest(url("pk/sendToParent"), params, listener);
    }

    // friends

    public void getRecommendedFriends(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("friend/getRecommended"), params, listener);
    }

    public void getFriends(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("friend/getFriends"), params, listener);
    }

    public void addFriend(String token, String userId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userId", userId);
        postRequest(url("friend/add"), params, listener);
    }

    public void deleteFriend(String token, String userId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userId", userId);
        postRequest(url("friend/delete"), params, listener);
    }

    public void acceptFriend(String token, String userId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userId", userId);
        postRequest(url("friend/accept"), params, listener);
    }

    public void operateFriend(String token, String userId, OperationType operation, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("operation", operation.name());
        postRequest(url("friend/operate"), params, listener);
    }

    public void getHomepageData(String userName, String friendId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("friendId", friendId);
        getRequest(url("friend/getHomepage"), params, listener);
    }

    public void getMedalConfig(String configCode, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("configCode", configCode);
        getRequest(url("friend/getMedalConfig"), params, listener);
    }

    // payment (orders are only reported and listed here, no payment is made)

    public void requestProductList(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("pay/getProductList"), params, listener);
    }

    public void requestChildTrialList(String token, String pageIndex, String pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        getRequest(url("pay/getChildTrialList"), params, listener);
    }

    public void getChildTrialList(String token, String pageIndex, String pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        getRequest(url("pay/getChildTrialList"), params, listener);
    }

    public void activateTrial(String token, String trialId, String productId, String areaId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("trialId", trialId);
        params.put("productId", productId);
        params.put("areaId", areaId);
        postRequest(url("pay/activateTrial"), params, listener);
    }

    public void getBankAccountInfo(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("pay/getBankAccount"), params, listener);
    }

    public void getVouchers(String token, String pageIndex, String pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        getRequest(url("pay/getVouchers"), params, listener);
    }

    public void getPayHistory(String token, int pageIndex, int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(url("pay/getPayHistory"), params, listener);
    }

    public void getVipInfo(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("vip/getVipInfo"), params, listener);
    }

    public void reportOrder(String token, String orderNo, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("orderNo", orderNo);
        postRequest(url("pay/reportOrder"), params, listener);
    }

    public void uploadPhone(String token, String phone, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("phone", phone);
        postRequest(url("pay/uploadPhone"), params, listener);
    }

    public void getParentInfo(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("parent/getParentInfo"), params, listener);
    }

    // error book, notices, misc

    public void getErrorTopics(String token, String subjectId, int type, long beginTime, long endTime, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("subjectId", subjectId);
        params.put("type", String.valueOf(type));
        params.put("beginTime", String.valueOf(beginTime));
        params.put("endTime", String.valueOf(endTime));
        getRequest(url("errorbook/getErrorTopics"), params, listener);
    }

    public void deleteErrorTopic(String token, String topicId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("topicId", topicId);
        postRequest(url("errorbook/deleteErrorTopic"), params, listener);
    }

    public void getNewReplys(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("talkbar/getNewReplys"), params, listener);
    }

    public void getThreadList(String token, String ringType, int pageIndex, int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("ringType", ringType);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(url("talkbar/getThreadList"), params, listener);
    }

    public void getWrongTopics(String subjectCode, int pageSize, int pageIndex, long beginTime, long endTime, String topicSetId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("beginTime", String.valueOf(beginTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("topicSetId", topicSetId);
        getRequest(url("errorbook/getWrongTopics"), params, listener);
    }

    public void queryErrorQuestions(String token, String subjectCode, int pageIndex, int pageSize, long beginTime, long endTime, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("subjectCode", subjectCode);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("beginTime", String.valueOf(beginTime));
        params.put("endTime", String.valueOf(endTime));
        getRequest(url("errorbook/getErrorQuestions"), params, listener);
    }

    public void exportErrorQuestions(String token, String subjectCode, long beginTime, long endTime, int pageIndex, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("subjectCode", subjectCode);
        params.put("beginTime", String.valueOf(beginTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("pageIndex", String.valueOf(pageIndex));
        getRequest(url("errorbook/exportErrorQuestions"), params, listener);
    }

    public void loadErrorTopics(String token, String subjectId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("subjectId", subjectId);
        getRequest(url("errorbook/getPhotoTopics"), params, listener);
    }

    public void getTeacherNotices(String token, int pageIndex, int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(url("notice/getTeacherNotices"), params, listener);
    }

    public void refreshNoticeStatus(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("notice/getNoticeStatus"), params, listener);
    }

    public void deleteNotice(String token, String noticeId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("noticeId", noticeId);
        postRequest(url("notice/delete"), params, listener);
    }

    public void submitAladingInfo(String token, String name, String level, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("name", name);
        params.put("level", level);
        postRequest(url("user/submitAladingInfo"), params, listener);
    }

    public void reportEvent(String userId, String eventName, String eventPath) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("eventName", eventName);
        params.put("eventPath", eventPath);
        postRequest(url("stat/event"), params, IGNORED);
    }

    public void recordEvent(String userId, String eventName, String eventPath) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("eventName", eventName);
        params.put("eventPath", eventPath);
        postRequest(url("stat/event"), params, IGNORED);
    }

    // notices, talk bar and error book of the older screens (service 1 of ServiceFactory)

    public void getNoticeDetail(String noticeId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("noticeId", noticeId);
        getRequest(url("notice/getNoticeDetail"), params, listener);
    }

    public void getNoticeList(String token, String type, int pageIndex, int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("type", type);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(url("notice/getNoticeList"), params, listener);
    }

    public void getComments(String noticeId, int pageNo, int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("noticeId", noticeId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(url("notice/getComments"), params, listener);
    }

    public void likeNotice(String token, String childId, String noticeId, boolean like, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("childId", childId);
        params.put("noticeId", noticeId);
        params.put("like", String.valueOf(like));
        postRequest(url("notice/like"), params, listener);
    }

    public void postComment(String token, String targetId, String content, String attachment, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("targetId", targetId);
        params.put("content", content);
        params.put("attachment", attachment);
        postRequest(url("notice/comment"), params, listener);
    }

    public void reportNotice(String token, String type, String noticeId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("type", type);
        params.put("noticeId", noticeId);
        postRequest(url("notice/report"), params, listener);
    }

    public void getStudyMissionList(String token, int pageIndex, int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(url("mission/getStudyMissionList"), params, listener);
    }

    public void requestBookInfos(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("errorbook/getBookInfos"), params, listener);
    }

    public void getErrorTopics(String token, String subjectCode, int pageIndex, int pageSize, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("subjectCode", subjectCode);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        getRequest(url("errorbook/getImageTopics"), params, listener);
    }

    public void uploadErrorImage(String token, String subjectCode, File image, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("subjectCode", subjectCode);
        putFile(params, "image", image);
        postRequest(url("errorbook/uploadErrorImage"), params, listener);
    }

    public void getErrorNum(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("errorbook/getErrorNum"), params, listener);
    }

    public void getModifyInfo(String token, String paperId, String topicId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("paperId", paperId);
        params.put("topicId", topicId);
        getRequest(url("errorbook/getModifyInfo"), params, listener);
    }

    public void modifyWrongTopic(String token, String paperId, String topicId, String content, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("paperId", paperId);
        params.put("topicId", topicId);
        params.put("content", content);
        postRequest(url("errorbook/modifyWrongTopic"), params, listener);
    }

    // --- what the older screens call through ServiceFactory besides the requests above ---

    public void uploadErrorImage(String token, String subjectCode, String imagePath, SuccessListener listener) {
        uploadErrorImage(token, subjectCode, new File(imagePath), listener);
    }

    /** The avatar upload of the user centre (the same request as NetworkManager.modifyAvatar). */
    public void uploadAvatar(String token, String filePath, SuccessListener listener) {
        modifyAvatar(appContext, filePath, listener);
    }

    /** Removes a wrong topic from the error book of the signed-in user. */
    public void deleteWrongTopic(String topicId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", UserManager.getInstance().getToken());
        params.put("wrongTopicId", topicId);
        postRequest(url("errorbook/deleteWrongTopic"), params, listener);
    }

    public void getTicketsCount(SuccessListener listener) {
        getTicketsCount(appContext, listener);
    }

    /** Resets the talk bar's list state (the same state as setListState). */
    public void refreshPosts(boolean loading, int page) {
        setListState(loading, page);
    }

    /** Praises a talk bar thread. */
    public void updatePraise(String token, String threadId, XBaseListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("threadId", threadId);
        postRequest(url("ring/praise"), params, adapt(listener));
    }

    /** One page of the replies of a talk bar thread, those after lastPostTime. */
    public void getPostList(String token, String threadId, int pageIndex, int pageSize, long lastPostTime,
                            XBaseListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("threadId", threadId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("lastPostTime", String.valueOf(lastPostTime));
        getRequest(url("ring/getPostList"), params, adapt(listener));
    }

    /**
     * The talk bar's listener as a network listener: on success the whole answer as its callers read it
     * (errorCode 0 and the result), the message on failure.
     */
    private static SuccessListener adapt(final XBaseListener listener) {
        return new SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                Object answer = result;
                try {
                    org.json.JSONObject body = new org.json.JSONObject();
                    body.put("errorCode", 0);
                    if (result != null) {
                        body.put("result", new org.json.JSONTokener(result.toString()).nextValue());
                    }
                    answer = body;
                } catch (org.json.JSONException e) {
                    answer = result;
                }
                listener.onCompleted(answer);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                listener.onError(errorInfo);
            }
        };
    }
}

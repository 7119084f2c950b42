package com.iflytek.elpmobile.smartlearning.engine.request;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.friends.FriendsLoadCallback;
import com.iflytek.elpmobile.smartlearning.friends.RecommendCallback;
import com.iflytek.elpmobile.smartlearning.friends.homepage.AcceptFriendCallback;
import com.iflytek.elpmobile.smartlearning.friends.homepage.AddFriendCallback;
import com.iflytek.elpmobile.smartlearning.friends.homepage.DeleteFriendCallback;
import com.iflytek.elpmobile.smartlearning.friends.homepage.HomepageDataCallback;
import com.iflytek.elpmobile.smartlearning.friends.homepage.MedalConfigCallback;
import com.iflytek.elpmobile.smartlearning.guess.ApplyFriendCallback;
import com.iflytek.elpmobile.smartlearning.guess.GuessDataCallback;
import com.iflytek.elpmobile.smartlearning.locker.setting.subject.SubjectListCallback;
import com.iflytek.elpmobile.smartlearning.mission.RankingCallback;
import com.iflytek.elpmobile.smartlearning.pay.BankAccountCallback;
import com.iflytek.elpmobile.smartlearning.pay.ChildTrialListCallback;
import com.iflytek.elpmobile.smartlearning.pay.OrderCallback;
import com.iflytek.elpmobile.smartlearning.pay.PhoneUploadCallback;
import com.iflytek.elpmobile.smartlearning.pay.ProductListCallback;
import com.iflytek.elpmobile.smartlearning.pk.QuestionFetchCallback;
import com.iflytek.elpmobile.smartlearning.pk.QuestionsCallback;
import com.iflytek.elpmobile.smartlearning.pk.ShareResultCallback;
import com.iflytek.elpmobile.smartlearning.pk.SubmitCallback;
import com.iflytek.elpmobile.smartlearning.ranking.RankingRequestCallback;
import com.iflytek.elpmobile.smartlearning.studytask.widget.InfoReportCallback;
import com.iflytek.elpmobile.smartlearning.studytask.widget.SignInCallback;
import com.iflytek.elpmobile.smartlearning.studytask.widget.StudyMissionCallback;
import com.iflytek.elpmobile.smartlearning.studytask.widget.TaskDataCallback;
import com.iflytek.elpmobile.smartlearning.studytask.widget.TaskRefreshCallback;
import com.iflytek.elpmobile.smartlearning.test.UploadCallback;
import com.iflytek.elpmobile.smartlearning.ui.BookListCallback;
import com.iflytek.elpmobile.smartlearning.ui.HeadItemsCallback;
import com.iflytek.elpmobile.smartlearning.ui.PaperDataCallback;
import com.iflytek.elpmobile.smartlearning.ui.ServerTimeCallback;
import com.iflytek.elpmobile.smartlearning.ui.SubjectListCallback;
import com.iflytek.elpmobile.smartlearning.ui.SubjectPageCallback;
import com.iflytek.elpmobile.smartlearning.ui.component.LoadCallback;
import com.iflytek.elpmobile.smartlearning.ui.diploma.DiplomaCallback;
import com.iflytek.elpmobile.smartlearning.ui.exam.ExamListCallback;
import com.iflytek.elpmobile.smartlearning.ui.exam.KnowledgeMapLoadCallback;
import com.iflytek.elpmobile.smartlearning.ui.exam.MarkingTracePrixCallback;
import com.iflytek.elpmobile.smartlearning.ui.fragment.VipVideoCallback;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.LatestExamCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.CancelCollectCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.CardListCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.CardQuestionsCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.ChallengingUsersCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.CollectCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.CollectIdsCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.CollectTopicsCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.DirectPassCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.ImageSuffixCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.ImageUploadCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.KnowledgeSubmitCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.KnowledgeTopicsCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.PaperSubmitCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.QuestionsCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.RecommendTopicsCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.ReportDetailCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.ReportLoadCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.ReportModelCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.SaveRecordCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.SharedStudyLoadCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.SubmitCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.SubmitCallback2;
import com.iflytek.elpmobile.smartlearning.ui.study.SummerAnswerSheetCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.SummerNavigationCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.TopicsCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.TopicsCallback2;
import com.iflytek.elpmobile.smartlearning.ui.study.UserInfoCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.WeekNavigationCallback;
import com.iflytek.elpmobile.smartlearning.videostudy.PageLoadCallback;
import com.iflytek.elpmobile.smartlearning.videostudy.PlaybackCallback;
import com.iflytek.elpmobile.smartlearning.videostudy.VideoLoadCallback;
import com.iflytek.elpmobile.smartlearning.videostudy.view.VideoInfoCallback;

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
import com.iflytek.elpmobile.smartlearning.network.UrlConstants;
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
public class StudyEngine extends NetworkManager implements StudyApi, StatisticsEngine, NetEngine {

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

    public void activateTrial(Context context, String childId, String trialId, String productId, String areaId, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("childId", childId);
        params.put("trialId", trialId);
        params.put("productId", productId);
        params.put("areaId", areaId);
        postRequest(context, url("pay/activateTrial"), params, listener);
    }

    public void getBankAccountInfo(String token, SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        getRequest(url("pay/getBankAccount"), params, listener);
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
    public void cancelRequest(int arg0) {
    }

    public void getPkQuestions(String arg0, String arg1, QuestionFetchCallback arg2) {
    }

    public void sendPkMessageToParent(String arg0, String arg1, String arg2, String arg3, ShareResultCallback arg4) {
    }

    public void requestExamList(String arg0, int arg1, int arg2, ExamListCallback arg3) {
    }

    public void requestMarkingTracePrix(String arg0, MarkingTracePrixCallback arg1) {
    }

    public void loadErrorTopics(String arg0, String arg1, LoadCallback arg2) {
    }

    public void requestBookList(String arg0, BookListCallback arg1) {
    }

    public void saveBookSelection(String arg0, String arg1, String arg2) {
    }

    public void requestHeadItems(String arg0, String arg1, String arg2, HeadItemsCallback arg3) {
    }

    public void cancelChallenge(String arg0, String arg1) {
    }

    public void queryRanking(String arg0, String arg1, RankingCallback arg2) {
    }

    public void requestStudyInfo(String arg0, VideoLoadCallback arg1) {
    }

    public void requestVideoList(String arg0, Object arg1, Object arg2, PageLoadCallback arg3) {
    }

    public void requestPlayInfo(String arg0, Object arg1, Object arg2, String arg3, PlaybackCallback arg4) {
    }

    public void requestVideoStatus(String arg0, String arg1, VideoInfoCallback arg2) {
    }

    public void submitVote(String arg0, String arg1, String arg2) {
    }

    public void reportPlay(String arg0, String arg1) {
    }

    public void saveAction(String arg0, String arg1, String arg2) {
    }

    public void requestCollect(String arg0, String arg1, String arg2, String arg3, CollectCallback arg4) {
    }

    public void cancelCollect(String arg0, String arg1, String arg2, CancelCollectCallback arg3) {
    }

    public void fetchUserInfo(String arg0, UserInfoCallback arg1) {
    }

    public void getPKQuestions(String arg0, String arg1, QuestionsCallback arg2) {
    }

    public void submitPKAnswer(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, SubmitCallback arg6) {
    }

    public void saveTopicPractice(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10, String arg11, String arg12) {
    }

    public void dealPK(String arg0, String arg1, String arg2, Object arg3) {
    }

    public void rateTopic(String arg0, String arg1, boolean arg2) {
    }

    public void reportEvent(String arg0, String arg1, String arg2) {
    }

    public void queryKnowledgeMap(String arg0, String arg1, String arg2, KnowledgeMapLoadCallback arg3) {
    }

    public void requestServerTime(String arg0, ServerTimeCallback arg1) {
    }

    public void requestPaperData(String arg0, String arg1, PaperDataCallback arg2) {
    }

    public void getSubjectList(String arg0, SubjectListCallback arg1) {
    }

    public void getSubjectPage(String arg0, int arg1, int arg2, SubjectPageCallback arg3) {
    }

    public void requestDiplomas(String arg0, DiplomaCallback arg1) {
    }

    public void requestExamList(String arg0, int arg1, int arg2, LatestExamCallback arg3) {
    }

    public void fetchTasks(String arg0, TaskDataCallback arg1) {
    }

    public void requestSignIn(String arg0, SignInCallback arg1) {
    }

    public void fetchTasks(String arg0, TaskRefreshCallback arg1) {
    }

    public void fetchStudyMissionList(String arg0, StudyMissionCallback arg1) {
    }

    public void reportPersonalInfo(String arg0, String[] arg1, InfoReportCallback arg2) {
    }

    public void queryVipIntroVideo(String arg0, VipVideoCallback arg1) {
    }

    public void requestImagePreSuffix(String arg0, ImageSuffixCallback arg1) {
    }

    public void getHomeworkTopics(VactionHomeworkTopicsModel arg0, QuestionsCallback arg1) {
    }

    public void saveOneAnswer(VacationHomeworkSavaOneModel arg0, NetworkCallback arg1) {
    }

    public void uploadTopicPractice(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10, String arg11, String arg12) {
    }

    public void submitHomework(String arg0, String arg1, String arg2, PaperSubmitCallback arg3) {
    }

    public void uploadImage(String arg0, String arg1, File arg2, ImageUploadCallback arg3) {
    }

    public void queryTopicsByIds(String arg0, String arg1, SharedStudyLoadCallback arg2) {
    }

    public void loadCardQuestions(String arg0, String arg1, CardQuestionsCallback arg2) {
    }

    public void saveRecord(String arg0, String arg1, String arg2, SaveRecordCallback arg3) {
    }

    public void requestWeekStudyList(String arg0, WeekNavigationCallback arg1) {
    }

    public void queryReportTopics(String arg0, String arg1, ReportDetailCallback arg2) {
    }

    public void queryHomeworkReport(VactionHomeworkTopicsModel arg0, ReportModelCallback arg1) {
    }

    public void queryHomeworkDetail(String arg0, String arg1, ReportLoadCallback arg2) {
    }

    public void submitReportAction(String arg0, String arg1, String arg2) {
    }

    public void requestAnswerSheet(String arg0, String arg1, String arg2, String arg3, String arg4, SummerAnswerSheetCallback arg5) {
    }

    public void getRecommendTopics(String arg0, String arg1, RecommendTopicsCallback arg2) {
    }

    public void getTopics(int arg0, String arg1, String arg2, String arg3, TopicsCallback2 arg4) {
    }

    public void submitStudyRecord(String arg0, String arg1, String arg2, SubmitCallback2 arg3) {
    }

    public void saveUserTopicPractice(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10, String arg11, String arg12) {
    }

    public void requestHomeworkList(String arg0, String arg1, String arg2, SummerNavigationCallback arg3) {
    }

    public void getChallengingUsers(String arg0, String arg1, ChallengingUsersCallback arg2) {
    }

    public void getKnowledgeTopics(String arg0, String arg1, String arg2, KnowledgeTopicsCallback arg3) {
    }

    public void directPass(String arg0, String arg1, String arg2, KnowledgeItem arg3, boolean arg4, DirectPassCallback arg5) {
    }

    public void submitKnowledgeAnswer(String arg0, String arg1, String arg2, String arg3, KnowledgeItem arg4, boolean arg5, KnowledgeSubmitCallback arg6) {
    }

    public void loadKnowledgeCards(String arg0, String arg1, CardListCallback arg2) {
    }

    public void fetchTopics(String arg0, String arg1, String arg2, TopicsCallback arg3) {
    }

    public void submitTopicAnswers(String arg0, String arg1, String arg2, String arg3, SubmitCallback arg4) {
    }

    public void updateKnowledgeCardLikeType(String arg0, String arg1, String arg2) {
    }

    public void queryTopicIds(String arg0, String arg1, String arg2, CollectIdsCallback arg3) {
    }

    public void queryTopicsByIds(String arg0, String arg1, CollectTopicsCallback arg2) {
    }

    public void getMissionRanking(String arg0, String arg1, int arg2, int arg3, RankingRequestCallback arg4) {
    }

    public void getRecommendedFriends(String arg0, RecommendCallback arg1) {
    }

    public void getFriends(String arg0, FriendsLoadCallback arg1) {
    }

    public void addFriend(String arg0, String arg1, AddFriendCallback arg2) {
    }

    public void getHomepageData(String arg0, String arg1, HomepageDataCallback arg2) {
    }

    public void deleteFriend(String arg0, String arg1, DeleteFriendCallback arg2) {
    }

    public void acceptFriend(String arg0, String arg1, AcceptFriendCallback arg2) {
    }

    public void getMedalConfig(String arg0, MedalConfigCallback arg1) {
    }

    public void requestProductList(String arg0, ProductListCallback arg1) {
    }

    public void requestChildTrialList(String arg0, String arg1, String arg2, ChildTrialListCallback arg3) {
    }

    public void getBankAccountInfo(String arg0, BankAccountCallback arg1) {
    }

    public void reportOrder(String arg0, String arg1, OrderCallback arg2) {
    }

    public void uploadPhone(String arg0, String arg1, PhoneUploadCallback arg2) {
    }

    public void requestGuessDetail(String arg0, String arg1, String arg2, GuessDataCallback arg3) {
    }

    public void operateFriend(String arg0, String arg1, Object arg2, ApplyFriendCallback arg3) {
    }

    public void getGuessData(String arg0, GuessDataCallback arg1) {
    }

    public void uploadFiles(String arg0, String arg1, File[] arg2, UploadCallback arg3) {
    }

    public void recordAction(String arg0, String arg1, String arg2) {
    }

    public void querySubjects(String arg0, SubjectListCallback arg1) {
    }
}

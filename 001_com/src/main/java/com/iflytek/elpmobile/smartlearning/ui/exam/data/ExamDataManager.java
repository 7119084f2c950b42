package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.mission.MissionPassActivity;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import com.iflytek.elpmobile.smartlearning.ui.exam.AllSubjectsExamReportFragment;
import com.iflytek.elpmobile.smartlearning.ui.exam.FreeExamReportFragment;
import com.iflytek.elpmobile.smartlearning.ui.exam.SingleSubjectExamReportFragment;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.utils.SubjectInfoParser;

import org.json.JSONObject;

import java.util.List;

/**
 * The exam data of the older exam screens. The student's exams and an exam's missions come from the study
 * part's mission service (its network manager), as the study part's mission page asks them.
 */
public class ExamDataManager {
    private static final ExamDataManager INSTANCE = new ExamDataManager();

    public static ExamDataManager getInstance() {
        return INSTANCE;
    }

    private static NetworkManager network() {
        return (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
    }

    /** A page of the student's exams (a JSON list), newest first. */
    public void loadExams(int pageNo, int pageSize, final SubjectLoadCallback callback) {
        network().queryExamInformationList(UserManager.getInstance().getToken(), pageNo, pageSize,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onSubjectsLoaded(SubjectInfoParser.parseSubjectInfos(String.valueOf(result)));
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        callback.onSubjectsLoadFailed();
                    }
                });
    }

    /** The exam's missions, one summary a subject ({"missionList": [...]}). */
    public void loadMissions(String examId, final MissionLoadCallback callback) {
        network().queryExamStudyMissionList(UserManager.getInstance().getToken(), examId,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        List<KnowledgeSummary> missions;
                        try {
                            missions = new Gson().fromJson(new JSONObject(String.valueOf(result))
                                    .getJSONArray("missionList").toString(),
                                    new TypeToken<List<KnowledgeSummary>>() { }.getType());
                        } catch (Exception e) {
                            callback.onMissionsLoadFailed();
                            return;
                        }
                        callback.onMissionsLoaded(missions);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        callback.onMissionsLoadFailed();
                    }
                });
    }

    public Object requestIntroduction(String arg0, FreeExamReportFragment arg1) {
        return null;
    }

    public void requestOutline(String arg0, FreeExamReportFragment arg1) {
    }

    public void requestKnowledgeInfo(String arg0, FreeExamReportFragment arg1) {
    }

    public void requestPaperId(String arg0, FreeExamReportFragment arg1) {
    }

    public KnowledgeInfo getKnowledgeInfo() {
        return null;
    }

    public void requestKnowledgePointDetail(Object arg0, FreeExamReportFragment arg1) {
    }

    public void requestPaperOutline(String arg0, FreeExamReportFragment arg1) {
    }

    public void queryByExamName(String arg0, ExamSubjectSummaryListener arg1) {
    }

    public Object queryIntroduction(String arg0, ExamIntroductionListener arg1) {
        return null;
    }

    public Object queryExamOutline(String arg0, ExamOutlineListener arg1) {
        return null;
    }

    public Object queryScoreLevel(String arg0, ExamReachStandardListener arg1) {
        return null;
    }

    public Object queryRankHistory(String arg0, ExamLayoutHelper arg1) {
        return null;
    }

    public Object queryLostScoreInfo(String arg0, String arg1, AllSubjectsExamReportFragment arg2) {
        return null;
    }

    public Object querySubjectSummary(String arg0, Object arg1, Object arg2, Object arg3, boolean arg4, boolean arg5, AllSubjectsExamReportFragment arg6) {
        return null;
    }

    public void queryExamClasses(String arg0, ExamTotalScoreListener arg1) {
    }

    public void queryClassRank(String arg0, Object arg1, Object arg2, float arg3, AllSubjectsExamReportFragment arg4) {
    }

    public void setListener(SingleSubjectExamReportFragment arg0) {
    }

    public LearnKnowledgeData getLearnKnowledgeData() {
        return null;
    }

    public void requestKnowledgeInfo(String arg0, SingleSubjectExamReportFragment arg1) {
    }

    public void requestPaperId(String arg0, SingleSubjectExamReportFragment arg1) {
    }

    public ExamRankHistory getRankHistory() {
        return null;
    }

    public List<KnowledgeItem2> getBadRateKnowledge1s() {
        return null;
    }

    public List<KnowledgeItem2> getBadRateKnowledge2s() {
        return null;
    }

    public List<KnowledgeItem2> getBadRateKnowledge3s() {
        return null;
    }

    public List<KnowledgeItem2> getBadRateKnowledgesAll() {
        return null;
    }

    public void requestOutline(String arg0, SingleSubjectExamReportFragment arg1) {
    }

    public Object requestRankHistory(Object arg0, Object arg1, SingleSubjectExamReportFragment arg2) {
        return null;
    }

    public void requestKnowledgeDetail(Object arg0, SingleSubjectExamReportFragment arg1) {
    }

    public void requestKnowledgeBad(Object arg0, SingleSubjectExamReportFragment arg1) {
    }

    public void requestLostScore(String arg0, Object arg1, String arg2, SingleSubjectExamReportFragment arg3) {
    }
}

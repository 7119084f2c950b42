package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import com.iflytek.elpmobile.smartlearning.mission.MissionPassActivity;
import com.iflytek.elpmobile.smartlearning.ui.exam.AllSubjectsExamReportFragment;
import com.iflytek.elpmobile.smartlearning.ui.exam.FreeExamReportFragment;
import com.iflytek.elpmobile.smartlearning.ui.exam.SingleSubjectExamReportFragment;

public class ExamDataManager {
    public static ExamDataManager getInstance() {
        return null;
    }
    public void loadExams(int arg0, int arg1, MissionPassActivity arg2) {
    }

    public void loadMissions(String arg0, MissionPassActivity arg1) {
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

    public Object getBadRateKnowledge1s() {
        return null;
    }

    public Object getBadRateKnowledge2s() {
        return null;
    }

    public Object getBadRateKnowledge3s() {
        return null;
    }

    public Object getBadRateKnowledgesAll() {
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

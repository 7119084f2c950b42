package com.iflytek.elpmobile.smartlearning.engine.api;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;

/**
 * The network engine as some older screens see it (engine 1 of EngineManager); see StudyEngine.
 */
public interface StudyApi {

    void getErrorTopics(String token, String subjectId, int type, long beginTime, long endTime, SuccessListener listener);

    void getErrorTopics(String token, String subjectCode, int pageIndex, int pageSize, SuccessListener listener);

    void deleteErrorTopic(String token, String topicId, SuccessListener listener);

    void cancelRequest(int reason);

    void requestBookList(String token, String subjectCode, String pressCode, SuccessListener listener);

    void requestTotalCount(String token, SuccessListener listener);

    void submitAladingInfo(String token, String name, String level, SuccessListener listener);

    void requestGradeDetail(String token, String topicSetId, SuccessListener listener);

    void requestSubjectHistory(String token, String subjectCode, SuccessListener listener);

    void submitUserInfoMissions(String token, String[] infoTypes, SuccessListener listener);

    void getSignStatus(String token, SuccessListener listener);

    void getStudyMissionList(String token, SuccessListener listener);

    void getStudyMissionList(String token, int pageIndex, int pageSize, SuccessListener listener);

    void signIn(String token, SuccessListener listener);

    void reportDismiss(int source);

    void getSubjectList(String token, int pageIndex, int pageSize, SuccessListener listener);

    void requestExamInfo(String token, SuccessListener listener);

    void requestReport(String token, SuccessListener listener);

    void refreshNoticeStatus(String token, SuccessListener listener);

    void getTeacherNotices(String token, int pageIndex, int pageSize, SuccessListener listener);

    void deleteNotice(String token, String noticeId, SuccessListener listener);
}

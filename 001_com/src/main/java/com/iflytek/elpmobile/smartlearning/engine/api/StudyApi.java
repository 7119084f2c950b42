package com.iflytek.elpmobile.smartlearning.engine.api;

import com.iflytek.elpmobile.smartlearning.grade.SubjectListCallback;
import com.iflytek.elpmobile.smartlearning.studytask.MissionListCallback;
import com.iflytek.elpmobile.smartlearning.studytask.SignInCallback;
import com.iflytek.elpmobile.smartlearning.studytask.SignStatusCallback;
import com.iflytek.elpmobile.smartlearning.studytask.UserInfoMissionCallback;
import com.iflytek.elpmobile.smartlearning.teachernotice.DeleteNoticeCallback;
import com.iflytek.elpmobile.smartlearning.teachernotice.NoticeCallback;
import com.iflytek.elpmobile.smartlearning.teachernotice.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.GradeDetailCallback;
import com.iflytek.elpmobile.smartlearning.ui.SubjectCodeCallback;
import com.iflytek.elpmobile.smartlearning.ui.SubmitCallback;
import com.iflytek.elpmobile.smartlearning.ui.component.DeleteTopicRequestCallback;
import com.iflytek.elpmobile.smartlearning.ui.component.ErrorTopicsRequestCallback;
import com.iflytek.elpmobile.smartlearning.ui.fragment.BookListCallback;
import com.iflytek.elpmobile.smartlearning.ui.fragment.TotalCountCallback;
import com.iflytek.elpmobile.smartlearning.ui.improvescore.ExamInfoCallback;
import com.iflytek.elpmobile.smartlearning.ui.improvescore.ReportCallback;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;

/**
 * The network engine as some older screens see it (engine 1 of EngineManager); see StudyEngine.
 */
public interface StudyApi {

    void getErrorTopics(String token, String subjectId, int type, long beginTime, long endTime, SuccessListener listener);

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

    void signIn(String token, SuccessListener listener);

    void reportDismiss(int source);

    void getSubjectList(String token, int pageIndex, int pageSize, SuccessListener listener);

    void requestExamInfo(String token, SuccessListener listener);

    void requestReport(String token, SuccessListener listener);

    void refreshNoticeStatus(String token, SuccessListener listener);

    void getTeacherNotices(String token, int pageIndex, int pageSize, SuccessListener listener);

    void deleteNotice(String token, String noticeId, SuccessListener listener);
    void getErrorTopics(String arg0, String arg1, int arg2, long arg3, long arg4, ErrorTopicsRequestCallback arg5);

    void deleteErrorTopic(String arg0, String arg1, DeleteTopicRequestCallback arg2);

    void cancelRequest(int arg0);

    void requestBookList(String arg0, String arg1, String arg2, BookListCallback arg3);

    void requestTotalCount(String arg0, TotalCountCallback arg1);

    void submitAladingInfo(String arg0, String arg1, String arg2, SubmitCallback arg3);

    void requestGradeDetail(String arg0, String arg1, GradeDetailCallback arg2);

    void requestSubjectHistory(String arg0, String arg1, SubjectCodeCallback arg2);

    void submitUserInfoMissions(String arg0, String[] arg1, UserInfoMissionCallback arg2);

    void getSignStatus(String arg0, SignStatusCallback arg1);

    void getStudyMissionList(String arg0, MissionListCallback arg1);

    void signIn(String arg0, SignInCallback arg1);

    void reportDismiss(int arg0);

    void getSubjectList(String arg0, int arg1, int arg2, SubjectListCallback arg3);

    void requestExamInfo(String arg0, ExamInfoCallback arg1);

    void requestReport(String arg0, ReportCallback arg1);

    void refreshNoticeStatus(String arg0, NoticeCallback arg1);

    void getTeacherNotices(String arg0, int arg1, int arg2, PageCallback arg3);

    void deleteNotice(String arg0, Object arg1, DeleteNoticeCallback arg2);
}

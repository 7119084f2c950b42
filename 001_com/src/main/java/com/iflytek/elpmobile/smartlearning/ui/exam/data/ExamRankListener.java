package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface ExamRankListener {

    void onQueryExamSubjectRankHistorySuccess(ExamRankHistory rankHistory);

    void onQueryExamSubjectRankHistoryFailed(int errorCode, String error);
}

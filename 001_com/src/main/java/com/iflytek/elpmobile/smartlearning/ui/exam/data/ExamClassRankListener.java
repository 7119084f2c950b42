package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface ExamClassRankListener {
    void onQueryExamRankHistorySuccess(ExamRankHistory history);
    void onQueryExamRankHistoryFailed(int errCode, String error);
}

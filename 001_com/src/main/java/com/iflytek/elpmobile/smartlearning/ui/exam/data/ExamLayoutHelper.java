package com.iflytek.elpmobile.smartlearning.ui.exam.data;

/** Receives the whole exam's trend (the share of the class beaten in the latest exams). */
public interface ExamLayoutHelper {
    void onQueryExamRankHistorySuccess(ExamRankHistory history);
    void onQueryExamRankHistoryFailed(int errCode, String error);
}

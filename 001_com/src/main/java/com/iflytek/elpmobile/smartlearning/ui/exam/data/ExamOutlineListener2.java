package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface ExamOutlineListener2 {
    void onQueryPaperExamOutlineSuccess(ExamOutline results);

    void onQueryExamOutlineFailed(int errorCode, String error);
}

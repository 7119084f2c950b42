package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface PaperOutlineListener {
    void onQueryPaperExamOutlineSuccess(ExamOutline results);

    void onQueryExamOutlineFailed(int errorCode, String error);
}

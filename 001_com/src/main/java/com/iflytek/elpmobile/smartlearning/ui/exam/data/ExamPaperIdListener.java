package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import java.util.HashMap;

public interface ExamPaperIdListener {
    void onQueryExamPaperListSuccess(HashMap<String, String> results);
    void onQueryExamPaperListFailed(int errorCode, String errorMessage);
}

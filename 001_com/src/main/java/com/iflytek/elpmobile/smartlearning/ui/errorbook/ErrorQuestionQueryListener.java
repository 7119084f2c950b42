package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import java.util.List;

public interface ErrorQuestionQueryListener {
    void onQueryErrorQuestionsSuc(int pageIndex, List<ErrorQuestion> errorQuestions, int totalCount);
    void onQueryErrorQuestionsFailed(int errorStatus, String errorMsg);
}

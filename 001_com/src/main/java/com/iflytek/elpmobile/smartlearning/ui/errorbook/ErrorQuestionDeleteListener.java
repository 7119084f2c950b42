package com.iflytek.elpmobile.smartlearning.ui.errorbook;

public interface ErrorQuestionDeleteListener {
    void onDeleteErrorQuestionSuc();
    void onDeleteErrorQuestionFailed(int errorStatus, String errorMsg);
}

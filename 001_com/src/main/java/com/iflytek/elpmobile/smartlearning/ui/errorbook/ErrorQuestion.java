package com.iflytek.elpmobile.smartlearning.ui.errorbook;

public class ErrorQuestion {
    private String questionId;

    public String getQuestionId() {
        return questionId;
    }
}

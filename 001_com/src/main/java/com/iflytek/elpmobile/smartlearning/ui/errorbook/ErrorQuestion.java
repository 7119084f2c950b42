package com.iflytek.elpmobile.smartlearning.ui.errorbook;

public class ErrorQuestion {
    public String getQuestionId() {
        return null;
    }
}

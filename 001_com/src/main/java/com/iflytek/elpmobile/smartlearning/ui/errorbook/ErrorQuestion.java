package com.iflytek.elpmobile.smartlearning.ui.errorbook;

public class ErrorQuestion {
    public Object getQuestionId() {
        return null;
    }
}

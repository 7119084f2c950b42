package com.iflytek.elpmobile.framework.ui.userbar;

// Written from its callers.
public class UserBarInfo {

    private Object questionCount;

    public Object getQuestionCount() {
        return questionCount;
    }

    private Object totalQuestionCount;

    public Object getTotalQuestionCount() {
        return totalQuestionCount;
    }
}

package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class CheckEditText {

    public interface ValidationListener {
    }

    private com.iflytek.elpmobile.smartlearning.ui.ChangePwdActivity validationListener;

    public void setValidationListener(com.iflytek.elpmobile.smartlearning.ui.ChangePwdActivity arg0) {
        this.validationListener = arg0;
    }

    private static java.lang.String pattern;

    public static void setPattern(java.lang.String arg0) {
        pattern = arg0;
    }

    private String text;

    public String getText() {
        return text;
    }
}

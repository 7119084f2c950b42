package com.iflytek.elpmobile.smartlearning.ui.study;

public class ExitCallback {
    public ExitCallback(BaseQuestionActivity arg0) {
    }
}

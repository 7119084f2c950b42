package com.iflytek.elpmobile.smartlearning.ui.study;

public class CancelCallback {
    public CancelCallback(BaseQuestionActivity arg0) {
    }
}

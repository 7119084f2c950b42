package com.iflytek.elpmobile.smartlearning.ui.study;

public class UiHandler {
    public UiHandler(BaseQuestionActivity arg0) {
    }
}

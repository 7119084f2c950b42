package com.iflytek.elpmobile.smartlearning.ui.study;

public class AnswerSubmitCallback {
    public AnswerSubmitCallback(SummaryStudyActivity arg0, int arg1, int arg2) {
    }
}

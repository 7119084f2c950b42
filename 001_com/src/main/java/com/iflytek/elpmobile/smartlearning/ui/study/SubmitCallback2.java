package com.iflytek.elpmobile.smartlearning.ui.study;

public class SubmitCallback2 {
    public SubmitCallback2(QuestionStudyActivity arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.pk;

public class SubmitCallback {
    public SubmitCallback(PKQuestionActivity arg0, String arg1) {
    }
}

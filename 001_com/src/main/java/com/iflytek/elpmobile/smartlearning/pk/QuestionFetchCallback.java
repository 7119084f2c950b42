package com.iflytek.elpmobile.smartlearning.pk;

public class QuestionFetchCallback {
    public QuestionFetchCallback(PKResultActivity arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.pk;

public class QuestionsCallback {
    public QuestionsCallback(PKQuestionActivity arg0) {
    }
}

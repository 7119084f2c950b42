package com.iflytek.elpmobile.smartlearning.ui.study;

public class CardQuestionsCallback {
    public CardQuestionsCallback(CardStudyActivity arg0) {
    }
}

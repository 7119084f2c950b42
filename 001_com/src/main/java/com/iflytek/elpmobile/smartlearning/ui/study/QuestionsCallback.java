package com.iflytek.elpmobile.smartlearning.ui.study;

public class QuestionsCallback {
    public QuestionsCallback(SummaryStudyActivity arg0) {
    }
}

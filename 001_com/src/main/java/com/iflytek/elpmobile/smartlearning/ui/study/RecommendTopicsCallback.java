package com.iflytek.elpmobile.smartlearning.ui.study;

public class RecommendTopicsCallback {
    public RecommendTopicsCallback(QuestionStudyActivity arg0) {
    }
}

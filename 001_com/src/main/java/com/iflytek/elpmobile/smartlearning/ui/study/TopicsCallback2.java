package com.iflytek.elpmobile.smartlearning.ui.study;

public class TopicsCallback2 {
    public TopicsCallback2(QuestionStudyActivity arg0) {
    }
}

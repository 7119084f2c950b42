package com.iflytek.elpmobile.smartlearning.ui.study;

public class CollectTopicsCallback {
    public CollectTopicsCallback(QuestionCollectActivity arg0) {
    }
}

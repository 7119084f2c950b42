package com.iflytek.elpmobile.smartlearning.ui.study;

public class TopicsCallback {
    public TopicsCallback(HomeWorkActivity arg0) {
    }
}

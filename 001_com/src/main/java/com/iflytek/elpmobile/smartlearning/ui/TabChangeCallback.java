package com.iflytek.elpmobile.smartlearning.ui;

public class TabChangeCallback {
    public TabChangeCallback(TopicParseActivity arg0) {
    }
}

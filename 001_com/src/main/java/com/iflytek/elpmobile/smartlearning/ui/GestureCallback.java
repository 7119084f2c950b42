package com.iflytek.elpmobile.smartlearning.ui;

public class GestureCallback {
    public GestureCallback(TopicParseActivity arg0) {
    }
}

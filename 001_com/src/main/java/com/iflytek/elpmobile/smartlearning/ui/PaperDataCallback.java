package com.iflytek.elpmobile.smartlearning.ui;

public class PaperDataCallback {
    public PaperDataCallback(TopicParseActivity arg0) {
    }
}

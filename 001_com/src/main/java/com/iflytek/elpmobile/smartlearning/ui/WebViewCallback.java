package com.iflytek.elpmobile.smartlearning.ui;

public class WebViewCallback {
    public WebViewCallback(TopicParseActivity arg0) {
    }
}

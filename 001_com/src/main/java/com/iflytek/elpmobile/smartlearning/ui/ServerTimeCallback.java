package com.iflytek.elpmobile.smartlearning.ui;

public class ServerTimeCallback {
    public ServerTimeCallback(TopicParseActivity arg0) {
    }
}

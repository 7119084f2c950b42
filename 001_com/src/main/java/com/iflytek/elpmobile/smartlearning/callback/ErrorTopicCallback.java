package com.iflytek.elpmobile.smartlearning.callback;

public class ErrorTopicCallback {
    public void onTopicsChanged(int arg0, int arg1) {
    }

    public void onTopicSelected(int arg0) {
    }

    public void onTopicChanged(int arg0, int arg1) {
    }
}

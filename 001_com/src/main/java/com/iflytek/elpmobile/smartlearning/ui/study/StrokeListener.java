package com.iflytek.elpmobile.smartlearning.ui.study;

public class StrokeListener {
    public void onStrokeFinished() {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.study;

public class SubmitCallback {
    public SubmitCallback(HomeWorkActivity arg0) {
    }
}

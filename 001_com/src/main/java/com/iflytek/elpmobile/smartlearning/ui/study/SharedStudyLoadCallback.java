package com.iflytek.elpmobile.smartlearning.ui.study;

public class SharedStudyLoadCallback {
    public SharedStudyLoadCallback(SharedStudyActivity arg0) {
    }
}

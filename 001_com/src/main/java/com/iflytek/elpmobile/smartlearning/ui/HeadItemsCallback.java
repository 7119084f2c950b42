package com.iflytek.elpmobile.smartlearning.ui;

public class HeadItemsCallback {
    public HeadItemsCallback(StudyActivity arg0, String arg1, String arg2) {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

public class LatestExamCallback {
    public LatestExamCallback(MainEnterFragment arg0) {
    }
}

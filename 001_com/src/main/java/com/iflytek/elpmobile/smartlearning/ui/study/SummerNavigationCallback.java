package com.iflytek.elpmobile.smartlearning.ui.study;

public class SummerNavigationCallback {
    public SummerNavigationCallback(SummerStudyNavigationActivity arg0) {
    }
}

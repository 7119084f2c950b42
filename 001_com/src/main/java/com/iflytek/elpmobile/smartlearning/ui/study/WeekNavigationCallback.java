package com.iflytek.elpmobile.smartlearning.ui.study;

public class WeekNavigationCallback {
    public WeekNavigationCallback(WeekStudyNavigationActivity arg0) {
    }
}

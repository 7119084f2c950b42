package com.iflytek.elpmobile.smartlearning.ui.study;

public class WeekNavigationHandler {
    public WeekNavigationHandler(WeekStudyNavigationActivity arg0) {
    }
}

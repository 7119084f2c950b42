package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Handler;

public class WeekNavigationHandler extends Handler {
    public WeekNavigationHandler(WeekStudyNavigationActivity arg0) {
    }
}

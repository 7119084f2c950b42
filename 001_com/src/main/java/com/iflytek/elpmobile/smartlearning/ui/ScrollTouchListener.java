package com.iflytek.elpmobile.smartlearning.ui;

import android.view.MotionEvent;
import android.view.View;

/** The intro form's scrolling: held (the touch taken) while the slide picture moves. */
public class ScrollTouchListener implements View.OnTouchListener {
    private final Alading_Start_Slide activity;

    public ScrollTouchListener(Alading_Start_Slide activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !activity.touchEnabled;
    }
}

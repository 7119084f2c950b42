package com.iflytek.elpmobile.smartlearning.ui;

import android.view.MotionEvent;

import android.view.View;

public class ScrollTouchListener implements View.OnTouchListener {
    public ScrollTouchListener(Alading_Start_Slide arg0) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

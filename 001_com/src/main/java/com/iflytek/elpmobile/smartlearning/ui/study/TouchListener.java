package com.iflytek.elpmobile.smartlearning.ui.study;

import android.view.MotionEvent;

import android.view.View;

public class TouchListener implements View.OnTouchListener {
    public TouchListener(HtmlTextView arg0) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

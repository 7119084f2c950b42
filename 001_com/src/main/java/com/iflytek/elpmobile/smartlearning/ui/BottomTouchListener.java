package com.iflytek.elpmobile.smartlearning.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * The intro screen's bottom panel: its touches go to the screen's gesture detector while sliding
 * is on, and are taken there so that they don't reach the form behind it.
 */
public class BottomTouchListener implements View.OnTouchListener {
    private final Alading_Start_Slide activity;

    public BottomTouchListener(Alading_Start_Slide activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.slideEnabled) {
            activity.gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}

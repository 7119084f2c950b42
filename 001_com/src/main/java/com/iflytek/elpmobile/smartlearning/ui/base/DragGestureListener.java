package com.iflytek.elpmobile.smartlearning.ui.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Lets a DragLayout take a touch sequence only when it moves more sideways than up or down.
 */
class DragGestureListener extends GestureDetector.SimpleOnGestureListener {

    DragGestureListener(DragLayout layout) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceY) <= Math.abs(distanceX);
    }
}

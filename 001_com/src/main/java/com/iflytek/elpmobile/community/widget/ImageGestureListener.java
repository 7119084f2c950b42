package com.iflytek.elpmobile.community.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures of a {@link ScaleImageView}: a double tap toggles the zoom around the tapped point.
 */
class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ScaleImageView view;

    ImageGestureListener(ScaleImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.zoomAtPoint((int) e.getX(), (int) e.getY());
        view.constrainMatrix();
        return true;
    }
}

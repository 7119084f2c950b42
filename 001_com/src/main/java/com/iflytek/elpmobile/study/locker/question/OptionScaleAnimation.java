package com.iflytek.elpmobile.study.locker.question;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/**
 * A pulse on the chosen option (a right answer): the view grows to the given scale around the
 * pivot and shrinks back within the duration.
 */
public class OptionScaleAnimation extends ScaleAnimation {

    public OptionScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotX, int pivotY) {
        super(fromX, toX, fromY, toY, pivotX, pivotY);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Out and back: the first half scales up, the second half scales down again.
        float time = interpolatedTime < 0.5f ? interpolatedTime * 2f : (1f - interpolatedTime) * 2f;
        super.applyTransformation(time, t);
    }
}

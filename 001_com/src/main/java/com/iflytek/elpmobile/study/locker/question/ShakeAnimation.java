package com.iflytek.elpmobile.study.locker.question;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * A sideways shake (a wrong answer or a wrong code): the view swings left and right by the given
 * distance a few times and comes back to its place.
 */
public class ShakeAnimation extends TranslateAnimation {

    private static final float CYCLES = 4f;

    public ShakeAnimation(int distance) {
        super(0, distance, 0, 0);
        setInterpolator(new CycleInterpolator(CYCLES));
    }
}

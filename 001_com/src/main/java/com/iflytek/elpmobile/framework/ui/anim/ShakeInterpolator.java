package com.iflytek.elpmobile.framework.ui.anim;

import android.view.animation.Interpolator;

/**
 * A fading shake (written for the study part's analysis chart, its only user so far): the value
 * swings out to the full distance and back, twice, each swing smaller than the one before, and ends
 * where it started.
 */
public class ShakeInterpolator implements Interpolator {

    private static final float SWINGS = 2f;

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.sin(input * Math.PI * 2 * SWINGS) * (1f - input));
    }
}

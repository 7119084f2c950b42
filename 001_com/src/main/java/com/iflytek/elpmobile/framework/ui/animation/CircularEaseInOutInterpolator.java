package com.iflytek.elpmobile.framework.ui.animation;

import android.view.animation.Interpolator;

public class CircularEaseInOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        // Both branches are quarter circles that meet at input 0.5, where the result is 0.5: it eases in from 0 and out to 1.
        return input <= 0.5f ? (1 - (float) Math.sqrt(1 - (2 * input) * (2 * input))) / 2 : (1 + (float) Math.sqrt(1 - (2 * input - 2) * (2 * input - 2))) / 2;
    }
}

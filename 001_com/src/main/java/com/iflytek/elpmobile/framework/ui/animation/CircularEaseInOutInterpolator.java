package com.iflytek.elpmobile.framework.ui.animation;

import android.view.animation.Interpolator;

public class CircularEaseInOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        // Both branches are quarter circles that meet at input 0.5, where the result is 1.
        return input <= 0.5f ? (float) Math.sqrt(1 - (1 - 2 * input) * (1 - 2 * input)) : (float) Math.sqrt(1 - (2 * input - 1) * (2 * input - 1));
    }
}

package com.iflytek.elpmobile.smartlearning.anim;

import android.view.animation.Interpolator;

public class FloatingInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 0;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.improvescore.view;

import android.view.animation.Interpolator;

public class ShowButtonInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 0;
    }
}

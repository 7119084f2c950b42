package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.view.animation.TranslateAnimation;

public class SlideAnimationFactory {
    public TranslateAnimation createBackwardAnimation() {
        return null;
    }

    public TranslateAnimation createForwardAnimation() {
        return null;
    }
}

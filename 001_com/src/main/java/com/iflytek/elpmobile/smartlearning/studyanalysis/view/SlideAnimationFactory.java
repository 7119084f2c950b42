package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

public class SlideAnimationFactory {
    public TranslateAnimation createBackwardAnimation() {
        return null;
    }

    public TranslateAnimation createForwardAnimation() {
        return null;
    }
}

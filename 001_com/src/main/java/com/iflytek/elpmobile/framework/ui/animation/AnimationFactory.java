package com.iflytek.elpmobile.framework.ui.animation;

// Written from its callers.
public class AnimationFactory {

    public android.view.animation.TranslateAnimation createPrevAnimation() {
        return null;
    }

    public android.view.animation.TranslateAnimation createNextAnimation() {
        return null;
    }
}

package com.iflytek.elpmobile.framework.ui.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slide-in animations for turning to the previous (from the left) or next (from the right) page. */
public class AnimationFactory {

    private static final long DURATION_MS = 300;

    public TranslateAnimation createPrevAnimation() {
        return slideFrom(-1f);
    }

    public TranslateAnimation createNextAnimation() {
        return slideFrom(1f);
    }

    private static TranslateAnimation slideFrom(float fromXParent) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXParent,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(DURATION_MS);
        return animation;
    }
}

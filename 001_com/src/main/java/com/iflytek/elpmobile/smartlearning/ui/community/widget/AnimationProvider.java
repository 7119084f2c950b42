/*
 * Supplies the paired animations used to show and hide a view.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.view.animation.Animation;

public interface AnimationProvider {
    public Animation getShowAnimation();
    public Animation getHideAnimation();
}

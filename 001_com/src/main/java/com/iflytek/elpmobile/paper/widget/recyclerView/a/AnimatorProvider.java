/*
 * Contract for building the animators to run on one item view.
 */
package com.iflytek.elpmobile.paper.widget.recyclerView.a;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {

    Animator[] createAnimators(View view);
}

package com.iflytek.elpmobile.smartlearning.ui.improvescore.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/** A keyword that has flown out is hidden and no longer taps; the flow's next relayout removes it. */
public class FlowAnimationListener implements Animation.AnimationListener {
    private final TextView item;

    public FlowAnimationListener(KeywordsFlow flow, TextView item) {
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        item.setOnClickListener(null);
        item.setClickable(false);
        item.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

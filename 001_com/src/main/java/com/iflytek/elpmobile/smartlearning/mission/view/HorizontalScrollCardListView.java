/*
 * Sets up a horizontal scroll view whose single child is an inner LinearLayout that runs
 * horizontally and wraps its content, so that layout's children line up in one row that scrolls
 * sideways.
 */
package com.iflytek.elpmobile.smartlearning.mission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalScrollCardListView extends HorizontalScrollView {
    private LinearLayout container = new LinearLayout(getContext());

    public HorizontalScrollCardListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.container.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}

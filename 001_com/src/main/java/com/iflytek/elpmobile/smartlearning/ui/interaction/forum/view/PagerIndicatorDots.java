package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.view;

import android.content.Context;
import android.util.AttributeSet;

/** The picture viewer's page dots (the talk bar's dot row under the forum viewer's names). */
public class PagerIndicatorDots extends com.iflytek.elpmobile.smartlearning.ui.shits.PagerIndicatorDots {
    public PagerIndicatorDots(Context context) {
        super(context);
    }

    public PagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedDot(int index) {
        selectDot(index);
    }
}

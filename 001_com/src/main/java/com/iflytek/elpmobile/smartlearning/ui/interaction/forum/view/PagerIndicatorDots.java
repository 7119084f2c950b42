package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.view;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.ImagePagerActivity;

public class PagerIndicatorDots extends LinearLayout {
    public PagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerIndicatorDots(ImagePagerActivity arg0) {
        super(arg0);
    }

    public void setDotCount(int arg0) {
    }

    public void setSelectedDot(int arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.util.AttributeSet;

import android.content.Context;

import android.support.v4.view.ViewPager;

import com.iflytek.elpmobile.smartlearning.ui.OnPageChangeListener;
import com.iflytek.elpmobile.smartlearning.videostudy.adapter.VideoViewPageAdapter;

public class ControlScrollViewPager extends ViewPager{
    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }





    public void setScrollble(boolean arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.widget;

import android.util.AttributeSet;

import android.content.Context;

import android.support.v4.view.ViewPager;

import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorbookFilterActivity;

public class TabViewPager extends ViewPager {
    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Object getTabBar() {
        return null;
    }

}

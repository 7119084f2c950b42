package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

import android.support.v4.view.ViewPager;

import android.content.Context;

public class ViewPagerScroller {
    public ViewPagerScroller(Context arg0) {
    }
    public Object attachTo(ViewPager arg0) {
        return null;
    }
}

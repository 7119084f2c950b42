package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.support.v4.view.ViewPager;

import android.content.Context;

public class PagerScroller {
    public PagerScroller(Context arg0) {
    }
    public Object applyTo(ViewPager arg0) {
        return null;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.support.v4.view.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public PageChangeListener(SpitslotFragment arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.ui;

import android.support.v4.view.ViewPager;

/** A page-change listener of the guide pager (the view pager's listener under this package's name). */
public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
}

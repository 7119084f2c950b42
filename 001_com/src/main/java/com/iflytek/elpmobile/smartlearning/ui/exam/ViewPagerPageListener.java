package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.support.v4.view.ViewPager;

/** A page-change listener of the report's view pager. */
public interface ViewPagerPageListener extends ViewPager.OnPageChangeListener {
}

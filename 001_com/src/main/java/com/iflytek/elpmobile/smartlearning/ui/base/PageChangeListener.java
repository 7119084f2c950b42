package com.iflytek.elpmobile.smartlearning.ui.base;

import android.support.v4.view.ViewPager;

/**
 * Page changes of a FreeOffscreenPageLimitViewPager.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}

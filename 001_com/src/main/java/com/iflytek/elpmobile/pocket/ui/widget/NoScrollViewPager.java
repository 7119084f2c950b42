package com.iflytek.elpmobile.pocket.ui.widget;

public class NoScrollViewPager extends android.support.v4.view.ViewPager {
}

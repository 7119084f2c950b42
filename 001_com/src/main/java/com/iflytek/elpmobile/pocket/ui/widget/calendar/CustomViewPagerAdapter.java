package com.iflytek.elpmobile.pocket.ui.widget.calendar;

public class CustomViewPagerAdapter<V extends android.view.View> extends android.support.v4.view.PagerAdapter {
}

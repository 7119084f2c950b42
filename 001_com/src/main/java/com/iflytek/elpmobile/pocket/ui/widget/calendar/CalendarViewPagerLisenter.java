package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps the month views in step with the pager: the selected page's view shows its month and
 * becomes the current one (sShowDate, changeDate); the host's listener hears every event too.
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {

    private final CustomViewPagerAdapter<? extends View> adapter;
    private final ViewPager.OnPageChangeListener listener;

    public CalendarViewPagerLisenter(CustomViewPagerAdapter<? extends View> adapter, ViewPager.OnPageChangeListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        View view = adapter.getView(position);
        if (view instanceof CalendarView) {
            CalendarView calendar = (CalendarView) view;
            calendar.showMonth(adapter.monthAt(position));
            calendar.onShown();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}

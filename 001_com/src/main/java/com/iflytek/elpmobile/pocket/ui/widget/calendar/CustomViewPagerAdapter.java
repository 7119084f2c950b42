package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Endless month pages over a few reused CalendarViews: page p shows views[p % views.length], with
 * the month that is (p - first page shown) months after the current one.
 */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {

    private final V[] views;
    private final CustomDate startMonth = new CustomDate().firstDayOfMonthPlus(0);
    private int startPosition = -1;

    public CustomViewPagerAdapter(V[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = views[position % views.length];
        if (startPosition < 0) {
            startPosition = position;
        }
        if (view instanceof CalendarView) {
            ((CalendarView) view).showMonth(monthAt(position));
            if (position == startPosition && CalendarView.sShowDate == null) {
                ((CalendarView) view).onShown();
            }
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (startPosition < 0) {
            startPosition = position;
        }
    }

    /** The month page position shows. */
    CustomDate monthAt(int position) {
        return startMonth.firstDayOfMonthPlus(startPosition < 0 ? 0 : position - startPosition);
    }

    V getView(int position) {
        return views[position % views.length];
    }
}

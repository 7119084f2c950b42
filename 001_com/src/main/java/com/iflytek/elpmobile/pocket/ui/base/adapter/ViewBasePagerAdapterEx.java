/*
 * Shows a fixed list of ready-made Views as ViewPager pages. Each page's View is its own key
 * object, added to and removed from the pager on demand.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewBasePagerAdapterEx extends PagerAdapter{

    private List<View> views = new ArrayList<>();

    /**
     * Each View can have only one parent, so the list must hold distinct views not attached
     * elsewhere; no change notification is sent.
     */
    public void setViews(List<View> views){
        this.views.clear();
        this.views.addAll(views);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

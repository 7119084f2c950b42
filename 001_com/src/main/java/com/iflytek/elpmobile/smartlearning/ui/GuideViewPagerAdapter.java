/*
 * Serves a fixed list of ready-made views as ViewPager pages. A view is added to the container
 * when its page is instantiated and removed when the page is destroyed. The view itself is
 * returned as the page key, so isViewFromObject only checks that the two are the same object. A
 * null list gives zero pages.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public GuideViewPagerAdapter (List<View> views){
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return (views != null) ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}

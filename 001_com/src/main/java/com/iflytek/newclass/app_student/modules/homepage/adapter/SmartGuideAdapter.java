/*
 * Pages through a fixed list of prebuilt views, one view per page. A view is added to the pager
 * when its page is created and removed when the page is destroyed. Each view serves as its own
 * page key, so isViewFromObject compares by identity.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SmartGuideAdapter extends PagerAdapter {

    private List<View> views;

    public SmartGuideAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}

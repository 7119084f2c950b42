/*
 * Pager adapter over a fixed list of prebuilt views. instantiateItem adds the view at a position
 * to the container and returns that same view as the page key, and isViewFromObject matches keys
 * by identity. destroyItem removes the view again, so views are reused rather than recreated, and
 * each can have only one parent at a time.
 */
package com.iflytek.app_student.modules.homepage.adapter;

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

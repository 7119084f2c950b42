/*
 * Pages a ViewPager over a fixed list of HomeworkListView pages. instantiateItem adds the view at
 * a position to the pager and returns that same view as its key, which isViewFromObject matches by
 * identity, and destroyItem removes it again.
 */
package com.iflytek.elpmobile.smartlearning.ui.homework;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HomeworkActivity$HomeworkViewPageAdapter extends PagerAdapter {

    private List<HomeworkListView> mViewList;
    final HomeworkActivity this$0;

    public HomeworkActivity$HomeworkViewPageAdapter(HomeworkActivity homeworkActivity, Context context, List collection) {
        super();
        this$0 = homeworkActivity;
        this.mViewList = new ArrayList<HomeworkListView>();
        // The adapter keeps the caller's own list, so it pages over exactly the views
        // HomeworkActivity holds in mViewList.
        this.mViewList = collection;
    }

    @Override
    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView(this.mViewList.get(i));
    }

    @Override
    public int getCount() {
        return this.mViewList.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        // The base PagerAdapter returns POSITION_UNCHANGED, so existing pages are not rebuilt on
        // notifyDataSetChanged.
        return super.getItemPosition(obj);
    }

    @Override
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView(this.mViewList.get(i));
        return this.mViewList.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}

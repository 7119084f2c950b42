/*
 * Pages a ViewPager through prebuilt ExpandCategoryTreeView pages, with a parallel list of titles.
 * instantiateItem adds the view at a position and returns that view as its key. isViewFromObject
 * compares identity, and destroyItem removes the view. The view count sets the page count, so the
 * titles list must be at least as long.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.elpmobile.paper.ui.learningresource.widget.ExpandCategoryTreeView;

import java.util.List;

public class StudyViewPageAdapter extends PagerAdapter {

    private List<ExpandCategoryTreeView> treeViews = null;
    private List<String> pageTitles = null;

    public StudyViewPageAdapter(List<String> titles,List<ExpandCategoryTreeView> views) {
        treeViews = views;
        pageTitles = titles;
    }

    @Override
    public int getCount() {
        return treeViews == null ? 0 : treeViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the page view itself, so identity suffices.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default result is POSITION_UNCHANGED, so notifyDataSetChanged keeps pages that
        // already exist at their positions.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(treeViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(treeViews.get(position));
        return treeViews.get(position);
    }

    @Override
    public CharSequence getPageTitle( int position) {

        // Titles are matched to pages by index only.
        return pageTitles.get(position);
    }

}

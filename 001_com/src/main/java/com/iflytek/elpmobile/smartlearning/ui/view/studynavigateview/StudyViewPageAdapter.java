package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.smartlearning.ui.study.CategoryTreeView;

import java.util.List;

/** The study page's subjects: each page is the subject's category tree view itself. */
public class StudyViewPageAdapter extends PagerAdapter {
    private final List<CategoryTreeView> treeViews;

    public StudyViewPageAdapter(Context context, List<CategoryTreeView> treeViews) {
        this.treeViews = treeViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(treeViews.get(position));
        return treeViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return treeViews == null ? 0 : treeViews.size();
    }
}

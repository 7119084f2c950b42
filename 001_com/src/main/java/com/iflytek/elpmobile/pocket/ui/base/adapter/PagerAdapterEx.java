/*
 * Pages a list of items through a ViewPager, creating each page with createView and filling it
 * with setView; the page View is also the key object ViewPager tracks. notifyDataSetChanged and
 * getItemPosition together make existing pages rebuild after data changes.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerAdapterEx<E> extends PagerAdapter {

    protected Context mContext = null;
    protected List<E> mList = new ArrayList<E>();
    private int mChildCount = 0;

    public PagerAdapterEx(Context context) {
        mContext = context;
    }

    /**
     * Copies the entries; the list must not be null, since addAll is called on it directly.
     */
    public void setList(List<E> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return position >= 0 && position < getCount() ? mList.get(position) : null;
    }

    @Override
    public void notifyDataSetChanged() {
        // With 3 items, the next 3 getItemPosition calls return POSITION_NONE, so ViewPager
        // destroys and recreates those pages; later calls use the default.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(position);
        if (view != null) {
            // Added at index 0; the item is cast to E unchecked.
            container.addView(view, 0);
            setView(view, (E) getItem(position), position);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public abstract View createView(int position);

    public abstract void setView(View view, E item, int position);

}

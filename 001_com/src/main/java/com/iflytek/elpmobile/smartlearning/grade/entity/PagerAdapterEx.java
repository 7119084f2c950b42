/*
 * Generic ViewPager adapter base that keeps its own copy of the item list and builds pages through
 * two hooks. createView makes a page, and setView fills it with the item at that position. Each
 * page is its own key object, so isViewFromObject is an identity check and destroyItem removes
 * that same view.
 */
package com.iflytek.elpmobile.smartlearning.grade.entity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述: 自定义adapter
 */
public abstract class PagerAdapterEx<E> extends PagerAdapter {
    protected Context mContext = null;
    protected List<E> mList = new ArrayList<E>();

    public PagerAdapterEx(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the elements, so later changes to the caller's list are not seen, and a null list
     * throws. Callers must still call notifyDataSetChanged.
     */
    public void setList(List<E> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns null for any position outside 0..count-1.
     */
    public Object getItem(int position) {
        return (position >= 0 && position < getCount()) ? mList.get(position) : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // 创建视图
        View view = createView(position);
        if (view != null) {
            // 添加进容器
            ((ViewPager) container).addView(view, 0);
            setView(view, (E) getItem(position), position);
        }
        return view;
    }

    public abstract void setView(View view, E obj, int pos);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 创建视图
     */
    public abstract View createView(int position);
}

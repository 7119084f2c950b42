/*
 * Keeps a list of items for an AdapterView, inflating one layout per new row and leaving binding
 * to setView. setContext must provide the context and layout before rows are drawn.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<E> extends BaseAdapter {

    protected Context mContext = null;
    protected List<E> mList = new ArrayList<E>();
    private int mItemLayoutId = 0;

    public void setContext(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    /**
     * Copies into the adapter's own list; a null list just clears it, and nothing is notified.
     */
    public void setList(List<E> list) {
        mList.clear();
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
    }

    public void clear() {
        mList.clear();
    }

    public void addList(List<E> list) {
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
    }

    /**
     * A copy, so edits to it leave the adapter unchanged.
     */
    public List<E> getList() {
        List<E> list = new ArrayList<>();
        list.addAll(mList);
        return list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public E getItem(int position) {
        return position >= 0 && position < getCount() ? mList.get(position) : null;
    }

    /**
     * Ids are positions, so they change when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract void setView(int position, View view, E item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        E item = getItem(position);
        View view;
        // Rows are bound only for non-null items. New rows are inflated without a parent, so the
        // layout root's own layout params are dropped.
        if (convertView != null) {
            view = convertView;
            if(item != null) {
                setView(position, view, item);
            }
        } else {
            view = View.inflate(mContext, mItemLayoutId, null);
            if (item != null) {
                setView(position, view, item);
            }
        }
        return view;
    }

    public Context getContext() {
        return mContext;
    }
}

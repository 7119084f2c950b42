/*
 * Base adapter for list views that inflates one layout per row and leaves filling each row to
 * bindView. Call init before the list asks for views, since getView inflates with the stored
 * context and layout id. setItems, addItems and clear only change the backing list, so the caller
 * must notify the list afterwards.
 */
package com.iflytek.elpmobile.correcting.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表类型基础adapter
 *
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

    protected Context mContext = null;
    private int mLayoutResId = 0;
    protected List<E> mItems = new ArrayList<E>();

    public abstract void bindView(int position, View view, E entity);

    public void init(Context context, int layoutResId) {
        this.mContext = context;
        this.mLayoutResId = layoutResId;
    }

    public void setItems(List<E> items) {
        this.mItems.clear();
        if (items != null && !items.isEmpty()) {
            this.mItems.addAll(items);
        }
    }

    public void clear() {
        mItems.clear();
    }

    public void addItems(List<E> items) {
        if (items != null && !items.isEmpty()) {
            this.mItems.addAll(items);
        }
    }

    /**
     * Returns a copy, so changes to the result do not reach the adapter's list.
     */
    public List<E> getItems() {
        List<E> result = new ArrayList<E>();
        result.addAll(this.mItems);
        return result;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public E getItem(int position) {
        // Positions outside 0..count-1 give null instead of throwing.
        return (position >= 0 && position < this.getCount()) ? this.mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entity (an out-of-range position or a null element) leaves the row unbound but
        // still returns a view. A recycled view is rebound in place, and a new one is inflated
        // only when none is offered.
        E entity = this.getItem(position);
        if (convertView != null) {
            if (entity != null) {
                bindView(position, convertView, entity);
            }
            return convertView;
        }
        convertView = View.inflate(mContext, mLayoutResId, null);

        if (entity != null) {
            bindView(position, convertView, entity);
        }

        return convertView;
    }

    public Context getContext() { return mContext; }
}

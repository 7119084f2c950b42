package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.base;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Data side of an IViewGroupAdapter: holds the items, builds each item view through
 * getView(parent, position, item) and tells registered observers when the data changes.
 */
public abstract class BaseAdapter<T> implements IViewGroupAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    private final DataSetObservable mObservable = new DataSetObservable();

    public BaseAdapter(Context context, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDatasetChanged();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        return getView(parent, position, getItem(position));
    }

    public abstract View getView(ViewGroup parent, int position, T t);

    @Override
    public void notifyDatasetChanged() {
        mObservable.notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}

package com.iflytek.elpmobile.smartlearning.ui.exam.tableview.adapter;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

public class GridItemAdapter extends BaseAdapter {

    public void setItemBackgroundColor(int arg0) {
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    public void setTextColor(int arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.view.adapter;

import android.support.v4.app.FragmentActivity;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import java.util.List;

public class DiscoveryGridAdapter extends BaseAdapter {
    public DiscoveryGridAdapter(FragmentActivity arg0, List<DiscoveryItem> arg1) {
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
}

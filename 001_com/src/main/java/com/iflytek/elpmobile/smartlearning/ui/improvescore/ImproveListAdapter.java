package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.support.v4.app.FragmentActivity;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import java.util.List;

public class ImproveListAdapter extends BaseAdapter {
    public ImproveListAdapter(FragmentActivity arg0, List<ImproveItem> arg1) {
    }

    public void setShowAnimation(boolean arg0) {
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

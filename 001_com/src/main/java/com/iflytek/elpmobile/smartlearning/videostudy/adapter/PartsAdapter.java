package com.iflytek.elpmobile.smartlearning.videostudy.adapter;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import android.content.Context;
import java.util.List;

public class PartsAdapter extends BaseAdapter {
    public PartsAdapter(Context arg0) {
    }

    public void setPartNames(List<String> arg0) {
    }


    public void setSelectedIndex(int arg0) {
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

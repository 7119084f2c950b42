package com.iflytek.elpmobile.smartlearning.ui.constellation;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import java.util.List;

public class ConstellationGridAdapter extends BaseAdapter {
    public ConstellationGridAdapter(ConstellationQuestionActivity arg0, List<ConstellationItem> arg1, int arg2) {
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

package com.iflytek.elpmobile.smartlearning.studytask.sign;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

public class SignAdapter extends BaseAdapter {
    public SignAdapter(SignGridView arg0) {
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

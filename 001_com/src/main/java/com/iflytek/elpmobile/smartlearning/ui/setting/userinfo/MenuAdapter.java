package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    public MenuAdapter(UserInfoMainActivity arg0, List<MenuItem> arg1) {
    }


    public Object getMenuItem(int arg0) {
        return null;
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

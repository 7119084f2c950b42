package com.iflytek.elpmobile.smartlearning.teachernotice;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import android.content.Context;

public class NoticeAdapter extends BaseAdapter {
    public NoticeAdapter(TeacherNoticeListPage arg0, Context arg1) {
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

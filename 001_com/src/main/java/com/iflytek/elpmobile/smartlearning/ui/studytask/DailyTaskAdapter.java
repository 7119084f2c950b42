package com.iflytek.elpmobile.smartlearning.ui.studytask;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.studytask.data.DailyTaskEntity;
import java.util.ArrayList;

public class DailyTaskAdapter extends BaseAdapter {
    public DailyTaskAdapter(DailyTaskActivity arg0, ArrayList<DailyTaskEntity> arg1) {
    }

    public DailyTaskAdapter(Context arg0, ArrayList<DailyTaskEntity> arg1) {
    }


    public void refresh() {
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

package com.iflytek.elpmobile.smartlearning.studytask;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.ui.TaskClickListener;

import com.iflytek.elpmobile.smartlearning.studytask.data.DailyTaskEntity;
import com.iflytek.elpmobile.smartlearning.ui.DailyTaskActivity;
import java.util.ArrayList;

public class StudyTaskAdapter extends BaseAdapter{
    public StudyTaskAdapter(DailyTaskActivity arg0, ArrayList<DailyTaskEntity> arg1) {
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
    public void setOnItemClickListener(TaskClickListener arg0) {
    }
}

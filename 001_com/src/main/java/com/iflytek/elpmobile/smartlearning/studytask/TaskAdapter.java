package com.iflytek.elpmobile.smartlearning.studytask;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.studytask.item.TaskItem;
import java.util.ArrayList;

public class TaskAdapter extends BaseAdapter {
    public TaskAdapter(Context arg0, ArrayList<TaskItem> arg1) {
    }

    public TaskAdapter(StudyTaskActivity arg0, ArrayList<TaskItem> arg1) {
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

package com.iflytek.elpmobile.smartlearning.studytask;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.studytask.item.TaskItem;

import java.util.ArrayList;

/** A task list: each row is built by its item (rows are not recycled, the lists are short). */
public class TaskAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<TaskItem> items;

    public TaskAdapter(Context context, ArrayList<TaskItem> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<TaskItem>() : items;
    }

    public TaskAdapter(StudyTaskActivity activity, ArrayList<TaskItem> items) {
        this((Context) activity, items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).createView(context, parent);
    }
}

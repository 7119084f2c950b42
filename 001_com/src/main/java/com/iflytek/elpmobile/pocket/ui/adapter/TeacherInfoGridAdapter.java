package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.ui.model.PocketCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a course's teachers: one cell per teacher with the teacher's name.
 */
public class TeacherInfoGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<PocketCourse.TeacherInfoList> items = new ArrayList<PocketCourse.TeacherInfoList>();

    public TeacherInfoGridAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<PocketCourse.TeacherInfoList> teachers) {
        items.clear();
        if (teachers != null) {
            items.addAll(teachers);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PocketCourse.TeacherInfoList getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine();
        cell.setText(getItem(position).getName());
        return cell;
    }
}

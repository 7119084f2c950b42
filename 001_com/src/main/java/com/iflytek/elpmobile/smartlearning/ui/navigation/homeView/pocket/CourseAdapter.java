package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import android.content.Context;
import com.iflytek.elpmobile.pocket.ui.model.Course;
import java.util.List;

public class CourseAdapter extends BaseAdapter{
    public CourseAdapter(Context arg0, List<Course> arg1) {
    }

    public void setCourseClickListener(PopularPocketViewB arg0) {
    }

    public void setCourseClickListener(PopularPocketViewC arg0) {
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

package com.iflytek.elpmobile.smartlearning.ui.study;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import com.iflytek.elpmobile.study.entities.WeekStudyNavigationInfo;
import java.util.List;

public class WeekNavigationAdapter extends BaseAdapter {
    public WeekNavigationAdapter(WeekStudyNavigationActivity arg0, List<WeekStudyNavigationInfo> arg1) {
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

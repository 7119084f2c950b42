package com.iflytek.elpmobile.smartlearning.grade.entity;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.grade.IndexInfo;
import com.iflytek.elpmobile.smartlearning.grade.SubjectGroup;
import com.iflytek.elpmobile.smartlearning.ui.SubjGradeDetailActivity;
import java.util.ArrayList;

public class GradeDetailAdapter extends BaseAdapter {
    public GradeDetailAdapter(ArrayList<SubjectGroup> arg0, SubjGradeDetailActivity arg1, ArrayList<IndexInfo> arg2, String arg3, String arg4) {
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

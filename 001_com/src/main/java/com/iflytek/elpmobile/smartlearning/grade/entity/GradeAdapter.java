package com.iflytek.elpmobile.smartlearning.grade.entity;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import android.content.Context;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import java.util.List;

public class GradeAdapter extends BaseAdapter {
    public GradeAdapter(Context arg0) {
    }

    public void setSubjects(List<TSubjectInfor> arg0) {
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

package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

import android.widget.ExpandableListView;

public class ExamChildClickListener implements ExpandableListView.OnChildClickListener {
    public ExamChildClickListener(ExamActivity arg0) {
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }
}

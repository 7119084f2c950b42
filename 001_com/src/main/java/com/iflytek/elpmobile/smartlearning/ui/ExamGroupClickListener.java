package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

import android.widget.ExpandableListView;

public class ExamGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public ExamGroupClickListener(ExamActivity arg0) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}

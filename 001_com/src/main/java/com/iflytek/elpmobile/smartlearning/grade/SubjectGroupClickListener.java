package com.iflytek.elpmobile.smartlearning.grade;

import android.view.View;

import android.widget.ExpandableListView;

public class SubjectGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public SubjectGroupClickListener(GradeView arg0) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}

package com.iflytek.elpmobile.smartlearning.grade;

import android.view.View;

import android.widget.ExpandableListView;

/** An exam's row opens its subjects and closes the exam opened before; tapped again it closes. */
public class SubjectGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final GradeView view;

    public SubjectGroupClickListener(GradeView view) {
        this.view = view;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
            view.expandedGroup = -1;
        } else {
            if (view.expandedGroup >= 0) {
                parent.collapseGroup(view.expandedGroup);
            }
            parent.expandGroup(groupPosition);
            view.expandedGroup = groupPosition;
        }
        return true;
    }
}

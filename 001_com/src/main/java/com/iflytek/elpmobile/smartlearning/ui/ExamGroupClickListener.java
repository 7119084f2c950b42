package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;
import android.widget.ExpandableListView;

/** An exam of the exam list: opens its subjects and closes the exam open before (a second tap closes it). */
public class ExamGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final ExamActivity activity;

    public ExamGroupClickListener(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            if (activity.expandedGroup >= 0 && activity.expandedGroup != groupPosition) {
                parent.collapseGroup(activity.expandedGroup);
            }
            parent.expandGroup(groupPosition);
            activity.expandedGroup = groupPosition;
        }
        return true;
    }
}

package com.iflytek.elpmobile.smartlearning.studyanalysis;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A tap on a subject of the day's details opens it and closes the one open before; a tap on the
 * open subject closes it.
 */
public class DetailGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final StudyAnalysisActvity activity;

    public DetailGroupClickListener(StudyAnalysisActvity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            if (activity.lastExpandedGroup >= 0 && activity.lastExpandedGroup != groupPosition) {
                parent.collapseGroup(activity.lastExpandedGroup);
            }
            parent.expandGroup(groupPosition);
            activity.lastExpandedGroup = groupPosition;
        }
        return true;
    }
}

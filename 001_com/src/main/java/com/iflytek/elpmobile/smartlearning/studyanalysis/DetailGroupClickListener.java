package com.iflytek.elpmobile.smartlearning.studyanalysis;

import android.view.View;

import android.widget.ExpandableListView;

public class DetailGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public DetailGroupClickListener(StudyAnalysisActvity arg0) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}

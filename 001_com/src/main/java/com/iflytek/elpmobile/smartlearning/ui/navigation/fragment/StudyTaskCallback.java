package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.studytask.widget.TaskCallback;

/** The main page's task card: hidden while there are no tasks to show. */
public class StudyTaskCallback implements TaskCallback {

    private final MainEnterFragment fragment;

    public StudyTaskCallback(MainEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskListLoaded(boolean empty) {
        View root = fragment.getView();
        View card = root == null ? null : root.findViewById(com.iflytek.elpmobile.smartlearning.R.id.fragment_task_layout);
        if (card != null) {
            card.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}

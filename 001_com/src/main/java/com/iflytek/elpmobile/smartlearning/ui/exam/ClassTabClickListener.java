package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

/** A class tab: it becomes the selected one, and the view's item listener hears which class. */
public class ClassTabClickListener implements View.OnClickListener {
    private final ExamClassNavigateView view;
    private final int index;

    public ClassTabClickListener(ExamClassNavigateView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        view.selectTab(index);
        if (view.onItemClickListener != null) {
            view.onItemClickListener.onItemClick(null, v, index, index);
        }
    }
}

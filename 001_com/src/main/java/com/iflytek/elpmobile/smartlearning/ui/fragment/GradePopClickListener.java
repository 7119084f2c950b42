package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.component.BookSelectPopWindow;

/**
 * The study page's book title: the subject's books to choose from, the current one checked; the one chosen
 * goes to the page (onGradeChange), which shows its tree.
 */
public class GradePopClickListener implements View.OnClickListener {
    private final StudyFragment fragment;

    public GradePopClickListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mBooks.isEmpty()) {
            return;
        }
        if (fragment.mSelPopWindow == null) {
            fragment.mSelPopWindow = new BookSelectPopWindow(fragment.getActivity(), v, fragment);
        }
        fragment.mSelPopWindow.show(fragment.mBooks, fragment.mCurrBookIndex);
    }
}

package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.component.MorePopWindow;

/** The study page's "more" button opens its menu (收藏: the subject's collected questions). */
public class MorePopClickListener implements View.OnClickListener {
    private final StudyFragment fragment;

    public MorePopClickListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mMorePopWindow == null) {
            fragment.mMorePopWindow = new MorePopWindow(fragment.getActivity(), v, fragment);
        }
        fragment.mMorePopWindow.show();
    }
}

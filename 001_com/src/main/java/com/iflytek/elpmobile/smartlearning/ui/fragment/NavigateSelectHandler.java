package com.iflytek.elpmobile.smartlearning.ui.fragment;

import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateMoreListener;

/** The "more" toggle of the study page's subject bar: opens or closes the subject popup. */
public class NavigateSelectHandler implements NavigateMoreListener {

    private final StudyFragment fragment;

    public NavigateSelectHandler(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNavigateMoreClick() {
        if (fragment.mChoiceSubjectPopWindow.isShowing()) {
            fragment.mChoiceSubjectPopWindow.dismiss();
        } else {
            fragment.mChoiceSubjectPopWindow.show();
        }
    }
}

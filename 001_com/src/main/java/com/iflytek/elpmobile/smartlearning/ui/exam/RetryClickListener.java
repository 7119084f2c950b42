package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

/** The free report's retry button: the introduction is asked for again (the view's panel refresh). */
public class RetryClickListener implements View.OnClickListener {
    private final ExamFreeIntroductionView view;

    public RetryClickListener(ExamFreeIntroductionView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.refreshPanel();
    }
}

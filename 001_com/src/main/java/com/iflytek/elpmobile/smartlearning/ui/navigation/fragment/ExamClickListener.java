package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.exam.ExamActivity;

/** The new-exam mark opens the exam report. */
public class ExamClickListener implements View.OnClickListener {
    private final MainEnterFragment fragment;

    public ExamClickListener(MainEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), ExamActivity.class));
    }
}

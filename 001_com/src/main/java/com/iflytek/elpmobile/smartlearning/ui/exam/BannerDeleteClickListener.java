package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

/** A tap on the report page's banner puts it away. */
public class BannerDeleteClickListener implements View.OnClickListener {
    private final ExamFragment fragment;

    public BannerDeleteClickListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mAdBannerView.setVisibility(View.GONE);
    }
}

package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import android.view.View;

/** The close mark of the main page's banner puts the banner away. */
public class BannerDelClickListener implements View.OnClickListener {
    private final MainEnterFragment fragment;

    public BannerDelClickListener(MainEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mAdBannerView.setVisibility(View.GONE);
    }
}

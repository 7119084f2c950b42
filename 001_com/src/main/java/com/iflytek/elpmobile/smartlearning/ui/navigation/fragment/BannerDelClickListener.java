package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import android.view.View;

public class BannerDelClickListener implements View.OnClickListener {
    public BannerDelClickListener(MainEnterFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}

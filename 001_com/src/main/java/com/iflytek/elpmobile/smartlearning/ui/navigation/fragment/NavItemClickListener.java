package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import android.view.View;

public class NavItemClickListener implements View.OnClickListener {
    public NavItemClickListener(MainEnterFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}

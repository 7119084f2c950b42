package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.view.View;

public class NavigatorClickListener implements View.OnClickListener {
    public NavigatorClickListener(SpitslotFragment arg0, int arg1) {
    }

    @Override
    public void onClick(View v) {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.view.userinfo;

import android.view.View;

public class TopBarClickListener implements View.OnClickListener {
    public TopBarClickListener(UserInfoTopBar arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}

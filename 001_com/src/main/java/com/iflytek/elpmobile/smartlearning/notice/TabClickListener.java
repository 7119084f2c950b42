package com.iflytek.elpmobile.smartlearning.notice;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public TabClickListener(NoticeActivity arg0, int arg1) {
    }

    @Override
    public void onClick(View v) {
    }
}

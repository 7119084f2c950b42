package com.iflytek.elpmobile.smartlearning.teachernotice;

import android.view.View;

public class CancelDeleteListener implements View.OnClickListener {
    public CancelDeleteListener(TeacherNoticeListPage arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}

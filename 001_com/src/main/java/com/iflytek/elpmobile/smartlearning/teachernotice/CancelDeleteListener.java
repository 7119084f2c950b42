package com.iflytek.elpmobile.smartlearning.teachernotice;

import android.content.DialogInterface;

/** Closes the delete question without deleting. */
public class CancelDeleteListener implements DialogInterface.OnClickListener {
    public CancelDeleteListener(TeacherNoticeListPage page) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

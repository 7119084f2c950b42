package com.iflytek.elpmobile.smartlearning.teachernotice;

import android.content.DialogInterface;

import com.iflytek.elpmobile.smartlearning.ui.mine.NoticeItem;

/** Deletes the notice the question was about. */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final TeacherNoticeListPage page;
    private final NoticeItem item;
    private final int position;

    public DeleteConfirmListener(TeacherNoticeListPage page, NoticeItem item, int position) {
        this.page = page;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.deleteNotice(item, position);
    }
}

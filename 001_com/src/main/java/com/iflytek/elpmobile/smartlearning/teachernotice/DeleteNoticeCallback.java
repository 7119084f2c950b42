package com.iflytek.elpmobile.smartlearning.teachernotice;

import com.iflytek.elpmobile.smartlearning.ui.mine.NoticeItem;

public class DeleteNoticeCallback {
    public DeleteNoticeCallback(TeacherNoticeListPage arg0, NoticeItem arg1, int arg2) {
    }
}

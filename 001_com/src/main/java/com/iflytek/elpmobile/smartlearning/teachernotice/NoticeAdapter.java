package com.iflytek.elpmobile.smartlearning.teachernotice;

import android.content.Context;

public class NoticeAdapter {
    public NoticeAdapter(TeacherNoticeListPage arg0, Context arg1) {
    }
}

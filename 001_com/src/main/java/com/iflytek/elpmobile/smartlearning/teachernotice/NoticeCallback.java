package com.iflytek.elpmobile.smartlearning.teachernotice;

public class NoticeCallback {
    public NoticeCallback(TeacherNoticeListPage arg0, int arg1) {
    }
}

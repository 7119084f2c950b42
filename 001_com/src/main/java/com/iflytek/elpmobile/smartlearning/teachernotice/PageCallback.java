package com.iflytek.elpmobile.smartlearning.teachernotice;

public class PageCallback {
    public PageCallback(TeacherNoticeListPage arg0, int arg1) {
    }
}

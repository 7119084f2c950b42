package com.iflytek.elpmobile.smartlearning.teachernotice;

public class CancelDeleteListener {
    public CancelDeleteListener(TeacherNoticeListPage arg0) {
    }
}

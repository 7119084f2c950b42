package com.iflytek.elpmobile.smartlearning.notice;

public class NoticePage {
    public NoticePage(NoticeActivity arg0, NoticeType arg1) {
    }

    public void loadData() {
    }
}

package com.iflytek.elpmobile.smartlearning.notice;

public class PageChangeListener {
    public PageChangeListener(NoticeActivity arg0) {
    }
}

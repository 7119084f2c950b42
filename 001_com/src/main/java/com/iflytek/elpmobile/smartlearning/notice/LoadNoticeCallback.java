package com.iflytek.elpmobile.smartlearning.notice;

public class LoadNoticeCallback {
    public LoadNoticeCallback(NoticeDetailActivity arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.notice;

public class ReplyResultListener {
    public ReplyResultListener(NoticeToolbarView arg0) {
    }
}

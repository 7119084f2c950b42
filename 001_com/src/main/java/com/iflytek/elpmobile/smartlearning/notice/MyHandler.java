package com.iflytek.elpmobile.smartlearning.notice;

public class MyHandler {
    public MyHandler(NoticeDetailActivity arg0) {
    }
}

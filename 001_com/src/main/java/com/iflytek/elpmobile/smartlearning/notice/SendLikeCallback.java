package com.iflytek.elpmobile.smartlearning.notice;

public class SendLikeCallback {
    public SendLikeCallback(NoticeDetailActivity arg0, NoticeInfo arg1) {
    }
}

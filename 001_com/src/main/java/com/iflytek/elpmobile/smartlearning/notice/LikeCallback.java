package com.iflytek.elpmobile.smartlearning.notice;

public class LikeCallback {
    public LikeCallback(NoticeBaseListPage.NoticeListAdapter arg0, NoticeInfo arg1) {
    }
}

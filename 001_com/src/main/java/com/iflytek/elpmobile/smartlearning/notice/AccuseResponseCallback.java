package com.iflytek.elpmobile.smartlearning.notice;

public class AccuseResponseCallback {
    public AccuseResponseCallback(NoticeBaseListPage.NoticeListAdapter arg0, AccuseDialog arg1, String arg2, NoticeInfo arg3) {
    }
}

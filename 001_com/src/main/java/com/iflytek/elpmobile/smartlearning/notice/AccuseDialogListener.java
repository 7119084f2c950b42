package com.iflytek.elpmobile.smartlearning.notice;

public class AccuseDialogListener {
    public AccuseDialogListener(NoticeBaseListPage.NoticeListAdapter arg0, NoticeInfo arg1, AccuseDialog arg2) {
    }
}

package com.iflytek.elpmobile.smartlearning.notice;

public class TabClickListener {
    public TabClickListener(NoticeActivity arg0, int arg1) {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.mine;

public class NoticeItem {
    public Object getId() {
        return null;
    }
}

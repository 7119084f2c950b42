package com.iflytek.elpmobile.smartlearning.ui.mine;

public class NoticeItem {
    public String getId() {
        return null;
    }
}

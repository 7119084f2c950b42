package com.iflytek.elpmobile.smartlearning.ui.mine;

public class NoticeItem {
    private String id;

    public String getId() {
        return id;
    }
}

package com.iflytek.elpmobile.smartlearning.notice;

public class NoticePostListTypeToken {
    public Object getType() {
        return null;
    }
}

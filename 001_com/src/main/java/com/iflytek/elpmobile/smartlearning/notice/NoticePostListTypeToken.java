package com.iflytek.elpmobile.smartlearning.notice;

public class NoticePostListTypeToken {
    public int getType() {
        return 0;
    }
}

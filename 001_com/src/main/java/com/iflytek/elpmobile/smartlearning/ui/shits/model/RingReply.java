package com.iflytek.elpmobile.smartlearning.ui.shits.model;

public class RingReply {
    private String content;
    private String nickname;

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }
}

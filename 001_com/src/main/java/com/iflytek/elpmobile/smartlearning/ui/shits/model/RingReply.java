package com.iflytek.elpmobile.smartlearning.ui.shits.model;

public class RingReply {
    public String getContent() {
        return null;
    }

    public String getNickname() {
        return null;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.shits.model;

public class RingReply {
    public Object getContent() {
        return null;
    }

    public Object getNickname() {
        return null;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.shits.model;

import java.io.Serializable;

/** A reply to one of the user's talk posts: who wrote it and what, and the post (thread) it answers. */
public class RingReply implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String nickname;
    private String threadId;
    private long createTime;

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThreadId() {
        return threadId;
    }

    public long getCreateTime() {
        return createTime;
    }
}

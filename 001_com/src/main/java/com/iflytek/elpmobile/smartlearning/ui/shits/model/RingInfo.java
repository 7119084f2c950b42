package com.iflytek.elpmobile.smartlearning.ui.shits.model;

import java.io.Serializable;

/** The post (topic) a batch of replies is about: its id and text. */
public class RingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String threadId;
    private String content;

    public String getThreadId() {
        return threadId;
    }

    public String getContent() {
        return content;
    }
}

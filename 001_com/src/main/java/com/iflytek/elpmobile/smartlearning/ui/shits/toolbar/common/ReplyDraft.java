package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.common;

public class ReplyDraft {
    public String getContent() {
        return null;
    }

    public String getAttachment() {
        return null;
    }

    public void setContent(String arg0) {
    }

    public String getTargetId() {
        return null;
    }

    public void setText(String arg0) {
    }

    public void setHint(String arg0) {
    }
}

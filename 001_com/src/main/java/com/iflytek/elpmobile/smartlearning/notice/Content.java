package com.iflytek.elpmobile.smartlearning.notice;

public class Content {
    public boolean getShareInfo() {
        return false;
    }

    public NoticeInfo.Content getContent() {
        return null;
    }

    public boolean getAttachData() {
        return false;
    }

    public boolean getImages() {
        return false;
    }

    public boolean getMessageType() {
        return false;
    }

    public boolean getFiles() {
        return false;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.shits.model;

public class ReplyInfo {
    public void setNickName(String arg0) {
    }

    public Object getUserId() {
        return null;
    }

    public Object getPostId() {
        return null;
    }

    public String getNickName() {
        return null;
    }

    public Object getAvatar() {
        return null;
    }

    public Object getNowTime() {
        return null;
    }

    public Object getCreateTime() {
        return null;
    }

    public String getContent() {
        return null;
    }

    public Object getImages() {
        return null;
    }

    public Object vipLevel;
}

package com.iflytek.elpmobile.smartlearning.ui.shits.model;

import java.util.Collection;

public class ReplyInfo {
    public void setNickName(String arg0) {
    }

    public String getUserId() {
        return null;
    }

    public String getPostId() {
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

    public String getCreateTime() {
        return null;
    }

    public String getContent() {
        return null;
    }

    public Collection<? extends String> getImages() {
        return null;
    }

    public Object vipLevel;
}

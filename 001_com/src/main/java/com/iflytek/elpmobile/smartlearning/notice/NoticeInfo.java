package com.iflytek.elpmobile.smartlearning.notice;

public class NoticeInfo {
    public String getId() {
        return null;
    }

    public String getContent() {
        return null;
    }

    public boolean isLike() {
        return false;
    }

    public int getType() {
        return 0;
    }

    public String getTitle() {
        return null;
    }

    public Object getUser() {
        return null;
    }

    public String getCreateTime() {
        return null;
    }

    public Object getLikeCount() {
        return null;
    }

    public boolean isTop() {
        return false;
    }

    public String getTempString() {
        return null;
    }

    public void setLike(boolean arg0) {
    }

    public Object commentCount;

    public Object likeCount;

    public static Object NType;
    public static NoticeInfo.Content getNoticeContentFormJson(String arg0) {
        return null;
    }

    public static class Content {
    }
}

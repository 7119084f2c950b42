package com.iflytek.elpmobile.smartlearning.notice;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * One notice of the notice board (a teacher's, a parent's, the assistant's or a system message),
 * as the server sends it (Gson fields). The content of every type but system messages is JSON:
 * see {@link Content} and {@link #getNoticeContentFormJson(String)}.
 */
public class NoticeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Kinds of notice, by the value of their "type" field. */
    public enum NType {
        TEACHER("teacher"),
        PARENT("parent"),
        XIAOZI("xiaozhi"),
        SYSTEMMESSAGE("system");

        private final String value;

        NType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The sender of a notice. */
    public static class User implements Serializable {

        private static final long serialVersionUID = 1L;

        private String userId;
        private String userName;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /** What a notice shares: its link, title, text, picture and tag. */
    public static class ShareInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String content;
        private String image;
        private String targetUrl;
        private String tag;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getTag() {
            return tag;
        }
    }

    /** The JSON content of a notice: text, pictures or files, practice data and share info. */
    public static class Content implements Serializable {

        private static final long serialVersionUID = 1L;

        private String content;
        private List<String> images;
        private String messageType;
        private List<String> files;
        private String attachData;
        private ShareInfo shareInfo;

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }

        public String getMessageType() {
            return messageType;
        }

        public List<String> getFiles() {
            return files;
        }

        public String getAttachData() {
            return attachData;
        }

        public ShareInfo getShareInfo() {
            return shareInfo;
        }
    }

    private String id;
    private String type;
    private String title;
    private String content;
    private User user;
    private String createTime;
    private boolean like;
    private boolean top;
    /** The id the report dialog is opened with (the sender's). */
    private String tempString;

    public int commentCount;

    public int likeCount;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isTop() {
        return top;
    }

    public String getTempString() {
        return tempString;
    }

    /** The content parsed as JSON; null when it is empty or not such JSON. */
    public static NoticeInfo.Content getNoticeContentFormJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, Content.class);
        } catch (Exception e) {
            return null;
        }
    }
}

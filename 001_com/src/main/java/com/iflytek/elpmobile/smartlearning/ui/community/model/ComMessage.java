package com.iflytek.elpmobile.smartlearning.ui.community.model;

import com.google.gson.Gson;

/**
 * A community notification: who (name, avatar), what (type: comment, like, score change), the
 * thread it is about (message id = root id, notify id = comment id, board) and its texts (the
 * thread's text, the comment, the title), when, the score gained, and whether it was read. Kept
 * per signed-in user and role.
 */
public class ComMessage {

    /** The score a notification brought: the points and the line describing them. */
    public static class ExtraData {
        public String addScore;
        public String addScoreInfo;
    }

    /** A JSON text body: its text. */
    public static class Content {
        public String content;
    }

    private String id;
    private String messageId;
    private String notifyId;
    private int type;
    private String name;
    private String iconUrl;
    private long publicTime;
    private String dynamicDesc;
    private String commentDesc;
    private String commentTitle;
    private ExtraData extraData;
    private boolean read;
    private String userId;
    private String roleType;
    private String boardId;

    /** The body when text is JSON with a "content" field; null otherwise. */
    public static Content getContentFormJson(String text) {
        if (text == null || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            Content content = new Gson().fromJson(text, Content.class);
            return content == null || content.content == null ? null : content;
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    public String getDynamicDesc() {
        return dynamicDesc;
    }

    public void setDynamicDesc(String dynamicDesc) {
        this.dynamicDesc = dynamicDesc;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.community.model;

public class ComMessage {
    public String getMessageId() {
        return null;
    }

    public int getType() {
        return 0;
    }

    public String getName() {
        return null;
    }

    public String getNotifyId() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public long getPublicTime() {
        return 0;
    }

    public boolean getDynamicDesc() {
        return false;
    }

    public String getCommentDesc() {
        return null;
    }

    public String getCommentTitle() {
        return null;
    }

    public Object getExtraData() {
        return null;
    }

    public boolean isRead() {
        return false;
    }

    public void setCommentTitle(String arg0) {
    }

    public void setMessageId(String arg0) {
    }

    public void setNotifyId(String arg0) {
    }

    public void setIconUrl(String arg0) {
    }

    public void setName(String arg0) {
    }

    public void setUserId(String arg0) {
    }

    public void setRoleType(String arg0) {
    }

    public void setBoardId(String arg0) {
    }

    public void setPublicTime(long arg0) {
    }

    public void setType(int arg0) {
    }

    public static ComMessage.Content getContentFormJson(String arg0) {
        return null;
    }

    public void setCommentDesc(String arg0) {
    }

    public void setDynamicDesc(String arg0) {
    }

    public String getUserId() {
        return null;
    }

    public String getRoleType() {
        return null;
    }

    public void setId(String arg0) {
    }

    public void setRead(boolean arg0) {
    }

    public static class ExtraData {
    }

    public static class Content {
    }
    public void setExtraData(ExtraData arg0) {
    }
}

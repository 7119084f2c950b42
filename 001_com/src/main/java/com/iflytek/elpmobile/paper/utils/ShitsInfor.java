/*
 * Mutable holder for one message's fields: a toolbar type, a comment id, text content with its
 * font-style JSON, a picture path, a message type, attachment data, and public lists of picture
 * paths and bitmaps.
 */
package com.iflytek.elpmobile.paper.utils;

import android.graphics.Bitmap;

import java.util.List;

public class ShitsInfor {

    public enum ToolbarType {
        COMMENT,
        SHITS
    }
    /**
     * String fields start as empty strings rather than null, and the toolbar type starts as
     * COMMENT; the two public lists start null and have no accessors.
     */
    private ToolbarType toolbarType = ToolbarType.COMMENT;
    private String commentId = "";
    private String content = "";
    private String picturePath = "";
    private String messageType = "";
    private String attachData = "";
    private String fontStyleJson = "";
    public List<String> picturePaths;

    public List<Bitmap> pictures;

    public String getAttachData() {
        return attachData;
    }

    public void setAttachData(String attachData) {
        this.attachData = attachData;
    }

    public ToolbarType getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(ToolbarType toolbarType) {
        this.toolbarType = toolbarType;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores into fontStyleJson; this setter and its getter are the only way to reach that field.
     */
    public void setContentFontStyle(String fontStyle) {
        this.fontStyleJson = fontStyle;
    }

    public String getContentFontStyle() {
        return fontStyleJson;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}

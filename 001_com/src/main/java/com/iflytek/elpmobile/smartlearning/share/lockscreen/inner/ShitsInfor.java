/*
 * Carries the data for a comment or post: text, its font style as JSON, picture paths or bitmaps,
 * a message type, attached data and the toolbar mode. The private strings start as empty strings
 * and the toolbar mode as COMMENT, so getters return those until they are set. The public picture
 * lists start as null and are read and written directly.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import android.graphics.Bitmap;

import java.util.List;

public class ShitsInfor {

    private ToolbarType toolbarType = ToolbarType.COMMENT;

    public enum ToolbarType {
        COMMENT, SHITS
    }

    private String commentId = "";

    private String content = "";

    //图片的路径
    private String picturePath = "";

    private String messageType = "";

    private String attachData = "";

    /**
     * Kept as raw JSON text; nothing here parses it.
     */
    private String fontStyleJson = "";

    /**
     * These public lists have no accessors, and callers must create them before adding to them.
     */
    public List<String> picturePaths;

    public List<Bitmap> pictures;

    public String getAttachData() {
        return attachData;
    }

    public void setAttachData(String attach) {
        attachData = attach;
    }

    public ToolbarType getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(ToolbarType type) {
        toolbarType = type;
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
     * 设置文字样式
     *
     * @param json 文字格式的json
     */
    public void setContentFontStyle(String json) {
        this.fontStyleJson = json;
    }

    /**
     * 获取文字样式
     *
     * @return json
     */
    public String getContentFontStyle() {
        return this.fontStyleJson;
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

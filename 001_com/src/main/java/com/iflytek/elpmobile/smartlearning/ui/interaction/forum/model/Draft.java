package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view.ToolbarView.ToolbarType;

import java.util.ArrayList;
import java.util.List;

/**
 * What a forum bar is composing: title and text, pictures, one voice recording, the message type,
 * the bar type and the texts the bar was opened with (the comment target, primary/secondary text).
 */
public class Draft {
    private String title = "";
    private String content = "";
    private String messageType;
    private ToolbarType toolbarType = ToolbarType.SHITS;
    private String primaryText;
    private String secondaryText;
    private String commentText;
    private String voicePath;
    private int voiceDuration;
    private final List<String> images = new ArrayList<String>();

    public void setVoiceDuration(int duration) {
        voiceDuration = duration;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoicePath(String path) {
        voicePath = path;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void clearVoice() {
        voicePath = null;
        voiceDuration = 0;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getTitle() {
        return title;
    }

    public ToolbarType getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(ToolbarType type) {
        toolbarType = type;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String type) {
        messageType = type;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String text) {
        primaryText = text;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String text) {
        secondaryText = text;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String text) {
        commentText = text;
    }

    /** The picture paths joined with ";" (empty when there are none). */
    public String getImagesText() {
        return TextUtils.join(";", images);
    }

    public List<String> getImageList() {
        return images;
    }

    public void addImage(String path) {
        if (path != null) {
            images.add(path);
        }
    }

    public void addImages(ArrayList<String> paths) {
        if (paths != null) {
            for (String p : paths) {
                addImage(p);
            }
        }
    }

    public void clearImages() {
        images.clear();
    }
}

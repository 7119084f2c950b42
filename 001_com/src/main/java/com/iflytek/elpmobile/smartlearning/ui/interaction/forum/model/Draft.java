package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.model;

import java.util.List;

import java.util.ArrayList;

public class Draft {
    public void setVoiceDuration(int arg0) {
    }

    public void setVoicePath(String arg0) {
    }

    public void clearVoice() {
    }

    public void setContent(String arg0) {
    }

    public String getContent() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public boolean getToolbarType() {
        return false;
    }

    public String getImagesText() {
        return null;
    }

    public String getVoicePath() {
        return null;
    }

    public void setTitle(String arg0) {
    }

    public void setMessageType(String arg0) {
    }

    public void setToolbarType(ToolbarType arg0) {
    }

    public void setPrimaryText(String arg0) {
    }

    public void setSecondaryText(String arg0) {
    }

    public List<String> getImageList() {
        return null;
    }

    public void addImage(String arg0) {
    }

    public void addImages(ArrayList<String> arg0) {
    }

    public void clearImages() {
    }

    public void setCommentText(String arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core;

public class ToolbarMessage {
    public String getContent() {
        return null;
    }

    public String getExtra() {
        return null;
    }

    public void setContent(String arg0) {
    }

    public int getType() {
        return 0;
    }

    public void setMessageType(String arg0) {
    }

    public String getText() {
        return null;
    }

    public void setType(ToolbarType arg0) {
    }

    public void setTargetId(String arg0) {
    }

    public void setLabel(String arg0) {
    }

    public Object bitmaps;
}

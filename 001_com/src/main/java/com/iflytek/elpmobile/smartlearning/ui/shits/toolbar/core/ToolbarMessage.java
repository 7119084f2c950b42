package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core;

public class ToolbarMessage {
    public String getContent() {
        return null;
    }

    public Object getExtra() {
        return null;
    }

    public void setContent(String arg0) {
    }

    public boolean getType() {
        return false;
    }

    public void setMessageType(String arg0) {
    }

    public Object getText() {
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

package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.share;

public class ShareParams {
    public void setToolbarType(ToolbarType arg0) {
    }

    public void setTag(String arg0) {
    }

    public void setContent(String arg0) {
    }
    public void setImagePath(Object arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.share;

public class ShareParams {
    private ToolbarType toolbarType;
    private String tag;
    private String content;
    private Object imagePath;

    public void setToolbarType(ToolbarType arg0) {
        this.toolbarType = arg0;
    }

    public void setTag(String arg0) {
        this.tag = arg0;
    }

    public void setContent(String arg0) {
        this.content = arg0;
    }
    public void setImagePath(Object arg0) {
        this.imagePath = arg0;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.share;

import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ToolbarView.ToolbarType;

/** What to share to the talk bar: as a post or a comment, its message type (tag), text and picture. */
public class ShareParams {
    private ToolbarType toolbarType = ToolbarType.SHITS;
    private String tag = "";
    private String content = "";
    private String imagePath = "";

    public ToolbarType getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(ToolbarType toolbarType) {
        this.toolbarType = toolbarType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}

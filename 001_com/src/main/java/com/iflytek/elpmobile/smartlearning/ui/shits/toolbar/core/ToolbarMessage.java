package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.core;

import android.graphics.Bitmap;
import android.net.Uri;

import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ToolbarView.ToolbarType;

import java.util.ArrayList;
import java.util.List;

/**
 * The draft of an input bar: a comment on a thread (targetId) or a new talk post with a topic
 * label; its text (URL-encoded before sending), extra data, message type and attached pictures.
 */
public class ToolbarMessage {

    private ToolbarType type = ToolbarType.COMMENT;
    private String content = "";
    private String extra = "";
    private String targetId = "";
    private String label = "";
    private String messageType = "";
    public List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public ToolbarType getType() {
        return type;
    }

    public void setType(ToolbarType type) {
        this.type = type;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The text as typed (the content without its URL encoding). */
    public String getText() {
        return Uri.decode(getContent());
    }

    public String getExtra() {
        return extra == null ? "" : extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.common;

/**
 * 回复草稿：输入的文字（setText 设为草稿内容）、提示、附件（图片地址）和回复的对象
 */
public class ReplyDraft {
    private String content;
    private String attachment;
    private String targetId;
    private String hint;

    public String getContent() {
        return content;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setText(String text) {
        this.content = text;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji;

public class EmojiItem {
    private int resId;
    private String faceName;

    public int getResId() {
        return resId;
    }

    public String getFaceName() {
        return faceName;
    }
}

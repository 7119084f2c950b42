package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji;

public class EmojiItem {
    public int getResId() {
        return 0;
    }

    public String getFaceName() {
        return null;
    }
}

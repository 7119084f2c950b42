package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji;

public class EmojiItem {
    public boolean getResId() {
        return false;
    }

    public Object getFaceName() {
        return null;
    }
}

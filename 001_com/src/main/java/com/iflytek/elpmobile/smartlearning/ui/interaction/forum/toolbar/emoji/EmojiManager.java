package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

public class EmojiManager {
    public static EmojiManager getInstance() {
        return null;
    }
    public boolean isEmoji(String arg0) {
        return false;
    }

    public void insertEmoji(Context arg0, boolean arg1, Object arg2, EditText arg3) {
    }

    public void showEmojiText(Context arg0, SpannableStringBuilder arg1, Object arg2) {
    }

    public Object emojiGroups;
}

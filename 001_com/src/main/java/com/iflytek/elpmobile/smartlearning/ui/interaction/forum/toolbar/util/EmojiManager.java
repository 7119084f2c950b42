package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

/** Shows text with its emoji tags replaced (see the emoji package's EmojiManager). */
public class EmojiManager {
    private static final EmojiManager INSTANCE = new EmojiManager();

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    public void setEmojiText(Context context, SpannableStringBuilder text, TextView view) {
        com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji.EmojiManager.getInstance()
                .replaceTags(text);
        if (view != null) {
            view.setText(text);
        }
    }
}

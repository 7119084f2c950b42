package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.util;

import android.text.SpannableStringBuilder;
import android.widget.TextView;
import com.iflytek.elpmobile.smartlearning.notice.NoticeDetailActivity;

public class EmojiManager {
    public static EmojiManager getInstance() {
        return null;
    }
    public void setEmojiText(NoticeDetailActivity arg0, SpannableStringBuilder arg1, TextView arg2) {
    }
}

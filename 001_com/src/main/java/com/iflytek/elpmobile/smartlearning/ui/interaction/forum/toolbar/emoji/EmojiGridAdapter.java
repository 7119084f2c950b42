package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji;

import android.content.Context;
import java.util.List;

public class EmojiGridAdapter {
    public EmojiGridAdapter(Context arg0, List<EmojiItem> arg1) {
    }

    public EmojiItem getItem(int arg0) {
        return null;
    }
}

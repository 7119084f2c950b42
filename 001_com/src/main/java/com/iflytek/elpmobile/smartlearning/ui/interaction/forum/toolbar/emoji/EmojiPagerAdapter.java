package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji;

import android.view.View;
import java.util.ArrayList;

public class EmojiPagerAdapter {
    public EmojiPagerAdapter(ArrayList<View> arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji;

import android.support.v4.view.PagerAdapter;

import android.view.View;
import java.util.ArrayList;

public class EmojiPagerAdapter extends PagerAdapter {
    public EmojiPagerAdapter(ArrayList<View> arg0) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public int getCount() {
        return 0;
    }
}

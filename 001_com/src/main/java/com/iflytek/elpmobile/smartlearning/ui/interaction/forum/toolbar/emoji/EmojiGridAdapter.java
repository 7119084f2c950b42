package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import android.content.Context;
import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {
    public EmojiGridAdapter(Context arg0, List<EmojiItem> arg1) {
    }

    public EmojiItem getItem(int arg0) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}

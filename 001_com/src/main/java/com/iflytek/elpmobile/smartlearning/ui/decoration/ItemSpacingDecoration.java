package com.iflytek.elpmobile.smartlearning.ui.decoration;

import android.support.v7.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public ItemSpacingDecoration(int arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.support.v7.widget.RecyclerView;

public class OffsetDecoration extends RecyclerView.ItemDecoration {
    public OffsetDecoration(int arg0) {
    }
}

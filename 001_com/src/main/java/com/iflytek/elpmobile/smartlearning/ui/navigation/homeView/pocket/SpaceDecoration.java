package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.support.v7.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    public SpaceDecoration(int arg0) {
    }
}

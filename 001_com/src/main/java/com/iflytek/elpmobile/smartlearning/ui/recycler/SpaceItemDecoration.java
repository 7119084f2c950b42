package com.iflytek.elpmobile.smartlearning.ui.recycler;

public class SpaceItemDecoration {
    public SpaceItemDecoration(int arg0) {
    }
}

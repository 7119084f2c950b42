package com.iflytek.elpmobile.smartlearning.ui.album;

public class PicAdapter {
    public PicAdapter(AlbumActivity arg0) {
    }

    public void notifyDataSetChanged() {
    }
}

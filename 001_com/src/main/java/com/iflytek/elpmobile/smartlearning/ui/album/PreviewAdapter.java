package com.iflytek.elpmobile.smartlearning.ui.album;

public class PreviewAdapter {
    public PreviewAdapter(AlbumActivity arg0, mMode == M[...]dPics arg1) {
    }

    public PicItem getItem(int arg0) {
        return null;
    }

    public Object getCount() {
        return null;
    }
}

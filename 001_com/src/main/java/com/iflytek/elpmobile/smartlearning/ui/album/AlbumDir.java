package com.iflytek.elpmobile.smartlearning.ui.album;

public class AlbumDir {
    public AlbumDir(long arg0, String arg1) {
    }

    public String getName() {
        return null;
    }

    public Object getCount() {
        return null;
    }

    public Object getItems() {
        return null;
    }

    public PicItem getItem(int arg0) {
        return null;
    }

    public void addItem(PicItem arg0) {
    }
}

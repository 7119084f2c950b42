package com.iflytek.elpmobile.smartlearning.ui.album;

public class PicItem {
    public PicItem(long arg0, String arg1, long arg2, String arg3) {
    }

    public boolean getId() {
        return false;
    }

    public Object getPath() {
        return null;
    }
}

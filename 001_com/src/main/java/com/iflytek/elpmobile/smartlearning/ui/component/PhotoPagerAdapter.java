package com.iflytek.elpmobile.smartlearning.ui.component;

public class PhotoPagerAdapter {
    public PhotoPagerAdapter(PhotoErrorBookView arg0) {
    }

    public void notifyDataSetChanged() {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.album;

import android.view.View;

import android.support.v4.view.PagerAdapter;

public class PreviewAdapter extends PagerAdapter {
    public PreviewAdapter(AlbumActivity arg0, mMode == M[...]dPics arg1) {
    }

    public PicItem getItem(int arg0) {
        return null;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public int getCount() {
        return 0;
    }
}

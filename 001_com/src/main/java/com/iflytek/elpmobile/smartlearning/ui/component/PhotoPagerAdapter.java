package com.iflytek.elpmobile.smartlearning.ui.component;

import android.view.View;

import android.support.v4.view.PagerAdapter;

public class PhotoPagerAdapter extends PagerAdapter {
    public PhotoPagerAdapter(PhotoErrorBookView arg0) {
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

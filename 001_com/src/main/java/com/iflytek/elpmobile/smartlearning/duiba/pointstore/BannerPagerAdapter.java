package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

import android.view.View;

import android.support.v4.view.PagerAdapter;

public class BannerPagerAdapter extends PagerAdapter {
    public BannerPagerAdapter(AdBannerView arg0, byte arg1) {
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

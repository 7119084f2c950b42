package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.view.View;

import android.support.v4.view.PagerAdapter;

public class AdPagerAdapter extends PagerAdapter {
    public AdPagerAdapter(AdBannerView arg0) {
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

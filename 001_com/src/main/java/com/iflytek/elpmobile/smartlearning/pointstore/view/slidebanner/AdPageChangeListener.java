package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.support.v4.view.ViewPager;

public class AdPageChangeListener implements ViewPager.OnPageChangeListener {
    public AdPageChangeListener(AdBannerView arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}

package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

import android.support.v4.view.ViewPager;

public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    public BannerPageChangeListener(AdBannerView arg0, byte arg1) {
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

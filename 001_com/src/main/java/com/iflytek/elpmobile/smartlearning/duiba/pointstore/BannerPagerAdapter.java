package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

public class BannerPagerAdapter {
    public BannerPagerAdapter(AdBannerView arg0, byte arg1) {
    }
}

package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

public class AdPagerAdapter {
    public AdPagerAdapter(AdBannerView arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

public class AdPageChangeListener {
    public AdPageChangeListener(AdBannerView arg0) {
    }
}

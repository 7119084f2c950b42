package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

public class AdBannerHandler {
    public AdBannerHandler(AdBannerView arg0) {
    }
}

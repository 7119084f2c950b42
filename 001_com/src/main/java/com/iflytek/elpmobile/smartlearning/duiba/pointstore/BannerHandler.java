package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

public class BannerHandler {
    public BannerHandler(AdBannerView arg0) {
    }
}

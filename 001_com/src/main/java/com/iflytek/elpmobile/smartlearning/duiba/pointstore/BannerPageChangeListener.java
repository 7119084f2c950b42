package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

public class BannerPageChangeListener {
    public BannerPageChangeListener(AdBannerView arg0, byte arg1) {
    }
}

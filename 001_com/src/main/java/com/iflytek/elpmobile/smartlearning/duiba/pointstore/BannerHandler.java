package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

import android.os.Handler;

public class BannerHandler extends Handler {
    public BannerHandler(AdBannerView arg0) {
    }
}

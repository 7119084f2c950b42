package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.os.Handler;

public class AdBannerHandler extends Handler {
    public AdBannerHandler(AdBannerView arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

public class CloseClickListener {
    public CloseClickListener(AdBannerView arg0) {
    }
}

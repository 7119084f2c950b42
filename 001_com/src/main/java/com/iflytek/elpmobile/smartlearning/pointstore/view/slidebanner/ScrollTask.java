package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

public class ScrollTask {
    public ScrollTask(AdBannerView arg0) {
    }
}

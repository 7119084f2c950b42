package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

public class ScrollTask implements Runnable {
    public ScrollTask(AdBannerView arg0) {
    }

    @Override
    public void run() {
    }
}

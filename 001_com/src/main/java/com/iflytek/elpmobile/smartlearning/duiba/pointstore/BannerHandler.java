package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the banner's current page (the timer's message, on the main thread). */
public class BannerHandler extends Handler {
    private final AdBannerView banner;

    public BannerHandler(AdBannerView banner) {
        super(Looper.getMainLooper());
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (banner.viewPager != null) {
            banner.viewPager.setCurrentItem(banner.currentPage);
        }
    }
}

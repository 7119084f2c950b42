package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the banner's current page (the timer's message, on the main thread). */
public class AdBannerHandler extends Handler {
    private final AdBannerView banner;

    public AdBannerHandler(AdBannerView banner) {
        super(Looper.getMainLooper());
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (banner.viewPager != null) {
            banner.viewPager.setCurrentItem(banner.currentIndex);
        }
    }
}

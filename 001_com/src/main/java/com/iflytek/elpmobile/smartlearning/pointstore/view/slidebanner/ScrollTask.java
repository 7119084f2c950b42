package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

/** The banner's timer (on the scheduler's thread): the next page, wrapping to the first; the handler shows it. */
public class ScrollTask implements Runnable {
    private final AdBannerView banner;

    public ScrollTask(AdBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if (banner.viewPager == null || banner.imageViews == null || banner.imageViews.isEmpty()) {
            return;
        }
        synchronized (banner) {
            banner.currentIndex = (banner.currentIndex + 1) % banner.imageViews.size();
        }
        banner.handler.obtainMessage().sendToTarget();
    }
}

package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

/** The banner's timer (on the scheduler's thread): the next page, wrapping to the first; the handler shows it. */
public class AutoScrollTask implements Runnable {
    private final AdBannerView banner;

    public AutoScrollTask(AdBannerView banner, byte unused) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if (banner.viewPager == null || banner.imageViews == null || banner.imageViews.isEmpty()) {
            return;
        }
        synchronized (banner) {
            banner.currentPage = (banner.currentPage + 1) % banner.imageViews.size();
        }
        banner.handler.obtainMessage().sendToTarget();
    }
}

package com.iflytek.elpmobile.smartlearning.ui.component;

import android.view.View;

/** Scrolls the tab strip so that the tab stands in its middle; the pending scroll is then done. */
public class ScrollToTabRunnable implements Runnable {
    private final TabScrollView strip;
    private final View tab;

    public ScrollToTabRunnable(TabScrollView strip, View tab) {
        this.strip = strip;
        this.tab = tab;
    }

    @Override
    public void run() {
        if (tab != null) {
            strip.smoothScrollTo(tab.getLeft() - (strip.getWidth() - tab.getWidth()) / 2, 0);
        }
        strip.pendingScroll = null;
    }
}

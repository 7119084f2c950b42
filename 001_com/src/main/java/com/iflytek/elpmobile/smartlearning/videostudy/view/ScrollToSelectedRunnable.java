package com.iflytek.elpmobile.smartlearning.videostudy.view;

/** Scrolls the part list to the part playing. */
public class ScrollToSelectedRunnable implements Runnable {

    private final VideoStudyPageView page;

    public ScrollToSelectedRunnable(VideoStudyPageView page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.partsListView.setSelection(page.selectedPartIndex);
    }
}

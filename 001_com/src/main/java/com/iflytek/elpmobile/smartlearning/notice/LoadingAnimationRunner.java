package com.iflytek.elpmobile.smartlearning.notice;

/** Starts the loading animation once the loading view is laid out. */
public class LoadingAnimationRunner implements Runnable {

    private final NoticeDetailActivity activity;

    public LoadingAnimationRunner(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingAnimation != null) {
            activity.loadingAnimation.start();
        }
    }
}

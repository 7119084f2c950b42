package com.iflytek.elpmobile.smartlearning.notice;

public class LoadingAnimationRunner implements Runnable {
    public LoadingAnimationRunner(NoticeDetailActivity arg0) {
    }

    @Override
    public void run() {
    }
}

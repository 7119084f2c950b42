package com.iflytek.elpmobile.smartlearning.notice;

public class LoadingAnimationRunner {
    public LoadingAnimationRunner(NoticeDetailActivity arg0) {
    }
}

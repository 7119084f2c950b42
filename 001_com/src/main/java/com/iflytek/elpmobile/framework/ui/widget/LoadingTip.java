package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class LoadingTip {

    public LoadingTip(com.iflytek.elpmobile.smartlearning.notice.NoticeDetailActivity arg0) {
    }

    public LoadingTip(android.app.Activity arg0) {
    }

    public LoadingTip(android.content.Context arg0) {
    }

    public LoadingTip() {
    }

    public void show(java.lang.String arg0) {
    }

    public void dismiss() {
    }

    public void showLoading(java.lang.String arg0) {
    }
}

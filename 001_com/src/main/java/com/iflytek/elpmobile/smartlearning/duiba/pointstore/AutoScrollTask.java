package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

public class AutoScrollTask implements Runnable {
    public AutoScrollTask(AdBannerView arg0, byte arg1) {
    }

    @Override
    public void run() {
    }
}

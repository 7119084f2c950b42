package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

public class AutoScrollTask {
    public AutoScrollTask(AdBannerView arg0, byte arg1) {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.wallet.model;

public class ExperienceInfo {
    private long endTime;

    public long getEndTime() {
        return endTime;
    }
}

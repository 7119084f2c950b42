package com.iflytek.elpmobile.smartlearning.ui.wallet.model;

public class ExperienceInfo {
    public long getEndTime() {
        return 0;
    }
}

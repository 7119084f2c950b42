package com.iflytek.elpmobile.smartlearning.ui.wallet.model;

public class ExperienceInfo {
    public Object getEndTime() {
        return null;
    }
}

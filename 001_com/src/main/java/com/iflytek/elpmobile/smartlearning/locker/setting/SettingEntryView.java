package com.iflytek.elpmobile.smartlearning.locker.setting;

public class SettingEntryView {
    public SettingEntryView(LockerSettingActivity arg0) {
    }

    public void setLabel(String arg0) {
    }

    public void setOnClickListener(LockerSettingActivity arg0) {
    }
}

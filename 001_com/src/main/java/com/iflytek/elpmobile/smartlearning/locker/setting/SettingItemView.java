package com.iflytek.elpmobile.smartlearning.locker.setting;

public class SettingItemView {
    public SettingItemView(LockerPwdSettingActivity arg0) {
    }

    public void setLabel(String arg0) {
    }

    public void setOnClickListener(LockerPwdSettingActivity arg0) {
    }

    public void setSelected(boolean arg0) {
    }
}

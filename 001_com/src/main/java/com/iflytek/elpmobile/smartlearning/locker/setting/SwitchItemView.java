package com.iflytek.elpmobile.smartlearning.locker.setting;

public class SwitchItemView {
    public SwitchItemView(LockerSettingActivity arg0) {
    }

    public void setLabel(String arg0) {
    }

    public void setDescription(String arg0) {
    }

    public void setOnClickListener(LockerSettingActivity arg0) {
    }

    public void setChecked(boolean arg0) {
    }
}

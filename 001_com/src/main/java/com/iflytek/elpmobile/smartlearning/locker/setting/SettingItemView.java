package com.iflytek.elpmobile.smartlearning.locker.setting;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

public class SettingItemView extends LinearLayout {
    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingItemView(LockerPwdSettingActivity arg0) {
        super(arg0);
    }

    public void setLabel(String arg0) {
    }


}

package com.iflytek.elpmobile.smartlearning.locker.setting;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

public class SettingEntryView extends LinearLayout {
    public SettingEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingEntryView(LockerSettingActivity arg0) {
        super(arg0);
    }

    public void setLabel(String arg0) {
    }

}

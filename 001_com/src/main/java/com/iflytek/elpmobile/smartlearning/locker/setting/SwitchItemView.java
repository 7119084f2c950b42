package com.iflytek.elpmobile.smartlearning.locker.setting;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

public class SwitchItemView extends LinearLayout {
    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchItemView(LockerSettingActivity arg0) {
        super(arg0);
    }

    public void setLabel(String arg0) {
    }

    public void setDescription(String arg0) {
    }


    public void setChecked(boolean arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.locker.setting.password;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

public class PatternPasswordView extends LinearLayout {
    public PatternPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatternPasswordView(LockerPasswordActivity arg0, int arg1) {
        super(arg0);
    }

    public void setCallback(LockerPasswordActivity arg0) {
    }
}

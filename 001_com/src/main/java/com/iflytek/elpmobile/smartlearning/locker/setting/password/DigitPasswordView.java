package com.iflytek.elpmobile.smartlearning.locker.setting.password;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

public class DigitPasswordView extends LinearLayout {
    public DigitPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DigitPasswordView(LockerPasswordActivity arg0, int arg1, LockerPasswordActivity arg2) {
        super(arg0);
    }
}

package com.iflytek.elpmobile.smartlearning.locker.setting.password;

import android.view.View;

import android.content.Context;

public class DigitKey {
    public DigitKey(Context arg0, int arg1, int arg2) {
    }

    public View getView() {
        return null;
    }

    public void press() {
    }

    public void release() {
    }

    public void reset() {
    }
}

package com.iflytek.elpmobile.smartlearning.locker.setting.password;

public class PatternPasswordView {
    public PatternPasswordView(LockerPasswordActivity arg0, int arg1) {
    }

    public void setCallback(LockerPasswordActivity arg0) {
    }
}

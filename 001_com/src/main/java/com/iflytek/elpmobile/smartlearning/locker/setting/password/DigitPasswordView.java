package com.iflytek.elpmobile.smartlearning.locker.setting.password;

public class DigitPasswordView {
    public DigitPasswordView(LockerPasswordActivity arg0, int arg1, LockerPasswordActivity arg2) {
    }
}

package com.iflytek.elpmobile.study.locker.setting.password;

public interface PasswordResultListener {
}

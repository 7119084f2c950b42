package com.iflytek.elpmobile.study.locker.setting.password;

/**
 * Results of the pattern view: a new pattern drawn twice alike (as its saved string), a match with
 * the stored pattern, or the user giving up.
 */
public interface PasswordResultListener {
    void onPatternFinish(String code);

    void onPatternVerified();

    void onCancel();
}

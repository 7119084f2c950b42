package com.iflytek.elpmobile.study.locker.setting.password;

/**
 * Results of the digit code view: a new code entered twice alike, or a match with the stored code.
 */
public interface CodeInputListener {
    void onCodeFinish(String code);

    void onCodeVerified();
}

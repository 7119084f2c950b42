package com.iflytek.elpmobile.smartlearning.locker.setting.password;

/** Told by the digit password view: a new code was entered twice alike, or the stored code matched. */
public interface DigitInputCallback {
    void onDigitCodeFinish(String password);

    void onDigitVerifyPassed();
}

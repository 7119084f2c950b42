package com.iflytek.elpmobile.smartlearning.locker.setting.password;

/** Told by the pattern password view: a new pattern was drawn twice alike, or the stored one matched. */
public interface PatternInputCallback {
    void onPatternCodeFinish(String password);

    void onPatternVerifyPassed();
}

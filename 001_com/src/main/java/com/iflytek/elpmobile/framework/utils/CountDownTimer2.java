package com.iflytek.elpmobile.framework.utils;

/**
 * A countdown on the main thread (the platform's CountDownTimer): onTick every interval with the
 * time left, then onFinish; start() and cancel() as there.
 */
public abstract class CountDownTimer2 extends android.os.CountDownTimer {

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}

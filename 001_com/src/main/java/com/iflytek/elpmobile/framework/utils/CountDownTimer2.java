package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class CountDownTimer2 {

    public CountDownTimer2(long arg0, long arg1) {
    }

    public CountDownTimer2() {
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
    }
}

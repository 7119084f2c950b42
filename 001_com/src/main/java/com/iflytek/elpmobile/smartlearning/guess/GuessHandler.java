package com.iflytek.elpmobile.smartlearning.guess;

import android.os.Handler;

public class GuessHandler extends Handler {
    public GuessHandler(GuessActivity arg0) {
    }
}

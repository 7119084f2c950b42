package com.iflytek.elpmobile.smartlearning.ui.score;

import android.os.Handler;

import android.os.Looper;

public class ScoreHandler extends Handler {
    public ScoreHandler(Looper arg0, ScoreActivity arg1) {
    }

}

package com.iflytek.elpmobile.smartlearning.ui.score;

import android.os.Looper;

public class ScoreHandler {
    public ScoreHandler(Looper arg0, ScoreActivity arg1) {
    }

    public void sendEmptyMessage(int arg0) {
    }
}

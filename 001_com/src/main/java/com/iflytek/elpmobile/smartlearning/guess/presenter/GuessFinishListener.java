package com.iflytek.elpmobile.smartlearning.guess.presenter;

import android.view.View;

public interface GuessFinishListener {
    byte activityId();

    void finishGuess();
    void onGuessFinish();
}

package com.iflytek.elpmobile.smartlearning.guess;

public class GuessHeadListener {
    public GuessHeadListener(GuessGradeActivity arg0) {
    }

    public GuessHeadListener(GuessActivity arg0) {
    }
}

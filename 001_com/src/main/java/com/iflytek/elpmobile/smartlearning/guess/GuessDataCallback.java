package com.iflytek.elpmobile.smartlearning.guess;

public class GuessDataCallback {
    public GuessDataCallback(GuessGradeActivity arg0) {
    }

    public GuessDataCallback(GuessActivity arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.guess;

public class GuessHandler {
    public GuessHandler(GuessActivity arg0) {
    }
}

package com.iflytek.elpmobile.smartlearning.guess;

public class NewIntentLocateRunnable {
    public NewIntentLocateRunnable(GuessActivity arg0, String arg1) {
    }
}

package com.iflytek.elpmobile.smartlearning.guess;

public class NewIntentLocateRunnable implements Runnable {
    public NewIntentLocateRunnable(GuessActivity arg0, String arg1) {
    }

    @Override
    public void run() {
    }
}

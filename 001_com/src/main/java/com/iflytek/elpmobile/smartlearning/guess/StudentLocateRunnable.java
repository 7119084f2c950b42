package com.iflytek.elpmobile.smartlearning.guess;

public class StudentLocateRunnable implements Runnable {
    public StudentLocateRunnable(GuessActivity arg0, String arg1) {
    }

    @Override
    public void run() {
    }
}

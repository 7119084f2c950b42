package com.iflytek.elpmobile.smartlearning.guess;

public class StudentLocateRunnable {
    public StudentLocateRunnable(GuessActivity arg0, String arg1) {
    }
}

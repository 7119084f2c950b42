package com.iflytek.elpmobile.smartlearning.ui.diploma;

public class LoadingRunnable implements Runnable {
    public LoadingRunnable(DiplomaActivity arg0) {
    }

    @Override
    public void run() {
    }
}

package com.iflytek.elpmobile.smartlearning.ui.diploma;

public class LoadingRunnable {
    public LoadingRunnable(DiplomaActivity arg0) {
    }
}

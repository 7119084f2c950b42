package com.iflytek.elpmobile.smartlearning.ui.shits;

public class RefreshDataRunnable implements Runnable {
    public RefreshDataRunnable(SpitslotActivity arg0) {
    }

    @Override
    public void run() {
    }
}

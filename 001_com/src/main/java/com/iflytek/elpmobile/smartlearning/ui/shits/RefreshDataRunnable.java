package com.iflytek.elpmobile.smartlearning.ui.shits;

public class RefreshDataRunnable {
    public RefreshDataRunnable(SpitslotActivity arg0) {
    }
}

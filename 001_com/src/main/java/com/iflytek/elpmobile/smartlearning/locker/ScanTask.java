package com.iflytek.elpmobile.smartlearning.locker;

public class ScanTask implements Runnable {
    public ScanTask(LockerService arg0) {
    }

    @Override
    public void run() {
    }
}

package com.iflytek.elpmobile.smartlearning.locker;

public class ScanTask {
    public ScanTask(LockerService arg0) {
    }
}

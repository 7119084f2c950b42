package com.iflytek.elpmobile.smartlearning.locker;

public class LockerViewProxy {
    public LockerViewProxy(LockerService arg0) {
    }

    public void destroy() {
    }

    public void unlock() {
    }

    public void falseUnlock() {
    }

    public void falseLock() {
    }

    public void showLockerView() {
    }

    public void handleScreenOn() {
    }

    public void handleScreenOff() {
    }

    public void hideView() {
    }

    public void showView() {
    }
}

package com.iflytek.elpmobile.smartlearning.locker;

public class ScreenStateReceiver {
    public ScreenStateReceiver(LockerService arg0) {
    }
}

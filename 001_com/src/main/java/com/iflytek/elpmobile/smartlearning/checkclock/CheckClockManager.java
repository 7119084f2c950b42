package com.iflytek.elpmobile.smartlearning.checkclock;

public class CheckClockManager {
    public static CheckClockManager getInstance() {
        return null;
    }
    public void start(boolean arg0) {
    }

    public void cancel() {
    }
}

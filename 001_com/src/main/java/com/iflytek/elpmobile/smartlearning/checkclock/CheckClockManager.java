package com.iflytek.elpmobile.smartlearning.checkclock;

public class CheckClockManager {
    private static final CheckClockManager INSTANCE = new CheckClockManager();

    public static CheckClockManager getInstance() {
        return INSTANCE;
    }
    public void start(boolean arg0) {
    }

    public void cancel() {
    }
}

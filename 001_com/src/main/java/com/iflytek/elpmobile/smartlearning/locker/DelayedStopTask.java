package com.iflytek.elpmobile.smartlearning.locker;

public class DelayedStopTask implements Runnable {
    public DelayedStopTask(FakeService arg0) {
    }

    @Override
    public void run() {
    }
}

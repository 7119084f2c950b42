package com.iflytek.elpmobile.smartlearning.locker;

public class DelayedStopTask {
    public DelayedStopTask(FakeService arg0) {
    }
}

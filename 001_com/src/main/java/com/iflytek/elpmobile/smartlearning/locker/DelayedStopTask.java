package com.iflytek.elpmobile.smartlearning.locker;

/** The helper service has done its part once it ran in the foreground for a moment: it stops. */
public class DelayedStopTask implements Runnable {
    private final FakeService service;

    public DelayedStopTask(FakeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}

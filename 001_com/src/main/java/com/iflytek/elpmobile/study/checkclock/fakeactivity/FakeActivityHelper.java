package com.iflytek.elpmobile.study.checkclock.fakeactivity;

/**
 * State the locker service keeps about its {@link FakeActivity}: whether the service wants it
 * finished (so a late resume closes it at once) and whether the user dismissed it.
 */
public final class FakeActivityHelper {

    private static boolean finished;
    private static boolean dismissed;

    private FakeActivityHelper() {
    }

    public static synchronized boolean isFinished() {
        return finished;
    }

    public static synchronized void setFinished(boolean value) {
        finished = value;
    }

    public static synchronized boolean isDismissed() {
        return dismissed;
    }

    public static synchronized void setDismissed(boolean value) {
        dismissed = value;
    }
}

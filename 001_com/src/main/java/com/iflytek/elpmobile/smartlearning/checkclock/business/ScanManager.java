package com.iflytek.elpmobile.smartlearning.checkclock.business;

/** Whether the locker's scan for an alarm clock or a call (ScanTask) is running. */
public class ScanManager {
    private static volatile boolean scanning;

    public static boolean isScanning() {
        return scanning;
    }

    public static void setScanning(boolean value) {
        scanning = value;
    }
}

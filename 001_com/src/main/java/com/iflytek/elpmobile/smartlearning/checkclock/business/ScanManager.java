package com.iflytek.elpmobile.smartlearning.checkclock.business;

public class ScanManager {
    public static boolean isScanning() {
        return false;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.shits.stats;

public class ShitsPageTracker {
    public static void track() {
    }
}

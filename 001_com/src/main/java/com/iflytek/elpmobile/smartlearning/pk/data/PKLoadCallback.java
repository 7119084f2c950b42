package com.iflytek.elpmobile.smartlearning.pk.data;

/**
 * Result of loading the user's PK record (points and wins / losses).
 */
public interface PKLoadCallback {

    void showStats(int points, int win, int lose);

    void onLoadError(int resId);
}

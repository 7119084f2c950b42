package com.iflytek.elpmobile.study.locker;

/**
 * Told when the lock screen's main view has been slid away.
 */
public interface UnlockListener {
    void onUnlock();
}

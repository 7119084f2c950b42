package com.iflytek.elpmobile.study.locker;

/**
 * What the lock screen view reports to its controller: the user unlocked it, or it went away
 * without an unlock (dismissed, e.g. its window was removed) or must start over (reset).
 */
public interface LockerCallbacks {
    void onUnlock();

    void onDismiss();

    void onReset();
}

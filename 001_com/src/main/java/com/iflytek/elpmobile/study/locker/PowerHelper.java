package com.iflytek.elpmobile.study.locker;

import android.content.Context;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

/**
 * Keeps the screen awake while the user works on the lock screen: for a while after it shows or a
 * drag starts; let go when the lock screen settles or hides. {@link #startMonitoring} ends all of
 * it when the locker is switched off.
 */
public class PowerHelper {

    /** How long the screen stays on after the last touch on the lock screen. */
    private static final long AWAKE_MS = 15000;

    private final Context context;
    private final LockerRootViewController controller;
    private WeakReference<LockerRootView> viewRef;
    private PowerManager.WakeLock wakeLock;
    private boolean stopped;

    public PowerHelper(Context context, LockerRootViewController controller) {
        this.context = context.getApplicationContext();
        this.controller = controller;
    }

    public void attach(LockerRootView view) {
        viewRef = new WeakReference<LockerRootView>(view);
    }

    /** The lock screen was put up as the screen went off: nothing to keep awake yet. */
    public void onInit() {
        stopped = false;
        releaseWakeLock();
    }

    /** The screen came on or the user touched the lock screen. */
    public void onDragStart() {
        keepAwake();
    }

    public void onShow() {
        keepAwake();
    }

    /** The lock screen slid away (unlocked). */
    public void onSettle() {
        releaseWakeLock();
        resetView();
    }

    public void onHide() {
        releaseWakeLock();
        resetView();
    }

    /** The locker is switched off: nothing is kept awake any more. */
    public void startMonitoring() {
        stopped = true;
        releaseWakeLock();
    }

    private void resetView() {
        LockerRootView view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            view.reset();
        }
    }

    @SuppressWarnings("deprecation")
    private synchronized void keepAwake() {
        if (stopped) {
            return;
        }
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                        "locker:awake");
                wakeLock.setReferenceCounted(false);
            }
            wakeLock.acquire(AWAKE_MS);
        } catch (RuntimeException e) {
            // No wake lock right: the screen follows its normal timeout.
        }
    }

    private synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (RuntimeException ignored) {
                // Already released by its timeout.
            }
        }
    }
}

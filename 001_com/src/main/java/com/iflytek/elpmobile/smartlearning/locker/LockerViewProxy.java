package com.iflytek.elpmobile.smartlearning.locker;

import android.content.Intent;

import com.iflytek.elpmobile.study.locker.LockerRootViewController;

/**
 * The lock screen's view for the locker service: the study part's locker view (LockerRootViewController: the view in
 * its window, the screen's power, the system lock), whose unlock is sent to this service.
 */
public class LockerViewProxy {
    private final LockerRootViewController controller;

    public LockerViewProxy(final LockerService service) {
        controller = new LockerRootViewController(service) {
            @Override
            public void onUnlock() {
                Intent intent = new Intent(service, LockerService.class);
                intent.setAction("LockerServiceIntentManager.REQ_UNLOCK_LOCKER");
                service.startService(intent);
            }
        };
    }

    /** The locker is switched off: its view leaves the window and stops keeping the screen awake. */
    public void destroy() {
        controller.startMonitoring();
    }

    public void unlock() {
        controller.requestSettle();
    }

    /** A call or an alarm came up: the view steps aside. */
    public void falseUnlock() {
        controller.requestHideScreenOn();
    }

    public void falseLock() {
        controller.requestShowScreenOn();
    }

    public void showLockerView() {
        controller.requestShow();
    }

    public void handleScreenOn() {
        controller.requestDragStart();
    }

    /** The screen went off: the locker is put up for the next time it goes on. */
    public void handleScreenOff() {
        controller.requestInitialShow();
    }

    public void hideView() {
        controller.requestHide();
    }

    public void showView() {
        controller.requestShow();
    }
}

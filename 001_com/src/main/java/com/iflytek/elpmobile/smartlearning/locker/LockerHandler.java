package com.iflytek.elpmobile.smartlearning.locker;

import android.content.Context;
import android.os.Handler;

import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

/**
 * The locker service's work, on its handler thread: each message the service sends runs the service's step for it.
 */
public class LockerHandler extends Handler {
    private final LockerService service;

    public LockerHandler(Looper looper, LockerService service) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4097: // the screen went on
                service.handleScreenOnInProxy();
                break;
            case 4098: // the screen went off
                service.handleScreenOffInProxy();
                break;
            case 4099:
                service.unlockLocker();
                break;
            case 4102:
                service.showLockerView();
                break;
            case 4103:
                service.hideViewInProxy();
                break;
            case 4104:
                service.showViewInProxy();
                break;
            case 4112:
                service.handleLongPressedHomeKeyInProxy();
                break;
            case 4118:
                service.falseUnlockLocker();
                break;
            case 4128:
                service.falseLockLocker();
                break;
            case 4131:
                service.checkMainViewShowInProxy();
                break;
            case 4122: // light the screen up for the locker
                PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "LockerService:light");
                wakeLock.acquire(3000);
                break;
            case 4197: // the service is gone
                getLooper().quit();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}

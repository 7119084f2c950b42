package com.iflytek.elpmobile.smartlearning.locker;

import android.content.Intent;
import android.os.SystemClock;

import com.iflytek.elpmobile.smartlearning.checkclock.business.ScanManager;
import com.iflytek.elpmobile.study.checkclock.CheckClockManager;
import com.iflytek.elpmobile.study.checkclock.business.CheckClockScanner;
import com.iflytek.elpmobile.study.checkclock.business.TopActivityType;

/**
 * After the screen goes on, looks for a few seconds at what is on top: a call, or an alarm clock while the check is
 * on, puts the locker aside (a false unlock) so the user can answer it.
 */
public class ScanTask implements Runnable {
    private static final long SCAN_DURATION_MS = 3000;
    private static final long SCAN_INTERVAL_MS = 500;

    private final LockerService service;

    public ScanTask(LockerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ScanManager.setScanning(true);
        try {
            long end = SystemClock.elapsedRealtime() + SCAN_DURATION_MS;
            while (SystemClock.elapsedRealtime() < end) {
                TopActivityType type = CheckClockScanner.topActivityType(service);
                if (type == TopActivityType.PHONE
                        || type == TopActivityType.CLOCK && CheckClockManager.getInstance().isOpen()) {
                    Intent intent = new Intent(service, LockerService.class);
                    intent.setAction("LockerServiceIntentManager.REQ_FALSE_UNLOCK_LOCKER");
                    service.startService(intent);
                    return;
                }
                SystemClock.sleep(SCAN_INTERVAL_MS);
            }
        } finally {
            ScanManager.setScanning(false);
        }
    }
}

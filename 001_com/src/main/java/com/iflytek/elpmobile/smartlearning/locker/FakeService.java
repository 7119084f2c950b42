/*
 * A short-lived service that posts a blank notification and promotes itself to the foreground
 * under a fixed id as soon as it is created. It then schedules DelayedStopTask to run 1.5 seconds
 * later on the creating thread's looper. On destroy it cancels that notification and leaves the
 * foreground state.
 */
package com.iflytek.elpmobile.smartlearning.locker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class FakeService extends Service {

    /**
     * The id comes from hashing a constant string, so it is the same on every run; notify,
     * startForeground and cancel must all use it to refer to one notification.
     */
    private static int notificationId = "UniqueIflyLocker".hashCode();

    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Notification notification = new Notification();
        notificationManager.notify(notificationId, notification);
        startForeground(notificationId, notification);

        // The Handler binds to the looper of the thread running onCreate; 1500L is the delay in
        // milliseconds before DelayedStopTask runs.
        new Handler().postDelayed(new DelayedStopTask(this), 1500L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(notificationId);
        stopForeground(true);
    }

}

/*
 * Service that runs briefly in the foreground. onCreate posts a bare notification, enters the
 * foreground with it, and stops itself after 1500 ms. onDestroy cancels that notification and
 * leaves the foreground, removing it as well.
 */
package com.iflytek.elpmobile.study.locker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 以前台通知短暂运行, 1.5 秒后自行停止的服务
 */
public class FakeService extends Service {


    /**
     * The id comes from a constant string's hash, so notify, startForeground and cancel all refer
     * to the same notification.
     */
    private static int NOTIFICATION_ID =  "UniqueIflyLocker".hashCode();
    private NotificationManager notificationManager;


    @Override
    public void onCreate() {
        super.onCreate();
        showNotification();
        // The Handler is created in onCreate, which runs on the main thread, so stopSelf runs
        // there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        },1500);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showNotification(){

        // The manager is fetched on first use; showNotification and cancelNotification each check
        // for null because either can run first.
        if (notificationManager==null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }


        Notification notification = new Notification();
        notificationManager.notify(NOTIFICATION_ID,notification);
        startForeground(NOTIFICATION_ID,notification);

    }

    private void cancelNotification(){
        if(notificationManager==null){
            notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(NOTIFICATION_ID);
        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelNotification();
    }
}

/*
 * Elects one running collector among the processes that run this service. Each instance broadcasts
 * its process id, the lower id survives, and the survivor starts CollectorBootstrap after a
 * ten-second delay unless told to yield first. Losing instances stop themselves, and onDestroy
 * then kills their process. The static flags are shared between the service and its handler:
 * superseded blocks the delayed start, and working makes the instance answer later announcements
 * with an in-work broadcast instead of comparing ids.
 */
package com.iflytek.collector.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iflytek.collector.common.CollectorBootstrap;
import com.iflytek.collector.common.util.CollectLog;

public class LogService extends Service {
    /**
     * Set only by the delayed message; once true, any newcomer's START is answered with IN_WORK,
     * so the newcomer stops whatever its pid.
     */
    private static boolean working;
    private static volatile boolean superseded;

    private Handler handler;

    private BroadcastReceiver receiver;
    private int pid;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new LogHandler(getApplicationContext());
        pid = Process.myPid();
        // Both flags are static, so they are reset here in case they outlive an earlier instance
        // in the same process.
        superseded = false;
        working = false;
        // The receiver is registered before announcing, so this instance also hears its own START;
        // with equal pids, neither branch of handleNewService acts on it.
        registerActionReceiver();
        broadcastStart();
        Message message = handler.obtainMessage(1);
        // The delay gives other instances ten seconds to reply before this one starts collecting.
        handler.sendMessageDelayed(message, 10 * 1000);
    }

    private void broadcastStart() {
        Intent intent = new Intent("com.iflytek.collector.action.SERVICE_START");
        intent.putExtra("pid", pid);
        intent.putExtra("pkg_name", getPackageName());
        sendBroadcast(intent);
    }

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.collector.action.SERVICE_START");
        filter.addAction("com.iflytek.collector.action.SERVICE_IN_WORK");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }

                if (action.equals("com.iflytek.collector.action.SERVICE_START")) {
                    handleNewService(intent);

                }else if (action.equals("com.iflytek.collector.action.SERVICE_IN_WORK")) {
                    handleWorkingService(intent);

                }
            }
        };
        registerReceiver(receiver, filter);
    }

    private void handleWorkingService(Intent intent) {
        int workingServicePid = intent.getIntExtra("pid", -1);
        CollectLog.debug("LogService", "working service pid is " + workingServicePid);
        // A missing pid reads as -1 and is ignored; only another process's in-work reply stops
        // this one.
        if (workingServicePid > 0) {
            if (workingServicePid != pid) {
                stopSelf();
            }
        }
    }

    private void handleNewService(Intent intent) {
        if (working) {
            broadcastInWork();

        } else {
            int newServicePid = intent.getIntExtra("pid", -1);
            CollectLog.debug("LogService", "new service pid is " + newServicePid);

            if (newServicePid > 0) {
                // The lower pid wins. With pid 500 here and 320 announced, this instance sets
                // superseded and stops. With 320 here and 500 announced, re-announcing makes the
                // newer instance stop.
                if (pid > newServicePid) {
                    superseded = true;
                    stopSelf();
                } else if (pid < newServicePid) {
                    CollectLog.info("LogService", "new service pid is higher than current");
                    broadcastStart();
                }

            } else {
                CollectLog.error("LogService", "invalid pid");
            }
        }
    }

    private void broadcastInWork() {
        Intent intent = new Intent("com.iflytek.collector.action.SERVICE_IN_WORK");
        intent.putExtra("pid", pid);
        sendBroadcast(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        CollectLog.info("LogService", "service destroy");
        unregisterReceiver(receiver);
        // Ends the whole process, so a losing instance's pending delayed message never runs.
        Process.killProcess(pid);
        super.onDestroy();
    }

    private static class LogHandler extends Handler {
        private Context context;

        LogHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // Skips the start if a lower-pid instance appeared during the delay.
                    if (!superseded) {
                        working = true;
                        CollectorBootstrap.start(context);
                    }
                    break;

                default:
                    break;

            }
        }
    }
}

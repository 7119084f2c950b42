package com.iflytek.idata.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.common.util.log.Logger;
import com.iflytek.idata.CollectorManager;

/**
 * ANR 监测：定时向主线程投递一个标记任务，若一个检查周期内主线程没有执行它，
 * 则认为主线程卡住，把主线程当时的调用栈作为 "anr" 错误记录下来。
 */
public class AnrTask extends Thread {

    private static final long CHECK_INTERVAL = 5000L;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ticked;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            ticked = true;
        }
    };

    public AnrTask(Context context) {
        super("idata-anr-watchdog");
        this.context = context;
        setDaemon(true);
    }

    @Override
    public void run() {
        boolean reported = false;
        while (!isInterrupted()) {
            ticked = false;
            mainHandler.post(ticker);
            try {
                Thread.sleep(CHECK_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
            if (ticked) {
                reported = false;
            } else if (!reported) {
                // 同一次卡顿只记录一次
                reported = true;
                Logger.warn("Collector", "main thread blocked, record anr");
                CollectorManager.getInstance().reportError("anr", mainThreadStack());
            }
        }
    }

    private static String mainThreadStack() {
        StringBuilder sb = new StringBuilder("main thread not responding");
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            sb.append("\n\tat ").append(element);
        }
        return sb.toString();
    }
}

package com.iflytek.elpmobile.pocket.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs while a live or replay room is open (BasePlayActivity starts and stops it): copies the
 * app's logcat output into files/logcat/room.log, so a room problem can be looked at afterwards.
 * Each start replaces the previous file.
 */
public class LogCatService extends Service {

    private Process logcat;
    private Thread copier;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (logcat == null) {
            startCopying();
        }
        return START_NOT_STICKY;
    }

    private void startCopying() {
        File dir = new File(getFilesDir(), "logcat");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        final File logFile = new File(dir, "room.log");
        try {
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
        } catch (IOException e) {
            logcat = null;
            return;
        }
        final InputStream in = logcat.getInputStream();
        copier = new Thread(new Runnable() {
            @Override
            public void run() {
                OutputStream out = null;
                try {
                    out = new FileOutputStream(logFile, false);
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException ignored) {
                    // the process was stopped
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }, "room-logcat");
        copier.start();
    }

    @Override
    public void onDestroy() {
        if (logcat != null) {
            logcat.destroy();
            logcat = null;
        }
        copier = null;
        super.onDestroy();
    }
}

/*
 * Downloads an update APK in the background, reports progress and outcome over EventBus, and
 * launches installation. Callers use the static start helpers, which pack a command and file
 * details into an Intent. onStartCommand hands each Intent to dealCmd, which starts a download
 * thread, clears the downloading flag, or installs a file built from path and name. onCreate posts
 * a notification and, on Android O and later, creates its channel and enters the foreground, as
 * the startForegroundService contract requires. The volatile isDownloading flag is shared between
 * command handling and the download thread so that start requests are dropped while a download is
 * running.
 */
package com.iflytek.lib_update.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app_student.R;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.lib_update.event.DownloadApkEvent;
import com.iflytek.lib_update.event.UpdateProgressEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class UpgradeService extends IntentService {

    private static final String TAG = "UpdateService";

    /**
     * 开始下载
     */
    public static final int CMD_START_DOWNLOAD = 1;

    /**
     * 停止下载
     */
    public static final int CMD_STOP_DOWNLOAD = 2;

    /**
     * 安装apk
     */
    public static final int CMD_INSTALL = 3;

    /**
     * 无效命令
     */
    public static final int CMD_DO_NOTHING = 4;

    /**
     * Intent extra keys shared by the start helpers and dealCmd; a missing command extra resolves
     * to CMD_DO_NOTHING.
     */
    private static final String EXTRA_CMD = "cmd";
    private static final String EXTRA_APK_URL = "EXTRA_APK_URL";
    private static final String EXTRA_APK_PATH = "EXTRA_APK_PATH";
    private static final String EXTRA_APK_NAME = "EXTRA_APK_NAME";

    /**
     * Written by the download thread and read by dealCmd on another thread, hence volatile; it is
     * set true inside the thread and reset in its finally block.
     */
    private volatile boolean isDownloading = false;

    /**
     * 前台service 通知管理器
     */
    private NotificationManager mNotificationManager = null;

    /**
     * 前台service 通知
     */
    private Notification mNotification = null;

    /**
     * 前台服务通知ID，随便定义
     */
    private final int NOTIFICATION_ID = 16385;  //0x4001

    /**
     * Limits the int read from EXTRA_CMD to the four commands at compile time only; SOURCE
     * retention leaves no runtime check.
     */
    @IntDef({CMD_START_DOWNLOAD, CMD_STOP_DOWNLOAD, CMD_INSTALL, CMD_DO_NOTHING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceCmd {
    }

    public UpgradeService() {
        super("UpgradeService");
    }

    /**
     * 开始下载
     *
     * @param context context
     * @param apkUrl  下载地址
     * @param path    文件路径
     * @param name    文件名称
     */
    public static void startForDownload(Context context, String apkUrl, String path, String name) {
        // A null context makes the call a silent no-op.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(EXTRA_CMD, CMD_START_DOWNLOAD);
        intent.putExtra(EXTRA_APK_URL, apkUrl);
        intent.putExtra(EXTRA_APK_PATH, path);
        intent.putExtra(EXTRA_APK_NAME, name);
        // From Android O an app must use startForegroundService here, which obliges the service to
        // call startForeground shortly after; onCreate does that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


    /**
     * 开始安装程序
     *
     * @param context context
     * @param path    文件路径
     * @param name    文件名称
     */
    public static void startForInstall(Context context, String path, String name) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(EXTRA_CMD, CMD_INSTALL);
        intent.putExtra(EXTRA_APK_PATH, path);
        intent.putExtra(EXTRA_APK_NAME, name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        showNotification(this);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id matches the one set on the builder in showNotification; startForeground
        // is called only on O and later, the same versions on which the helpers use
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("UpgradeServiceId", "notificationName", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
            startForeground(NOTIFICATION_ID, mNotification);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Commands are handled directly here on the main thread rather than through the base
        // class's queue, since super.onStartCommand is not called; START_NOT_STICKY means the
        // system will not recreate the service after killing it unless new start intents are
        // pending.
        dealCmd(intent);
        return START_NOT_STICKY;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        dealCmd(intent);
    }

    private void dealCmd(@Nullable Intent intent) {
        if (intent != null) {
            @ServiceCmd int cmd = intent.getIntExtra(EXTRA_CMD, CMD_DO_NOTHING);
            switch (cmd) {
                //开始下载
                case CMD_START_DOWNLOAD:
                    // A start request while a download thread is running is ignored without any
                    // event; an empty URL posts a failure event with -1 instead of starting a
                    // thread.
                    if (!isDownloading) {
                        String url = intent.getStringExtra(EXTRA_APK_URL);
                        if (!StringUtils.isEmpty(url)) {
                            downloadApk(url, intent.getStringExtra(EXTRA_APK_PATH), intent.getStringExtra(EXTRA_APK_NAME));
                        } else {
                            EventBus.getDefault().post(new DownloadApkEvent(-1));
                        }
                    }
                    break;
                //停止下载
                case CMD_STOP_DOWNLOAD:
                    // Only clears the flag, which lets the next start command through.
                    isDownloading = false;
                    break;
                //安装
                case CMD_INSTALL:
                    String name = intent.getStringExtra(EXTRA_APK_NAME);
                    String path = intent.getStringExtra(EXTRA_APK_PATH);
                    // Installs the file at path/name; both extras come from startForInstall.
                    TDevice.installAPK(getApplicationContext(), new File(path, name));
                    break;
            }
        }
    }

    /**
     * Runs the whole transfer on a new thread so the caller returns at once; the file is written
     * to path/name, replacing any existing file, and on success installation starts right after
     * the success event.
     */
    private void downloadApk(final String url, final String path, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: 开始下载新的apk包");
                HttpURLConnection con = null;
                InputStream in = null;
                FileOutputStream fos = null;
                try {
                    isDownloading = true;
                    URL myUrl = new URL(url);
                    con = (HttpURLConnection) myUrl.openConnection();
                    // Only the connect phase is limited, to 5 seconds.
                    con.setConnectTimeout(5000);
                    con.setRequestProperty("Accept-Encoding", "musixmatch");
                    con.setRequestMethod("GET");
                    con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                    in = con.getInputStream();
                    File apkDir = new File(path);
                    if (!apkDir.exists()) {
                        // Creates the target directory together with any missing parents.
                        apkDir.mkdirs();
                    }
                    File apkFile = new File(apkDir, name);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    apkFile.createNewFile();
                    fos = new FileOutputStream(apkFile);
                    // Total byte count from the response header, used as the divisor for the
                    // percentage progress below.
                    int length = con.getContentLength();
                    long total = 0;
                    int lastPro = 0;
                    byte[] buf = new byte[4096];
                    int t = -1;
                    while ((t = in.read(buf)) != -1) {
                        fos.write(buf, 0, t);
                        total += t;
                        // Percentage so far; for example, 1,048,576 of 4,194,304 bytes gives 25.0,
                        // truncated to 25.
                        float p = ((float) total * 100f) / (float) length;
                        int progress = (int) p;
                        // An event is posted only when the whole-number percentage rises by at
                        // least one, so a full download posts about 100 progress events rather
                        // than one per 4 KB chunk.
                        if (progress - lastPro >= 1) {
                            lastPro = progress;
                            Log.d(TAG, "run: 下载进度 " + progress);
                            EventBus.getDefault().post(new UpdateProgressEvent(progress));
                        }
                    }
                    // The success event with 1 is posted before the install is launched.
                    EventBus.getDefault().post(new DownloadApkEvent(1));
                    TDevice.installAPK(getApplicationContext(), new File(path, name));
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    // Any I/O failure, whether in URL parsing, connecting, creating the file or
                    // reading, posts -1.
                    EventBus.getDefault().post(new DownloadApkEvent(-1));
                } finally {
                    // Reset in finally so a later start command is accepted whether the download
                    // succeeded or failed.
                    isDownloading = false;
                    // Closes the file, then the network stream, then the connection; exceptions
                    // here are only logged.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                        if (con != null) {
                            con.disconnect();
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }).start();
    }


    /**
     * Builds the service's persistent notification and posts it with NOTIFICATION_ID, the same id
     * that startForeground uses; on O and later the builder is tied to the UpgradeServiceId
     * channel. Failures are only logged.
     */
    public void showNotification(Context ctx) {
        try {
            mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(ctx)
                    .setSmallIcon(R.mipmap.stu_english_drama_ai_avatar)
                    .setContentTitle("智学")
                    .setContentText("服务正在运行");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("UpgradeServiceId");
            }
            mNotification = builder.build();
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        } catch (Exception e) {
            android.util.Log.e("UpgradeService", e.getMessage());
        }
    }
}

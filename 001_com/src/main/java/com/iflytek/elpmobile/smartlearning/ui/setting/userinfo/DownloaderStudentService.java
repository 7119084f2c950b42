/*
 * Downloads an APK in a service, shows its progress in a notification, then opens the system
 * installer. A client starts it with "url" and "filePath" extras. The network task reports to
 * taskListener, which posts percent updates to the handler and then, on success, cancel or
 * failure, installs the file, deletes it or shows an error, each path ending in stopSelf. The
 * notification's cancel button broadcasts an action that cancelReceiver catches to stop the task.
 * A bound client reaches the service through DownloadBinder and can register a DownloadCallback
 * for progress and cancellation.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RemoteViews;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.network.NetworkTasks;
import com.iflytek.elpmobile.framework.utils.network.TaskInfo;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkAction;
import com.iflytek.elpmobile.framework.utils.network.model.TaskListener;
import com.iflytek.elpmobile.smartlearning.R;

import java.io.File;

public class DownloaderStudentService extends Service {
    private String url;
    /**
     * Handle returned by startDownload; while it is null the cancel receiver skips the task and
     * notification steps but still stops the service.
     */
    private NetworkAction downloadTask;
    private DownloadCallback callback;
    /**
     * Handler message codes: MSG_PROGRESS carries a percent in arg1, MSG_FAIL a text in obj, and
     * MSG_PARSE_ERROR carries nothing.
     */
    private final int MSG_PROGRESS = 0;
    private final int MSG_FAIL = 1002;
    private final int MSG_PARSE_ERROR = 1003;

    /**
     * Set by a bound client after getService; progress reaches it from the handler and onCancelled
     * from the cancel receiver.
     */
    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public interface DownloadCallback {
        void onProgress(int progress);

        void onCancelled();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification is built first because startForeground below needs it; its channel id
        // must match the "notificationId" channel created here.
        buildNotification();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "notificationId";
            String CHANNEL_ONE_NAME = "notificationName";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);

            // The service enters the foreground only on O and later, using the same id that later
            // notify and cancel calls use.
            startForeground(NOTIFICATION_ID, notification);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NOTIFICATION_BC_DOWNLOAD_CANCEL);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // unregisterReceiver throws.
        registerReceiver(cancelReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            // Clearing the notification makes any later progress message skip its update.
            notification = null;
        }
        unregisterReceiver(cancelReceiver);
        System.out.println("Service onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Without extras no download starts and the notification is not shown.
            if (extras == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            url = extras.getString("url");
            String filePath = extras.getString("filePath");
            // The later install and delete steps look at downloadDir plus getFileName rather than
            // at filePath, so filePath must name that same file for them to find it.
            downloadTask = NetworkTasks.startDownload(url, filePath, taskListener);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    /**
     * Lets a bound client reach the service instance, for example to call setCallback.
     */
    public class DownloadBinder extends Binder {
        public DownloaderStudentService getService() {
            return DownloaderStudentService.this;
        }
    }


    /**
     * Example: url "a/b/c.apk" splits into ["a","b","c.apk"] and gives
     * "ZhiXueStudent_Android_c.apk"; a null url throws inside the try and falls back to the fixed
     * name.
     */
    private String getFileName() {
        String apkName;
        try {
            String[] split = url.split("/");
            apkName = "ZhiXueStudent_Android_" + split[split.length - 1];
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            apkName = "ZhiXueStudent_Android.apk";
        }

        return apkName;
    }

    private String downloadDir = AppInfo.APP_PATH
            + File.separator + "download" + File.separator;

    /**
     * mkdir creates only the last directory, so APP_PATH must already exist; any failure is
     * swallowed and the path is returned anyway.
     */
    private String ensureDownloadDir() {
        try {
            File dir = new File(downloadDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception e) {
        }
        return downloadDir;
    }

    public void onDownloadSuccess() {
        // Runs on the download listener's thread; the parse-error path goes through the handler,
        // so its toast is shown on the handler's thread.
        if (canInstall()) {
            installApk(new File(ensureDownloadDir()
                    + getFileName()), this);
            stopSelf();
        } else {
            handler.sendEmptyMessage(MSG_PARSE_ERROR);
        }

    }

    private void onParseError() {
        CustomToast.showToast(this, "文件解析错误", 3000);
        File file = new File(ensureDownloadDir()
                + getFileName());
        if (file.exists()) {
            file.delete();
        }
        stopSelf();
    }

    public void onDownloadFailed(TaskInfo info) {
        // Sends the same action that cancelReceiver listens for, so the task is stopped, the
        // notification removed and the service stopped. The fail=false extra keeps the receiver
        // from showing the cancel toast or calling onCancelled.
        Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
        intent.putExtra("fail", false);
        sendBroadcast(intent);

        Message message = Message.obtain();
        message.what = MSG_FAIL;
        // IOError maps to the missing-SD-card text; every other reason gets the check-network
        // text.
        switch (info.getReason()) {
            case IOError:
                message.obj = "SD卡不存在";
                break;
            default:
                message.obj = "下载失败，请检查网络";
                break;
        }

        handler.sendMessage(message);

    }

    private void showMessageAndStop(String message) {
        CustomToast.showToast(this, message, 3000);
        stopSelf();
    }

    public void onCancel() {
        // The partial file is deleted only while the notification still exists, so a call made
        // after it was cleared deletes nothing.
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notification = null;
            File file = new File(ensureDownloadDir()
                    + getFileName());
            if (file.exists()) {
                file.delete();
            }
        }
        stopSelf();
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the service; listener updates from other threads are funneled through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // Once notification is null, progress messages update nothing, not even the
                    // callback.
                    if (notification != null) {
                        // arg1 is a percent against a maximum of 100; for example, 42 fills the
                        // bar to 42 and shows "42%".
                        notification.contentView.setProgressBar(R.id.update_download_profress, 100, msg.arg1, false);
                        notification.contentView.setTextViewText(R.id.update_progress_txt, msg.arg1 + "%");
                        notificationManager.notify(NOTIFICATION_ID, notification);
                        if (callback != null) {
                            callback.onProgress(msg.arg1);
                        }
                        // At 100 the notification is removed and a done toast is shown.
                        if (msg.arg1 == 100) {
                            notificationManager.cancel(NOTIFICATION_ID);
                            CustomToast.showToast(DownloaderStudentService.this, "下载完毕", 3000);
                        }
                    }
                    break;
                case MSG_FAIL:
                    showMessageAndStop(msg.obj.toString());
                    break;
                case MSG_PARSE_ERROR:
                    onParseError();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private boolean canInstall() {
        return true;
    }

    public void installApk(File file, Context context) {
        // If the file is missing, no installer is opened and nothing is reported.
        if (file.exists()) {
            try {
                // Blocks the calling thread for two seconds before the installer intent is built.
                Thread.currentThread().sleep(2000);
            } catch (Exception e) {

            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from a service, which is not an
            // activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setAction(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                // From N on, file Uris cannot be handed to other apps, so a FileProvider content
                // Uri with authority package name plus ".provider" is used with a read grant, and
                // its type comes from the content resolver.
                Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));

            } else {
                // Before N, a plain file Uri with the APK MIME type is used.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // 打开安装程序
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                CustomToast.showToast(context, "没有找到打开此类文件的程序", 1);

            }
        }
    }

    /**
     * One id shared by startForeground, notify and cancel, so all of them address the same
     * notification.
     */
    private final int NOTIFICATION_ID = 0x1001;


    private Notification notification = null;

    @SuppressLint("HandlerLeak")
    public void buildNotification() {
        Notification.Builder notificationBuilder = new Notification.Builder(DownloaderStudentService.this).setSmallIcon(
                R.drawable.icon_logo)
                .setContentTitle("开始下载更新");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("notificationId");
        }
        notification = notificationBuilder.build();
        // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all action.
        notification.flags = Notification.FLAG_NO_CLEAR;
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.update_notification_layout);
        contentView.setProgressBar(R.id.update_download_profress, 100, 0, false);
        contentView.setTextViewText(R.id.update_progress_txt, "0%");
        contentView.setViewVisibility(R.id.update_download_bt, View.GONE);
        // On HONEYCOMB and later, the cancel button broadcasts the cancel action without a fail
        // extra, so the receiver treats it as a user cancel. On earlier versions the button stays
        // hidden, and tapping the notification sends the null action, which no receiver here
        // registers for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contentView.setViewVisibility(R.id.update_download_bt, View.VISIBLE);
            PendingIntent pendingIntent_cancle = PendingIntent.getBroadcast(DownloaderStudentService.this, 0, new Intent(
                    NOTIFICATION_BC_DOWNLOAD_CANCEL), 0);
            contentView.setOnClickPendingIntent(R.id.update_download_bt, pendingIntent_cancle);
        } else {
            PendingIntent pendingIntent_cancle = PendingIntent.getBroadcast(DownloaderStudentService.this, 0, new Intent(
                    NOTIFICATION_BC_DOWNLOAD_NULL), 0);
            notification.contentIntent = pendingIntent_cancle;
        }
        notification.contentView = contentView;
    }

    private TaskListener taskListener = new TaskListener() {
        @Override
        public void onTaskUpdate(TaskInfo info) {
            System.out.println(info.getProcess());
            // A progress message is queued on every update, including the final one that carries
            // Success, Cancel or Fail; the status branch then runs on the listener's own thread.
            if (handler != null) {
                Message msg = new Message();
                msg.what = MSG_PROGRESS;
                msg.arg1 = info.getProcess();
                handler.sendMessage(msg);
            }
            switch (info.getStatus()) {
                case Success:
                    onDownloadSuccess();
                    break;
                case Cancel:
                    onCancel();
                    break;
                case Fail:
                    onDownloadFailed(info);
                    break;
                default:
                    break;
            }
        }
    };

    private NotificationManager notificationManager = null;
    /**
     * Action names for the notification's broadcasts; only the cancel action is registered in
     * onCreate.
     */
    static final String NOTIFICATION_BC_DOWNLOAD_CANCEL = "UPDATE_DOWNLOAD_CANCEL";
    static final String NOTIFICATION_BC_DOWNLOAD_NULL = "UPDATE_DOWNLOAD_NULL";

    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Only the cancel action stops the task, but the stopSelf below runs for any broadcast
            // this receiver gets.
            if (intent.getAction().equals(NOTIFICATION_BC_DOWNLOAD_CANCEL)) {
                if (downloadTask != null) {
                    downloadTask.onTrigger();
                    if (notificationManager != null && notification != null) {
                        notificationManager.cancel(NOTIFICATION_ID);
                        notification = null;
                        // A missing extra defaults to true, as with the notification button;
                        // onDownloadFailed sends false to stay silent.
                        boolean isFail = intent.getBooleanExtra("fail", true);
                        if (isFail) {
                            CustomToast.showToast(getApplicationContext(), "取消下载", 3000);
                            if (callback != null) {
                                callback.onCancelled();
                            }
                        }

                    }
                }
            }
            stopSelf();
        }
    };
}

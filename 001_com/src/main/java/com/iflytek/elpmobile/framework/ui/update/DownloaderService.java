/*
 * Downloads an update APK in a started service and shows its progress in an ongoing notification
 * with a custom progress layout. onStartCommand reads the url, filePath and UpdateInfo extras and
 * starts a NetworkTasks download. Its TaskListener posts each progress value to the handler and
 * handles Success, Cancel and Fail directly. On success the file's MD5 is compared with
 * UpdateInfo's and a matching file goes to the package installer; a mismatch, failure or cancel
 * clears the notification, may delete the file, and stops the service. The
 * "UPDATE_DOWNLOAD_CANCEL" broadcast, sent by the notification button or by onDownloadFailed,
 * triggers the task and tears the notification down.
 */
package com.iflytek.elpmobile.framework.ui.update;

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

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.Md5Utils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.network.NetworkTasks;
import com.iflytek.elpmobile.framework.utils.network.TaskInfo;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkAction;
import com.iflytek.elpmobile.framework.utils.network.model.TaskListener;

import java.io.File;

/**
 * 版本升级下载服务
 */

public class DownloaderService extends Service {

    /**
     * 已经开始一个下载任务
     */

    private NetworkAction downloadTask;

    /* 监听器 */

    private TaskListener taskListener;

    /**
     * These what codes are compile-time constants, which lets them serve as case labels in
     * handleMessage; each only has to differ from the others.
     */
    private final int progressWhat = 0;

    private final int failWhat = 1002;

    private final int unzipErrorWhat = 1003;

    /**
     * 执行数据显示的Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // A Handler built without a Looper argument binds to the thread that creates the service,
        // so progress and failure messages run there and can update the notification and show
        // toasts.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case progressWhat:
                    // The cancel receiver, onCancel and onDestroy all null notification, so
                    // progress that arrives after a cancel no longer redraws or re-posts it.
                    if (notification != null) {
                        // arg1 is the 0–100 percentage from TaskInfo.getProcess, drawn against the
                        // bar maximum of 100 that createNotification also sets.
                        notification.contentView.setProgressBar(
                                R.id.update_download_profress, 100, msg.arg1,
                                false);
                        notification.contentView.setTextViewText(
                                R.id.update_progress_txt, msg.arg1 + "%");
                        notificationManager.notify(notificationId, notification);
                        if (downloadListener != null)
                            downloadListener.onProgress(msg.arg1);
                        // At 100 the notification is removed and a completion toast shown; the MD5
                        // check in onDownloadSuccess still decides whether to install.
                        if (msg.arg1 == 100) {
                            notificationManager.cancel(notificationId);
                            CustomToast.showToast(DownloaderService.this, "下载完毕",
                                    3000);
                        }
                    }
                    break;
                case failWhat:
                    // obj is the String message set by onDownloadFailed.
                    showMessageAndStop(msg.obj.toString());
                    break;
                case unzipErrorWhat:
                    onUnzipError();
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 更新资源信息
     */
    private UpdateInfo updateInfo;

    /**
     * Ends with a separator so getApkFileName can be appended directly;
     * UpdateChecker.getApkFilePath builds the same directory, and both must agree for the MD5
     * check and installer to find the downloaded file.
     */
    private String downloadDir = AppInfo.APP_PATH + File.separator + "download"
            + File.separator;

    /**
     * 通知管理器
     */
    private NotificationManager notificationManager = null;

    /**
     * 通知栏对象
     */
    private Notification notification = null;

    /**
     * One id is shared by notify, cancel and startForeground so all of them act on the same
     * notification.
     */
    private final int notificationId = 4097;


    // 下载监听器
    private DownloadListener downloadListener;

    /**
     * Set by a client bound through DownloaderBinder; onProgress receives the same percentage the
     * notification shows, and onDownloadCancelled fires only for a user cancel.
     */
    public interface DownloadListener {
        void onProgress(int per);

        void onDownloadCancelled();
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public DownloaderService() {
        // Progress goes through the handler before the status is acted on, so a final update posts
        // its 100% message before onDownloadSuccess runs. Status handling is not posted and runs
        // on whichever thread calls onTaskUpdate. Statuses other than Success, Cancel and Fail
        // only report progress.
        taskListener = new TaskListener() {
            @Override
            public void onTaskUpdate(TaskInfo info) {
                System.out.println(info.getProcess());
                if (handler != null) {
                    Message message = new Message();
                    message.what = progressWhat;
                    message.arg1 = info.getProcess();
                    handler.sendMessage(message);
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
                }

            }
        };
    }

    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the cancel action while a task exists; stopSelf below still runs for
            // any broadcast, even when there is no task.
            if (intent.getAction().equals("UPDATE_DOWNLOAD_CANCEL")
                    && downloadTask != null) {
                downloadTask.onTrigger();
                if (notificationManager != null && notification != null) {
                    notificationManager.cancel(notificationId);
                    notification = null;
                    // The notification button's intent carries no "fail" extra, so it defaults to
                    // true and counts as a user cancel, with toast and listener callback;
                    // onDownloadFailed sends false so only its own failure message appears.
                    boolean fail = intent.getBooleanExtra("fail", true);
                    if (fail) {
                        CustomToast.showToast(DownloaderService.this.getApplicationContext(), "取消下载更新", 3000);
                        if (downloadListener != null)
                            downloadListener.onDownloadCancelled();
                    }
                }
            }
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification must exist before startForeground posts it; the channel id created here
        // matches the one setChannelId uses in createNotification.
        createNotification();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notificationId","notificationName",NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            // On Android O and later UpdateChecker starts the service with startForegroundService,
            // which requires this startForeground call soon after start.
            startForeground(notificationId,notification);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_DOWNLOAD_CANCEL");
        // Registered here and unregistered in onDestroy, so the cancel broadcast is heard for the
        // service's whole lifetime.
        registerReceiver(cancelReceiver, filter);
    }

    @Override
    public void onDestroy() {
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(notificationId);
            notification = null;
        }
        unregisterReceiver(cancelReceiver);
        System.out.println("Service onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, or an intent with no extras starts no download.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null)
                return super.onStartCommand(intent, flags, startId);

            String url = bundle.getString("url");
            String filePath2 = bundle.getString("filePath");
            updateInfo = (UpdateInfo) bundle.getSerializable("UpdateInfo");
            // Each start with extras begins a new download and replaces downloadTask and
            // updateInfo. filePath must equal getDownloadDir plus getApkFileName, because the MD5
            // check and installer read that computed path and not this extra.
            downloadTask = NetworkTasks.startDownload(url, filePath2,
                    taskListener);
            // Before Android O this is the first time the notification is shown.
            notificationManager.notify(notificationId, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloaderBinder();
    }

    public class DownloaderBinder extends Binder {
        public DownloaderService getService() {
            return DownloaderService.this;
        }
    }

    /**
     * 获得Apk文件名字
     *
     * @return
     */
    private String getApkFileName() {
        // Needs updateInfo from onStartCommand; for version 5.2 the name is
        // ZhiXueApp_Android_5.2.apk.
        return "ZhiXueApp_Android_" + updateInfo.getAppVersion() + ".apk";
    }

    /**
     * 获得下载目录
     *
     * @return
     */
    private String getDownloadDir() {
        try {
            // mkdir creates only the last directory level, so APP_PATH must already exist; any
            // exception is ignored and the path is still returned.
            File file = new File(downloadDir);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }
        return downloadDir;
    }

    /**
     * 下载成功后执行
     */

    public void onDownloadSuccess() {
        // A mismatch goes through the handler so the toast and file deletion in onUnzipError run
        // on the handler's thread.
        if (isMd5Valid()) {
            installApk(new File(getDownloadDir() + getApkFileName()), this);
            stopSelf();
        } else {
            handler.sendEmptyMessage(unzipErrorWhat);
        }
    }


    /**
     * Reached only via unzipErrorWhat, which onDownloadSuccess posts when the checksum does not
     * match; it deletes the rejected file and stops the service.
     */
    private void onUnzipError() {
        CustomToast.showToast(this, "文件解析错误", 3000);
        File file = new File(getDownloadDir() + getApkFileName());
        if (file.exists()) {
            file.delete();
        }
        stopSelf();
    }

    /**
     * 下载失败后执行
     */

    public void onDownloadFailed(TaskInfo info) {
        // Reuses the cancel receiver to trigger the task, clear the notification and stop the
        // service; fail=false keeps that receiver from showing its cancel toast.
        Intent failIntent = new Intent("UPDATE_DOWNLOAD_CANCEL");
        failIntent.putExtra("fail", false);
        sendBroadcast(failIntent);
        Message msg = Message.obtain();
        msg.what = failWhat;
        // IOError is reported as a missing SD card, and every other reason as a network failure.
        switch (info.getReason()) {
            case IOError:
                msg.obj = "SD卡不存在";
                break;
            default:
                msg.obj = "下载失败，请检查网络";
                break;
        }

        handler.sendMessage(msg);

    }

    private void showMessageAndStop(String msg) {
        CustomToast.showToast(this, msg, 3000);
        stopSelf();
    }

    public void onCancel() {
        // File removal sits inside this check, so it happens only if the cancel receiver has not
        // already cleared notification.
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(notificationId);
            notification = null;
            File file = new File(getDownloadDir() + getApkFileName());

            if (file.exists()) {
                file.delete();
            }
        }
        stopSelf();
    }


    /**
     * md5校验
     *
     * @return
     */
    private boolean isMd5Valid() {
        // Compares the expected MD5 with the hash of the file at the computed download path,
        // ignoring case.
        return StringUtils.equalsIgnoreCaseText(updateInfo.getMD5(), Md5Utils
                .getFileMd5(new File(getDownloadDir() + getApkFileName())));
    }


    public void installApk(File file, Context c) {
        // A missing file does nothing. Otherwise the caller's thread waits about 2 seconds before
        // the installer is launched, and an interrupt during the wait is ignored.
        if (file.exists()) {

            try {
                Thread.currentThread();
                Thread.sleep(2000);
            } catch (Exception e) {

            }

            Intent intent = new Intent(Intent.ACTION_VIEW);

            // Needed because the activity is started from a service, not from an activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            { //如果 SDK 版本 >= 24, 即：Build.VERSION.SDK_INT >= 24
                // From Android N, file URIs cannot be exposed to other apps, so a FileProvider
                // content URI is used. Its authority is the package name plus ".provider" and must
                // match a provider declared in the manifest; the read grant lets the installer
                // open the file.
                Uri skuri = FileProvider.getUriForFile(c,c.getApplicationContext().getPackageName() + ".provider",file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(skuri,c.getContentResolver().getType(skuri));
            }
            else {
                // Older versions accept a plain file URI with the APK MIME type.
                intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
            }

            // If no activity can handle the intent, the exception is logged and a toast shown
            // instead of crashing.
            try {
                c.startActivity(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                CustomToast.showToast(c, "没有找到打开此类文件的程序", 1);
            }

        }
    }


    @SuppressLint("HandlerLeak")
    public void createNotification() {
        // onCreate calls this before anything posts the notification, and the channel id set here
        // must match the channel created there.
        Notification.Builder nbuilder = new Notification.Builder(this).setContentTitle("开始下载更新");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nbuilder.setChannelId("notificationId");
        }
        if(AppConstants.appType == AppType.STUDENT_ONLY)
            nbuilder.setSmallIcon(R.drawable.icon_stu_logo);
        else
            nbuilder.setSmallIcon(R.drawable.icon_logo);

        notification = nbuilder.build();

        // Assigning replaces any flags the builder set; FLAG_NO_CLEAR keeps the user from swiping
        // the notification away.
        notification.flags = Notification.FLAG_NO_CLEAR;

        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.update_notification_layout);
        remoteViews.setProgressBar(R.id.update_download_profress, 100, 0, false);
        remoteViews.setTextViewText(R.id.update_progress_txt, "0%");
        remoteViews.setViewVisibility(R.id.update_download_bt, View.GONE);
        // On Honeycomb and later the button is shown and broadcasts the cancel action. Earlier
        // versions hide it and set a content intent whose action no receiver here registers.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            remoteViews.setViewVisibility(R.id.update_download_bt, View.VISIBLE);
            PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0,
                    new Intent("UPDATE_DOWNLOAD_CANCEL"), 0);

            remoteViews.setOnClickPendingIntent(R.id.update_download_bt,
                    contentIntent);
        } else {
            PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0,
                    new Intent("UPDATE_DOWNLOAD_NULL"), 0);
            notification.contentIntent = contentIntent;
        }

        // Handler progress updates edit this contentView, so it must be in place before any
        // progress arrives.
        notification.contentView = remoteViews;
    }

}

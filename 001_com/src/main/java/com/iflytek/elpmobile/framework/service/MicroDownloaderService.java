/*
 * Downloads an APK as a started service, shows progress in a custom notification with a cancel
 * button, and opens the package installer once the download succeeds. onStartCommand starts the
 * download from the "url" extra. The TaskListener posts progress to the Handler, which updates the
 * notification, and then follows the success, cancel or failure path according to the task status.
 * Failures and file errors are shown as toasts through the Handler, and every end path calls
 * stopSelf. Cancel requests arrive as the UPDATE_DOWNLOAD_CANCEL broadcast, sent by the
 * notification button or by onDownloadFail, and cancelReceiver handles them.
 */
package com.iflytek.elpmobile.framework.service;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.network.NetworkTasks;
import com.iflytek.elpmobile.framework.utils.network.TaskInfo;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkAction;
import com.iflytek.elpmobile.framework.utils.network.model.TaskListener;

import java.io.File;

public class MicroDownloaderService extends Service {
	private static final String TAG = "MicroDownloaderService";
	/**
	 * Success, cancel and parse-error handling all build the same path, this folder plus
	 * getApkFileName.
	 */
	private static final String downloadDir = AppInfo.APP_PATH + File.separator + "download" + File.separator;

	/**
	 * Handler message codes: progress carries the percent in arg1, a failure carries its text in
	 * obj, and a failed file check carries nothing.
	 */
	private final int MSG_PROGRESS = 0; // 进度

	private final int MSG_DOWNLOAD_FAIL = 1002;
	private final int MSG_CHECK_ERROR = 1003;

	private NetworkAction downloadTask;

	private NotificationManager notificationManager = null;
	private Notification notification = null;
	/**
	 * One id is used for notify, cancel and startForeground, so every cancel targets the single
	 * notification this service shows.
	 */
	private final int NOTIFICATION_ID = 8465;
	private Handler handler;

	public MicroDownloaderService() {
		// Handler() binds to the looper of the thread that constructs the service, the main
		// thread. Download callbacks therefore reach notification and toast code on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_PROGRESS:
					// notification is null after a cancel or onDestroy, so late progress messages
					// are dropped instead of showing it again.
					if (notification != null) {
						notification.contentView.setProgressBar(R.id.update_download_profress, 100, msg.arg1, false);
						notification.contentView.setTextViewText(R.id.update_progress_txt, msg.arg1 + "%");
						notificationManager.notify(NOTIFICATION_ID, notification);
						// At 100 the notification is removed and a toast is shown; installing
						// happens separately in onDownloadSuccess.
						if (msg.arg1 == 100) {
							notificationManager.cancel(NOTIFICATION_ID);
							CustomToast.showToast(MicroDownloaderService.this, "下载完毕", 3000);
						}
					}
					break;
				case MSG_DOWNLOAD_FAIL:
					showMessageAndStop(msg.obj.toString());
					break;
				case MSG_CHECK_ERROR:
					onParseError();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// This must run before the O branch, because recoverBuilder rebuilds from this
		// notification object.
		initNotification();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// From Android O a notification needs a channel, so it is rebuilt with the channel id and
		// the service goes foreground. Below O it stays a plain notification, posted in
		// onStartCommand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 设置通知渠道
			String CHANNEL_ID = "notificationId";
			String CHANNEL_NAME = "notificationName";
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(channel);
			notification = Notification.Builder.recoverBuilder(this, notification).setChannelId(CHANNEL_ID).build();

			startForeground(NOTIFICATION_ID, notification);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("UPDATE_DOWNLOAD_CANCEL");
		// Registered here and unregistered in onDestroy; the two calls must stay paired or
		// unregisterReceiver throws IllegalArgumentException.
		registerReceiver(cancelReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		if (notificationManager != null && notification != null) {
			notificationManager.cancel(NOTIFICATION_ID);
			notification = null;
		}
		unregisterReceiver(cancelReceiver);
		System.out.println("Service onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one without extras, starts no download.
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return super.onStartCommand(intent, flags, startId);
			}
			// Each start command replaces downloadTask, so a cancel reaches only the latest
			// download.
			downloadTask = NetworkTasks.startDownload(bundle.getString("url"), downloadDir + getApkFileName(), downloadListener);
			// Shows the notification at 0% before any progress arrives.
			notificationManager.notify(NOTIFICATION_ID, notification);
			Log.d(TAG, "onStartCommand");
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each update first forwards the progress percent through the handler, then the status chooses
	 * success, cancel or failure.
	 */
	private TaskListener downloadListener = new TaskListener() {
		@Override
		public void onTaskUpdate(TaskInfo taskInfo) {
			System.out.println(taskInfo.getProcess());
			Log.d(TAG, "onProcess");
			if (handler != null) { //刷新进度
				Message msg = new Message();
				msg.what = MSG_PROGRESS;
				msg.arg1 = taskInfo.getProcess();
				handler.sendMessage(msg);
			}
			switch (taskInfo.getStatus()) {
			case Success:
				Log.d(TAG, "onProcess>>Success");
				onDownloadSuccess();
				break;
			case Cancel:
				Log.d(TAG, "onProcess>>Cancel");
				onCancel();
				break;
			case Fail:
				Log.d(TAG, "onProcess>>Fail");
				onDownloadFail(taskInfo);
				break;
			default:
				Log.d(TAG, "onProcess>>default");
				break;
			}
		}
	};

	private String getApkFileName() {
		// The name depends only on the app_micro_version_code string resource; for example, a
		// value of 12 gives MicroClassVideo_Android_12.apk.
		return String.format("MicroClassVideo_Android_%s.apk", this.getString(R.string.app_micro_version_code));
	}

	public void onDownloadSuccess() {
		Log.d(TAG, "onSuccess"); // 下载成功
		if (isApkValid()) {
			Log.d(TAG, "onSuccess>>installAPK");
			// The file stays in place for the installer, and the service then stops.
			installApk(new File(downloadDir + getApkFileName()), this);
			stopSelf();
		} else {
			Log.d(TAG, "onSuccess>>check error");
			// The error goes through the handler so that the toast and file deletion run on the
			// handler's thread.
			handler.sendEmptyMessage(MSG_CHECK_ERROR);
		}
	}

	private void onParseError() {
		CustomToast.showToast(this, "文件解析错误", 3000);
		// Deletes the bad file so that nothing is left under the expected name.
		File file = new File(downloadDir + getApkFileName());
		if (file.exists())
			file.delete();
		stopSelf();
	}

	public void onDownloadFail(TaskInfo taskInfo) {
		// 下载失败
		Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
		// false tells cancelReceiver to skip the cancel toast, because the failure text is shown
		// instead.
		intent.putExtra("fail", false);
		// Only receivers holding this permission get the broadcast.
		sendBroadcast(intent, "com.iflytek.permission.UPDATE_DOWNLOAD");
		Message msg = Message.obtain();
		msg.what = MSG_DOWNLOAD_FAIL;
		// IOError is reported as a missing SD card; any other reason is reported as a network
		// failure.
		switch (taskInfo.getReason()) {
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
		// The file is deleted only while the notification is still set; otherwise the service just
		// stops.
		if (notificationManager != null && notification != null) {
			notificationManager.cancel(NOTIFICATION_ID);
			notification = null;
			File file = new File(downloadDir + getApkFileName());
			if (file.exists())
				file.delete();
		}
		stopSelf();
	}

	private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Hands the cancel to the running task through onTrigger; stopSelf below runs for
			// every received intent, even when there is no task.
			if (intent.getAction().equals("UPDATE_DOWNLOAD_CANCEL") && downloadTask != null) {
				downloadTask.onTrigger();
				if (notificationManager != null && notification != null) {
					notificationManager.cancel(NOTIFICATION_ID);
					notification = null;
					// A missing extra defaults to true, so a button press shows the toast, while
					// the false from onDownloadFail suppresses it.
					if (intent.getBooleanExtra("fail", true)) {
						CustomToast.showToast(getApplicationContext(), "取消下载更新", 3000);
					}
				}
			}
			stopSelf();
		}
	};

	private boolean isApkValid() {
		return true;
	}

	public void installApk(File file, Context context) {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri fileUri = FileProvider.getUriForFile(context,
						context.getApplicationContext().getPackageName() + ".provider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(fileUri, context.getContentResolver().getType(fileUri));
			} else {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			}

			context.startActivity(intent);
		}
	}

	@SuppressLint("HandlerLeak")
	public void initNotification() {
		// Student-only builds use the student logo as the notification icon.
		if (AppConstants.appType == AppType.STUDENT_ONLY) {
			notification = new Notification(R.drawable.icon_stu_logo, "开始下载更新", System.currentTimeMillis());
		} else {
			notification = new Notification(R.drawable.icon_logo, "开始下载更新", System.currentTimeMillis());
		}

		// FLAG_NO_CLEAR keeps the notification from being cleared by the user, so it goes away
		// only through cancel.
		notification.flags = Notification.FLAG_NO_CLEAR;
		RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.update_notification_layout);
		views.setTextViewText(R.id.notification_task_name, "微课视频");
		views.setProgressBar(R.id.update_download_profress, 100, 0, false);
		views.setTextViewText(R.id.update_progress_txt, "0%");
		views.setViewVisibility(R.id.update_download_bt, View.GONE);
		// From Honeycomb on, the cancel button is shown and sends UPDATE_DOWNLOAD_CANCEL to
		// cancelReceiver. On older versions the button stays hidden and tapping the notification
		// sends UPDATE_DOWNLOAD_NULL, which no receiver registered here listens for.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			views.setViewVisibility(R.id.update_download_bt, View.VISIBLE);
			Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
			PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
			views.setOnClickPendingIntent(R.id.update_download_bt, pIntent);
		} else {
			Intent intent = new Intent("UPDATE_DOWNLOAD_NULL");
			PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
			notification.contentIntent = pIntent;
		}
		// The handler's progress updates write into this contentView.
		notification.contentView = views;
	}
}

/*
 * Downloads an APK in a service, shows its progress in a custom notification and opens the package
 * installer when the file is done. onStartCommand reads the url, filePath, apkName and appName
 * extras, builds a DownloadInfo and hands it to a Downloader whose listener calls back into the
 * service. Progress is posted to a Handler that updates the notification's RemoteViews. Completion
 * and failure are each reported to the analytics client and end with stopSelf. A cancel broadcast
 * stops the download and removes the notification; it can come from the notification's button or
 * from onDownloadError itself.
 */
package com.iflytek.elpmobile.smartlearning.ui.usercenter.download;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AppDownloaderService extends Service {
	private String downloadUrl;
	private String filePath;
	private String apkName;
	private DownloadInfo downloadInfo;
	private Downloader downloader;
	/**
	 * Shared by every Downloader this service creates. Progress goes through the handler so that
	 * notification and toast work happen in handleMessage, while error and completion call
	 * straight into the service.
	 */
	private DownloadListener listener = new DownloadListener() {
		@Override
		public void onProgress(DownloadInfo info) {
			if (null != handler){
				Message msg = new Message();
				msg.what = MSG_PROGRESS;
				// handleMessage casts this object to String and parses it as an integer, so
				// getProgress must yield a numeric string such as "42".
				msg.obj = info.getProgress();
				handler.sendMessage(msg);
			}

		}

		@Override
		public void onDownloadError() {
			AppDownloaderService.this.onDownloadError();
		}

		@Override
		public void onDownloadComplete() {
			AppDownloaderService.this.onDownloadComplete();
		}
	};
	private static final int RETRY_LIMIT = 20;
	private NotificationManager notificationManager = null;
	private CustomHandler handler;
	private static final int MSG_PROGRESS = 0;
	private Notification notification = null;
	/**
	 * The same id is used by startForeground, notify and cancel, so all three act on one
	 * notification.
	 */
	private final int NOTIFICATION_ID = 4097;
	/**
	 * The first failure or cancel raises this to 1 and later ones skip reportResult, so each
	 * service instance reports at most one failure.
	 */
	private int failureReported = 0;
	private static final int MSG_FAILURE = 1002;

	/**
	 * downloader is set only in startDownload, so a cancel that arrives before any start command
	 * just stops the service.
	 */
	private void stopDownload() {
		if (downloader != null)
			downloader.stop(downloadInfo);
		
		stopSelf();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The notification must be built before startForeground below, which posts it.
		createNotification();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// On API 26+ a channel must exist before posting; "notificationId" matches the channel id
		// set on the builder in createNotification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String notificationId = "notificationId";
			String notificationChannel = "notificationName";
			NotificationChannel channel = new NotificationChannel(notificationId, notificationChannel,
					NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(channel);
			startForeground(NOTIFICATION_ID, notification);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("UPDATE_DOWNLOAD_CANCEL");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(cancelReceiver, filter);
		// Created in onCreate, which runs on the main thread, so handleMessage runs there too.
		handler = new CustomHandler(this);
	}

	@Override
	public void onDestroy() {
		// Skipped if the cancel receiver has already removed and nulled the notification.
		if (notificationManager != null && notification != null) {
			notificationManager.cancel(NOTIFICATION_ID);
			notification = null;
		}
		unregisterReceiver(cancelReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("UPDATE_DOWNLOAD_CANCEL")) {
				// Reporting and stopping happen only while the notification still exists, so a
				// repeated cancel only calls stopSelf again. After onDownloadError has reported,
				// failureReported is already 1, so no "user cancelled" report follows.
				if (notificationManager != null && notification != null) {
					notificationManager.cancel(NOTIFICATION_ID);
					notification = null;
					if (failureReported == 0) {
						failureReported++;
						reportResult(false, "用户取消下载");
					}
					stopDownload();
				}
			}
			stopSelf();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without extras there is nothing to download.
		if (intent == null || intent.getExtras() == null)
			return super.onStartCommand(intent, flags, startId);

		Bundle bundle = intent.getExtras();
		downloadUrl = bundle.getString("url");
		filePath = bundle.getString("filePath");
		apkName = bundle.getString("apkName");
		String appName = bundle.getString("appName");
		notificationManager.notify(NOTIFICATION_ID, notification);
		// The names are written into the RemoteViews after the notify above, so they appear with
		// the next progress update.
		if (notification != null && !TextUtils.isEmpty(appName)) {
			notification.contentView.setTextViewText(R.id.notification_top_name, appName);
			notification.contentView.setTextViewText(R.id.notification_task_name, appName);
		}
		// The installer later opens filePath + apkName with no separator added, so filePath must
		// end with one, e.g. "/sdcard/dl/" + "app.apk".
		downloadInfo = new DownloadInfo(downloadUrl);
		downloadInfo.setFileName(apkName);
		downloadInfo.setLocalPath(filePath);
		startDownload();
		return super.onStartCommand(intent, flags, startId);
	}

	private void startDownload() {
		downloader = new Downloader(listener);
		downloader.start(downloadInfo);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Lets clients in the same process reach this service instance directly.
		return new LocalBinder();
	}

	public class LocalBinder extends Binder {
		public AppDownloaderService getService() {
			return AppDownloaderService.this;
		}
	}

	/**
	 * Reports success with an empty cause, opens the installer for the finished file, then stops
	 * the service.
	 */
	public void onDownloadComplete() {
		reportResult(true, "");
		installApk(new File(filePath + apkName), this);
		stopSelf();
	}

	public void onDownloadError() {
		if (failureReported == 0) {
			failureReported++;
			reportResult(false, "网络错误");
		}
		// Handled by cancelReceiver, which removes the notification, stops the downloader and
		// stops the service.
		Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
		intent.putExtra("fail", false);
		sendBroadcast(intent);

		// MSG_FAILURE makes the handler show "下载失败" and call stopSelf.
		Message msg = Message.obtain();
		msg.what = MSG_FAILURE;
		msg.obj = "下载失败";
		handler.sendMessage(msg);
	}

	private void showToastAndStop(String msg) {
		CustomToast.show(this, msg, 3 * 1000);
		stopSelf();
	}

	/**
	 * The map has one key, "success" or "failure", holding the cause, plus "userid"; it is sent as
	 * event "1025" of the MINE module.
	 */
	private void reportResult(boolean isSuccess, String cause) {
		Map<String, String> map = new HashMap<>();
		if (isSuccess) {
			map.put("success", cause);
		} else {
			map.put("failure", cause);
		}
		map.put("userid", UserManager.getInstance().getUserId());
		LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1025", map);
	}

	public void installApk(File file, Context mContext) { // 执行写好的安装过程
		// Does nothing if the file is absent.
		if (file.exists()) {
			try {
				// 等待 2 秒后再启动安装
				Thread.currentThread().sleep(2000);
			} catch (Exception e) {
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName()+".provider", file);
				//Granting Temporary Permissions to a URI
				i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				i.setDataAndType(apkUri, mContext.getContentResolver().getType(apkUri));
			} else {
				i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			}
			try {
				// If no activity can handle the intent, the stack trace is printed and a toast is
				// shown instead.
				mContext.startActivity(i);

			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				CustomToast.show(mContext, "没有找到打开此类文件的程序", 1);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public void createNotification() {

		Notification.Builder builder = new Notification.Builder(this).setContentTitle("开始下载更新");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String notificationId = "notificationId";
			builder.setChannelId(notificationId);
		}
		//设置图标
		if (AppConstants.appType == AppType.STUDENT_ONLY) {
			builder.setSmallIcon(R.drawable.icon_stu_logo);
		} else {
			builder.setSmallIcon(R.drawable.icon_logo);
		}
		notification = builder.build();

		// Keeps the user from clearing it; only cancel(NOTIFICATION_ID) removes it.
		notification.flags = Notification.FLAG_NO_CLEAR;
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.update_notification_layout);

		// Max is 100, so the percentage strings from progress messages map straight onto the bar.
		remoteViews.setProgressBar(R.id.update_download_profress, 100, 0, false);
		remoteViews.setTextViewText(R.id.update_progress_txt, "0" + "%");
		remoteViews.setViewVisibility(R.id.update_download_bt, View.GONE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			remoteViews.setViewVisibility(R.id.update_download_bt, View.VISIBLE);
			// Clicking the button sends the action cancelReceiver listens for.
			Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.update_download_bt, pendingIntent);
		} else {
			// No receiver in this service listens for this action.
			Intent intent = new Intent("UPDATE_DOWNLOAD_NULL");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
			notification.contentIntent = pendingIntent;
		}
		notification.contentView = remoteViews;
	}

	private static class CustomHandler extends Handler {
		/**
		 * Held weakly so queued messages don't keep the service alive; once it is collected,
		 * handleMessage drops them.
		 */
		private WeakReference<Context> contextRef;

		public CustomHandler(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			AppDownloaderService service = (AppDownloaderService) contextRef.get();
			if (service == null) {
				return;
			}
			switch (msg.what) {
			case MSG_PROGRESS:
				if (service.notification != null) {
					Log.d("downloadAPPProgress","收消息" + msg.obj);
					// Example: obj "42" sets the bar to 42 of 100 and the text to "42%". At "100"
					// the notification is cancelled and a "下载完毕" toast is shown.
					service.notification.contentView.setProgressBar(R.id.update_download_profress, 100, Integer.valueOf((String)msg.obj), false);
					service.notification.contentView.setTextViewText(R.id.update_progress_txt, (String)msg.obj + "%");
					service.notificationManager.notify(service.NOTIFICATION_ID, service.notification);
					if (Integer.valueOf((String)msg.obj) == 100) {
						service.notificationManager.cancel(service.NOTIFICATION_ID);
						CustomToast.show(service, "下载完毕", 3000);
					}
				}
				
				break;

			case MSG_FAILURE:
				// Shows the text for 3 seconds, then stops the service.
				service.showToastAndStop(msg.obj.toString());
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}

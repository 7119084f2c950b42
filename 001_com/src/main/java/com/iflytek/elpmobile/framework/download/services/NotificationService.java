/*
 * Shows one progress notification per download URL for DownloadService, which binds to this
 * service and calls the NotificationController methods on NotificationBinder. Notifications are
 * kept in mNotifications, keyed by URL, and posted under an id derived from the URL. show creates
 * a notification once, update edits its progress view and reposts it, and cancel clears both the
 * notification and its entry. Each notification's button sends the cancel broadcast that
 * DownloadService's receiver turns into a cancel request.
 */
package com.iflytek.elpmobile.framework.download.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.iflytek.elpmobile.framework.download.services.DownloadConstants.NotificationConstants.ACTION_CANCEL_DOWNLOAD;
import static com.iflytek.elpmobile.framework.download.services.DownloadConstants.NotificationConstants.EXTRA_CANCEL_URL;

public class NotificationService extends Service {

	private static final boolean DEBUG = true;
	private static final String TAG = "NotificationService";

	/**
	 * Keeps the built Notification so progress updates can edit its RemoteViews instead of
	 * rebuilding it.
	 */
	static class NotificationHolder {
		Notification notification;
	}

	/**
	 * Holds the service weakly and drops calls once it has been collected.
	 */
	static class NotificationBinder extends Binder implements NotificationController {

		private WeakReference<NotificationService> mService;

		public NotificationBinder(NotificationService service) {
			mService = new WeakReference<NotificationService>(service);
		}

		@Override
		public void showNotification(String url, String fileName) {
			if (DEBUG) {
				Log.d(TAG, "showNotification : " + url);
			}
			NotificationService service = mService.get();
			if (service != null) {
				service.showNotification(url, fileName);
			}
		}

		@Override
		public void cancelNotification(String url) {
			if (DEBUG) {
				Log.d(TAG, "cancelNotification : " + url);
			}
			NotificationService service = mService.get();
			if (service != null) {
				service.cancelNotification(url);
			}
		}

		@Override
		public void updateNotification(String url, int percent) {
			if (DEBUG) {
				Log.d(TAG, "updateNotification : url " + url + " percent : " + percent);
			}
			NotificationService service = mService.get();
			if (service != null) {
				service.updateNotificationProgress(url, percent);
			}
		}

	}

	private NotificationBinder mBinder;
	private NotificationManager mNotificationManager;
	private Map<String, NotificationHolder> mNotifications;

	@Override
	public void onCreate() {
		super.onCreate();
		mBinder = new NotificationBinder(this);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifications = new ConcurrentHashMap<String, NotificationService.NotificationHolder>();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Needs both a URL and a file name. A URL already shown is left alone, so a repeated call does
	 * not reset its progress.
	 */
	private void showNotification(String url, String fileName) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
			return;
		}

		NotificationHolder mapedNotification = mNotifications.get(url);
		if (mapedNotification != null) {
			return;
		}

		NotificationHolder holder = new NotificationHolder();

		Notification n = buildNotification(url, fileName);
		holder.notification = n;
		mNotifications.put(url, holder);
		mNotificationManager.notify(getNotificationId(url), n);
	}

	/**
	 * The URL's hashCode serves as both the notification id and the cancel PendingIntent's request
	 * code; an empty URL maps to 0.
	 */
	private int getNotificationId(String url) {
		if (TextUtils.isEmpty(url)) {
			return 0;
		}
		return url.hashCode();
	}

	/**
	 * The icon depends on AppConstants.appType. Progress starts at 0 of 100, and the cancel
	 * broadcast carries this notification's URL.
	 */
	private Notification buildNotification(String url, String fileName) {
		Notification n;
		if (AppConstants.appType == AppType.STUDENT_ONLY) {
			n = new Notification(R.drawable.icon_stu_logo, "开始下载更新", System.currentTimeMillis());
		} else {
			n = new Notification(R.drawable.icon_logo, "开始下载更新", System.currentTimeMillis());
		}

		// The ongoing flag keeps the user from swiping the notification away while the download
		// runs.
		n.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.update_notification_layout);
		rv.setProgressBar(R.id.update_download_profress, 100, 0, false);
		rv.setTextViewText(R.id.update_progress_txt, "0%");
		rv.setViewVisibility(R.id.update_download_bt, View.GONE);
		rv.setTextViewText(R.id.notification_task_name, fileName);

		Intent cancelIntent = new Intent(ACTION_CANCEL_DOWNLOAD);
		cancelIntent.setPackage(getPackageName());
		cancelIntent.putExtra(EXTRA_CANCEL_URL, url);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, getNotificationId(url), cancelIntent, 0);

		// From Honeycomb on, the cancel button carries the broadcast. Earlier releases keep the
		// button hidden and make tapping the whole notification send the cancel instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			rv.setViewVisibility(R.id.update_download_bt, View.VISIBLE);
			rv.setOnClickPendingIntent(R.id.update_download_bt, pendingIntent);
		} else {
			n.contentIntent = pendingIntent;
		}
		n.contentView = rv;

		return n;
	}

	private void updateNotificationProgress(String url, int progress) {

		if (TextUtils.isEmpty(url)) {
			return;
		}

		// Only 0 to 100 fits the bar's maximum of 100; other values are ignored. The stored
		// notification is edited in place and reposted under the same id, which replaces the one
		// shown.
		if (progress < 0 || progress > 100) {
			return;
		}

		NotificationHolder holder = mNotifications.get(url);
		if (holder != null) {
			Notification n = holder.notification;
			if (n == null) {
				return;
			}
			n.contentView.setProgressBar(R.id.update_download_profress, 100, progress, false);
			n.contentView.setTextViewText(R.id.update_progress_txt, progress + "%");

			mNotificationManager.notify(getNotificationId(url), n);
		}
	}

	/**
	 * Removing the entry lets a later showNotification for the same URL build a fresh notification
	 * at 0%.
	 */
	private void cancelNotification(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		NotificationHolder holder = mNotifications.get(url);
		if (holder != null) {
			mNotificationManager.cancel(getNotificationId(url));
			mNotifications.remove(url);
		}
	}

}

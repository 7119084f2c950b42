/*
 * Bound service that shows one progress notification per download URL and hands out a
 * NotificationBinder from onBind. notifications maps each URL to its NotificationInfo, and every
 * notify and cancel uses url.hashCode() as the notification id. Because of that, add, update and
 * remove must receive the same URL string. addNotification builds the notification once per URL,
 * updateNotification changes its bar and percent text, and removeNotification cancels it and drops
 * the entry.
 */
package com.iflytek.elpmobile.smartlearning.download.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationService extends Service {

	private NotificationBinder binder;
	NotificationManager notificationManager;
	/**
	 * A URL has an entry only between addNotification and removeNotification; updates and removals
	 * for URLs without one do nothing.
	 */
	Map<String, NotificationInfo> notifications;
	
	@Override
	public void onCreate() {
		super.onCreate();
		binder = new NotificationBinder(this);
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications = new ConcurrentHashMap<String, NotificationInfo>();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
			return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	void removeNotification(String url) {
		if (!TextUtils.isEmpty(url) && notifications.get(url) != null) {
			notificationManager.cancel(TextUtils.isEmpty(url) ? 0 : url.hashCode());
			notifications.remove(url);
		}
	}

	void updateNotification(String url, int progress) {
		// Progress outside 0 to 100 is ignored. The stored notification's views are changed in
		// place and posted again under the same id, which replaces the one on screen.
		if (!TextUtils.isEmpty(url) && progress >= 0 && progress <= 100) {
			NotificationInfo info = notifications.get(url);
			if (info != null) {
				Notification notification = info.notification;
				if (notification != null) {
					notification.contentView.setProgressBar(2131101059, 100, progress, false);
					notification.contentView.setTextViewText(2131101061, progress + "%");
					notificationManager.notify(TextUtils.isEmpty(url) ? 0 : url.hashCode(), notification);
				}
			}
		}
	}

	void addNotification(String url, String fileName) {
		// The call is skipped when the URL or file name is empty or when the URL already has a
		// notification, so a repeated add does not reset the progress shown.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName) && notifications.get(url) == null) {
			NotificationInfo info = new NotificationInfo();
			Notification notification = new Notification(2130838001, "\u5f00\u59cb\u4e0b\u8f7d\u66f4\u65b0",
					System.currentTimeMillis());
			notification.flags = 32;
			RemoteViews views = new RemoteViews(getPackageName(), 2130903327);
			views.setProgressBar(2131101059, 100, 0, false);
			views.setTextViewText(2131101061, "0%");
			views.setViewVisibility(2131101058, 8);
			views.setTextViewText(2131101060, fileName);
			Intent cancelIntent = new Intent("UPDATE_DOWNLOAD_CANCEL");
			cancelIntent.putExtra("NOTIFICATION_CANCEL_EXTRA_URL", url);
			// Using the URL's hash as the request code gives each URL its own PendingIntent;
			// otherwise intents that differ only in extras would share one and carry the wrong
			// URL.
			PendingIntent broadcast = PendingIntent.getBroadcast(this, TextUtils.isEmpty(url) ? 0 : url.hashCode(),
					cancelIntent, 0);
			// buttons inside notifications are clickable from API 11 on
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				views.setViewVisibility(2131101058, 0);
				views.setOnClickPendingIntent(2131101058, broadcast);
			} else {
				// Before API 11, tapping anywhere on the notification sends the cancel broadcast.
				notification.contentIntent = broadcast;
			}
			notification.contentView = views;
			info.notification = notification;
			notifications.put(url, info);
			notificationManager.notify(TextUtils.isEmpty(url) ? 0 : url.hashCode(), notification);
		}
	}
}

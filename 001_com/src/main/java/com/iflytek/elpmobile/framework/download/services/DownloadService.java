/*
 * Runs file downloads keyed by URL in the background and reports each one's lifecycle to the
 * DownloadCallback that came with its request. Start, cancel and pause intents arrive in
 * onStartCommand and become messages, which run one at a time on a dedicated HandlerThread; that
 * thread is where task state changes. Each FileDownloader reports back through CallbackBridge, and
 * those calls are also reposted as messages to that thread. Active tasks live in mDownloadTasks,
 * keyed by URL and capped at MAX_DOWNLOAD_COUNT; extra tasks wait in mPendingQueue and are
 * restarted as others finish or fail. Progress notifications go through a bound
 * NotificationService, and the service stops itself when a finish or error leaves nothing active
 * or pending.
 */
package com.iflytek.elpmobile.framework.download.services;

import android.accounts.NetworkErrorException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.download.error.FileAlreadyExistException;
import com.iflytek.elpmobile.framework.download.error.NoMemoryException;
import com.iflytek.elpmobile.framework.download.services.DownloadConstants.DownloadErrorCodes;
import com.iflytek.elpmobile.framework.download.services.DownloadConstants.NotificationConstants;
import com.iflytek.elpmobile.framework.download.services.DownloadConstants.NotificationServiceConstants;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import static com.iflytek.elpmobile.framework.download.services.DownloadConstants.DownloadServiceConstants.ACTION_DOWNLOAD_SERVICE;
import static com.iflytek.elpmobile.framework.download.services.DownloadConstants.DownloadServiceConstants.ACTION_TYPE_CANCEL;
import static com.iflytek.elpmobile.framework.download.services.DownloadConstants.DownloadServiceConstants.ACTION_TYPE_DOWNLOAD;
import static com.iflytek.elpmobile.framework.download.services.DownloadConstants.DownloadServiceConstants.ACTION_TYPE_PAUSE;
import static com.iflytek.elpmobile.framework.download.services.DownloadConstants.DownloadServiceConstants.EXTRA_ACTION_TYPE;
import static com.iflytek.elpmobile.framework.download.services.DownloadConstants.DownloadServiceConstants.EXTRA_CALLBACK;
import static com.iflytek.elpmobile.framework.download.services.DownloadConstants.DownloadServiceConstants.EXTRA_FILE_NAME;
import static com.iflytek.elpmobile.framework.download.services.DownloadConstants.DownloadServiceConstants.EXTRA_FILE_PATH;
import static com.iflytek.elpmobile.framework.download.services.DownloadConstants.DownloadServiceConstants.EXTRA_SHOW_NOTIFICATION;
import static com.iflytek.elpmobile.framework.download.services.DownloadConstants.DownloadServiceConstants.EXTRA_URL;

public class DownloadService extends Service {

	private static final boolean DEBUG = true;
	private static final String TAG = "DownloadService";

	/**
	 * Message codes posted to ServiceHandler. Start, cancel and pause come from handleIntent
	 * (start also comes from scheduleNextDownload); the others come from the FileDownloader
	 * listener methods.
	 */
	private static final int MSG_START_DOWNLOAD = 1;
	private static final int MSG_CANCEL_DOWNLOAD = 2;
	private static final int MSG_PRE_DOWNLOAD = 3;
	private static final int MSG_UPDATE_PROGRESS = 4;
	private static final int MSG_ERROR_DOWNLOAD = 5;
	private static final int MSG_FINISH_DOWNLOAD = 6;
	private static final int MSG_PAUSE_DOWNLOAD = 7;

	/**
	 * Lifecycle of a task as tracked on the handler thread. A task is init when created, start
	 * after the pre-download message, downloading on progress, then finish or error. Pause and
	 * canceled are set by user actions; they make later progress messages be ignored and turn a
	 * later error into ERROR_PAUSED or ERROR_CANCELLED.
	 */
	enum DownloadState {
		init,
		start,
		downloading,
		finish,
		pause,
		canceled,
		error
	}

	/**
	 * One download request. url is its key in mDownloadTasks. downloader is set only once
	 * handleStartDownload has built the FileDownloader. progress holds the last percent reported,
	 * so repeated values can be skipped.
	 */
	static class DownloadTask {
		public String url;
		public String filePath;
		public String fileName;
		public boolean showNotification;
		public int progress;
		public DownloadCallback callback;
		public FileDownloader downloader;
		public DownloadState state = DownloadState.init;
	}

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * Cap on tasks active at once. With 4 processors it is 2 * 4 + 1 = 9, so a tenth start request
	 * goes to the pending queue.
	 */
	public static final int MAX_DOWNLOAD_COUNT = 2 * CPU_COUNT + 1;

	/**
	 * Receives the NotificationService binder and wakes the handler thread, which may be waiting
	 * on mLock for it before it processes a message.
	 */
	class NotificationConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			synchronized (mLock) {
				// The binder returned by NotificationService.onBind implements
				// NotificationController, which this cast relies on.
				mNotificationBinder = (NotificationController) service;
				mLock.notify();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Every use on the handler side checks mNotificationBinder for null first, so clearing
			// it only turns notifications off.
			mNotificationBinder = null;
		}

	}

	/**
	 * Listener handed to every FileDownloader. It holds the service only weakly, so a running
	 * download does not keep a destroyed service reachable, and it drops callbacks once the
	 * service is gone. Each method only forwards to a service method that posts a message.
	 */
	static class CallbackBridge implements FileDownloader.DownloadListener {

		private WeakReference<DownloadService> mServiceRef;

		public CallbackBridge(DownloadService service) {
			mServiceRef = new WeakReference<DownloadService>(service);
		}

		@Override
		public void onProgress(FileDownloader downloader) {
			DownloadService service = mServiceRef.get();
			if (service != null) {
				service.onDownloadProgress(downloader);
			}
		}

		@Override
		public void onFinish(FileDownloader downloader) {
			DownloadService service = mServiceRef.get();
			if (service != null) {
				service.onDownloadFinish(downloader);
			}
		}

		@Override
		public void onStart(FileDownloader downloader) {
			DownloadService service = mServiceRef.get();
			if (service != null) {
				service.onDownloadStart(downloader);
			}
		}

		@Override
		public void onError(FileDownloader downloader, Throwable throwable) {
			DownloadService service = mServiceRef.get();
			if (service != null) {
				service.onDownloadError(downloader, throwable);
			}
		}

	}

	/**
	 * Set in onCreate and nulled in onDestroy. The listener-forwarding methods check it, so
	 * callbacks that arrive after destruction are dropped.
	 */
	private ServiceHandler mHandler;

	/**
	 * Active tasks keyed by URL; a new start for a URL already present here is rejected as already
	 * downloading. Entries are removed only on finish or error.
	 */
	private Map<String, DownloadTask> mDownloadTasks;
	/**
	 * Tasks turned away because the active map was full; scheduleNextDownload polls them one at a
	 * time.
	 */
	private Queue<DownloadTask> mPendingQueue;

	private NotificationConnection mConnection;
	private NotificationController mNotificationBinder;
	/**
	 * Guards the wait/notify hand-off of mNotificationBinder between the connection callback and
	 * the handler thread.
	 */
	private Object mLock = new Object();
	/**
	 * Result of bindService; unbindService is called only while this is true.
	 */
	private boolean mBound = false;
	private CancelReceiver mCancelReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		// On Android 8 and later the service runs in the foreground, with an empty notification on
		// a low-importance channel created here.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			NotificationChannel chan1 = new NotificationChannel("notificationId", "notificationName", NotificationManager.IMPORTANCE_LOW);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(chan1);
			Notification notification = new Notification.Builder(getApplicationContext(), "notificationId").build();
			startForeground(996, notification);
		}

		// Bound before any message is handled; ServiceHandler waits up to a second on mLock for
		// the binder to arrive.
		bindNotificationService();

		// Created before the handler exists, so no message can find them null.
		mDownloadTasks = new ConcurrentHashMap<String, DownloadService.DownloadTask>();
		mPendingQueue = new LinkedBlockingDeque<DownloadService.DownloadTask>();

		initHandler();

		registerCancelReceiver();
	}

	/**
	 * Listens for the cancel broadcast sent by the notification's cancel button. A registration
	 * failure is only logged, so service start-up continues.
	 */
	private void registerCancelReceiver() {
		mCancelReceiver = new CancelReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(NotificationConstants.ACTION_CANCEL_DOWNLOAD);
		try {
			// On Android 13 and later the receiver is registered as not exported, so only
			// broadcasts from this app, such as the notification's cancel intent, reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mCancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mCancelReceiver, filter);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

	}

	private void unregisterCancelReceiver() {
		unregisterReceiver(mCancelReceiver);
	}

	/**
	 * Binds only while not already bound. setPackage makes the action intent explicit, which
	 * Android requires for bindService from 5.0 on. A thrown exception leaves mBound false, so no
	 * unbind is attempted.
	 */
	private void bindNotificationService() {
		if (!mBound) {
			try {
				if (mConnection == null) {
					mConnection = new NotificationConnection();
				}
				Intent i = new Intent(NotificationServiceConstants.ACTION_NOTIFICATION_SERVICE);
				i.setPackage(getPackageName());
				mBound = bindService(i, mConnection, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				mBound = false;
			}
		}
	}

	/**
	 * mBound is cleared before unbinding so a throwing unbind is not tried again. Any exception is
	 * swallowed, so onDestroy still goes on to unregister the cancel receiver.
	 */
	private void unbindNotificationService() {
		try {
			if (mBound) {
				mBound = false;
				unbindService(mConnection);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (DEBUG) {
			Log.e(TAG, "onDestroy called");
		}
		// Drops queued messages and stops the handler thread's looper; nulling mHandler makes the
		// listener methods stop posting.
		mHandler.releaseHandler();
		mHandler = null;

		unbindNotificationService();
		unregisterCancelReceiver();
	}

	/**
	 * Creates the single worker thread that all ServiceHandler messages run on; the null check
	 * keeps a second one from being made.
	 */
	private void initHandler() {
		if (mHandler == null) {
			HandlerThread thread = new HandlerThread("download handler thread");
			thread.start();

			mHandler = new ServiceHandler(thread.getLooper(), this);
		}
	}

	/**
	 * Start-only service: returning null means clients cannot bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Intents are only turned into messages here; all the work happens on the handler thread.
	 */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		handleIntent(intent);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Ignores null intents, intents without an action, and any action or action type it does not
	 * know. A download request becomes a new DownloadTask posted as MSG_START_DOWNLOAD; cancel and
	 * pause post only the URL.
	 */
	private void handleIntent(final Intent intent) {
		if (intent == null) {
			return;
		}
		final String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}

		if (action.equals(ACTION_DOWNLOAD_SERVICE)) {
			int type = intent.getIntExtra(EXTRA_ACTION_TYPE, -1);

			switch (type) {
			case ACTION_TYPE_DOWNLOAD: {
				String url = intent.getStringExtra(EXTRA_URL);
				String filePath = intent.getStringExtra(EXTRA_FILE_PATH);
				String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
				// Notifications default to on when the extra is absent.
				boolean bShowNotification = intent.getBooleanExtra(EXTRA_SHOW_NOTIFICATION, true);
				// Null when the extra is absent, in which case no callback is fired for this task.
				DownloadCallback callback = (DownloadCallback) intent.getSerializableExtra(EXTRA_CALLBACK);

				DownloadTask task = new DownloadTask();
				task.url = url;
				task.filePath = filePath;
				task.fileName = fileName;
				task.showNotification = bShowNotification;
				task.callback = callback;

				Message msg = new Message();
				msg.what = MSG_START_DOWNLOAD;
				msg.obj = task;
				mHandler.sendMessage(msg);
			}
				break;
			case ACTION_TYPE_CANCEL: {
				String cancelUrl = intent.getStringExtra(EXTRA_URL);
				Message msg = mHandler.obtainMessage(MSG_CANCEL_DOWNLOAD);
				msg.obj = cancelUrl;
				mHandler.sendMessage(msg);
			}
				break;
			case ACTION_TYPE_PAUSE: {
				String pauseUrl = intent.getStringExtra(EXTRA_URL);
				Message msg = mHandler.obtainMessage(MSG_PAUSE_DOWNLOAD);
				msg.obj = pauseUrl;
				mHandler.sendMessage(msg);
			}
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Admits a task after a fixed sequence of checks; each failing check reports its own code to
	 * the callback and stops. The checks are: empty URL, URL already active, network and storage
	 * state, then URL parsing by the FileDownloader constructor. A task that passes them all but
	 * finds the active map full is parked in mPendingQueue and reported as ERROR_QUEUE_FULL. It
	 * later re-enters here through scheduleNextDownload and goes through every check again.
	 * Otherwise the task is registered, its notification shown and its downloader started on
	 * FileDownloader's pool.
	 */
	private void handleStartDownload(final Message msg) {
		DownloadTask task = (DownloadTask) msg.obj;
		final String url = task.url;
		final String fileName = task.fileName;
		DownloadCallback callback = task.callback;

		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onError(url, DownloadErrorCodes.ERROR_INVALID_URL);
			}
			return;
		}

		// Only active tasks are matched here, by the same URL key that the progress, finish and
		// error messages look up.
		DownloadTask mapedTask = mDownloadTasks.get(url);
		if (mapedTask != null) {
			if (callback != null) {
				callback.onError(url, DownloadErrorCodes.ERROR_ALREADY_DOWNLOADING);
			}
			return;
		}

		int error = checkDownloadError();
		if (error != DownloadErrorCodes.NO_ERROR) {
			if (callback != null) {
				callback.onError(url, error);
			}
			return;
		}

		// A MalformedURLException leaves downloader null, which the check below reports as
		// ERROR_MALFORMED_URL.
		FileDownloader downloader = null;
		try {
			downloader = new FileDownloader(this, task.url, task.filePath, task.fileName, new CallbackBridge(this));
		} catch (MalformedURLException e) {
		}

		if (downloader == null) {
			if (callback != null) {
				callback.onError(task.url, DownloadErrorCodes.ERROR_MALFORMED_URL);
			}
			return;
		}
		task.downloader = downloader;

		int errorCode = checkQueueFull();
		if (errorCode != DownloadErrorCodes.NO_ERROR) {
			mPendingQueue.add(task);
			if (callback != null) {
				callback.onError(task.url, errorCode);
			}
			return;
		}

		// Registered before execution so that the start, progress and finish messages the
		// downloader triggers can find the task.
		mDownloadTasks.put(task.url, task);

		if (task.showNotification && mNotificationBinder != null) {
			mNotificationBinder.showNotification(url, fileName);
		}
		downloader.executeOnExecutor(FileDownloader.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Ignores empty URLs, negative percents, unknown tasks and tasks marked paused or canceled, so
	 * a downloader that keeps reporting after onCancelled does not bring them back. The callback
	 * and notification fire only when the percent changes: a repeated 37 after 37 is stored but
	 * not reported.
	 */
	private void handleUpdateProgress(final Message msg) {
		String url = (String) msg.obj;
		int percent = msg.arg1;
		if (TextUtils.isEmpty(url) || percent < 0) {
			return;
		}

		DownloadTask task = mDownloadTasks.get(url);
		if (task == null) {
			return;
		}

		if (task.state == DownloadState.pause || task.state == DownloadState.canceled) {

			return;
		}
		task.state = DownloadState.downloading;

		DownloadCallback callback = task.callback;
		int oldPercent = task.progress;
		task.progress = percent;

		if (callback != null && percent != oldPercent) {
			callback.onProgress(url, percent);
		}

		if (task.showNotification && mNotificationBinder != null && percent != oldPercent) {
			mNotificationBinder.updateNotification(url, percent);
		}
	}

	/**
	 * Marks the task started and fires onStart; a URL with no active task is ignored.
	 */
	private void handlePreDownload(final Message msg) {
		String url = (String) msg.obj;
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if (DEBUG) {
			Log.d(TAG, "onMsgPreDownload : " + url);
		}

		DownloadTask task = mDownloadTasks.get(url);
		if (task != null) {
			task.state = DownloadState.start;
			DownloadCallback callback = task.callback;
			if (callback != null) {
				callback.onStart(url);
			}
		}
	}

	/**
	 * Reports completion while the task is still mapped. It then removes the task so that
	 * scheduleNextDownload sees the freed slot, both for a pending task's queue-full check and for
	 * the decision to stop the service.
	 */
	private void handleFinishDownload(final Message msg) {
		String url = (String) msg.obj;
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if (DEBUG) {
			Log.d(TAG, "onMsgFinishDownload : " + url);
		}

		DownloadTask task = mDownloadTasks.get(url);
		if (task != null) {
			task.state = DownloadState.finish;
			DownloadCallback callback = task.callback;
			if (callback != null) {
				callback.onFinish(url);
			}

			if (task.showNotification && mNotificationBinder != null) {
				mNotificationBinder.cancelNotification(url);
			}
			mDownloadTasks.remove(url);
			scheduleNextDownload();
		}
	}

	/**
	 * Counts only active tasks; pending ones are not included.
	 */
	private boolean hasNoActiveDownloads() {
		return mDownloadTasks.size() == 0;
	}

	/**
	 * Turns a downloader failure into the code passed to the callback. The code is replaced by
	 * ERROR_CANCELLED or ERROR_PAUSED when a user action left the task in that state, so an error
	 * that arrives after a cancel or pause reports that cause instead of, say, ERROR_IO. Like
	 * finish, it then clears the notification, frees the slot and schedules the next task.
	 */
	private void handleErrorDownload(final Message msg) {
		String url = (String) msg.obj;
		int errorCode = msg.arg1;
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if (DEBUG) {
			Log.d(TAG, "onMsgErrorDownload : " + url);
		}

		DownloadTask task = mDownloadTasks.get(url);
		if (task != null) {
			if (task.state == DownloadState.canceled) {
				errorCode = DownloadErrorCodes.ERROR_CANCELLED;
			}
			if (task.state == DownloadState.pause) {
				errorCode = DownloadErrorCodes.ERROR_PAUSED;
			}

			task.state = DownloadState.error;
			DownloadCallback callback = task.callback;
			if (callback != null) {
				callback.onError(url, errorCode);
			}
			if (task.showNotification && mNotificationBinder != null) {
				mNotificationBinder.cancelNotification(url);
			}
			mDownloadTasks.remove(url);
			scheduleNextDownload();
		}
	}

	/**
	 * A URL with no active task is only looked for in the pending queue, where every entry with
	 * that URL goes. An active task is marked canceled, its downloader is cancelled and its
	 * destination file deleted. The task stays in mDownloadTasks until a finish or error message
	 * for the URL removes it.
	 */
	private void handleCancelDownload(final Message msg) {
		String url = (String) msg.obj;
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if (DEBUG) {
			Log.d(TAG, "onMsgCancelDownload : " + url);
		}

		DownloadTask task = mDownloadTasks.get(url);
		if (task == null) {
			if (mPendingQueue != null) {
				// Drop any queued task for this url
				Iterator<DownloadTask> iterator = mPendingQueue.iterator();
				while (iterator.hasNext()) {
					if (url.equals(iterator.next().url)) {
						iterator.remove();
					}
				}
			}
		} else {
			FileDownloader cancelDowloader = task.downloader;
			task.state = DownloadState.canceled;
			cancelDowloader.onCancelled();
			File destFile = cancelDowloader.getDestFile();
			if (destFile != null) {
				FileUtils.deleteFile(destFile);
			}
		}
	}

	/**
	 * Stops the downloader like cancel does, but keeps the destination file and records pause
	 * instead; a URL that is only pending is left alone.
	 */
	private void handlePauseDownload(final Message msg) {
		String url = (String) msg.obj;
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if (DEBUG) {
			Log.d(TAG, "onMsgPauseDownload : " + url);
		}

		DownloadTask task = mDownloadTasks.get(url);
		if (task != null) {
			FileDownloader cancelDowloader = task.downloader;
			task.state = DownloadState.pause;
			cancelDowloader.onCancelled();
		}
	}

	/**
	 * Called after a task leaves the active map. With nothing pending and nothing active the
	 * service stops itself. Otherwise exactly one pending task is reposted as a start message,
	 * which runs all of handleStartDownload's checks again.
	 */
	private void scheduleNextDownload() {
		if (mPendingQueue.isEmpty()) {
			if (hasNoActiveDownloads()) {
				stopSelf();
			}
		} else {
			DownloadTask task = mPendingQueue.poll();
			Message msg = new Message();
			msg.what = MSG_START_DOWNLOAD;
			msg.obj = task;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Returns NO_ERROR when the network is up and storage is mounted with enough space. Network is
	 * checked first; any storage state other than mounted or removed counts as unmounted.
	 */
	private int checkDownloadError() {
		int errorCode = DownloadErrorCodes.NO_ERROR;

		if (NetworkUtils.isNetworkAvailable(this)) {

			String status = StorageUtils.getStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {

				if (StorageUtils.isSpaceInsufficient()) {
					errorCode = DownloadErrorCodes.ERROR_NO_SPACE;
				}
			} else {

				if (status.equals(Environment.MEDIA_REMOVED)) {
					errorCode = DownloadErrorCodes.ERROR_SDCARD_REMOVED;

				} else {
					errorCode = DownloadErrorCodes.ERROR_SDCARD_UNMOUNTED;
				}
			}
		} else {
			errorCode = DownloadErrorCodes.ERROR_NO_NETWORK;
		}

		return errorCode;
	}

	/**
	 * The map is full once the active count reaches MAX_DOWNLOAD_COUNT. With a cap of 9, the ninth
	 * task is accepted (8 >= 9 is false) and the tenth is refused.
	 */
	private int checkQueueFull() {
		if (mDownloadTasks.size() >= MAX_DOWNLOAD_COUNT) {
			return DownloadErrorCodes.ERROR_QUEUE_FULL;
		}
		return DownloadErrorCodes.NO_ERROR;
	}

	/**
	 * Only packs the URL and percent into a message for the handler thread. The int cast drops any
	 * fraction, so a progress of 42.9 is sent as 42.
	 */
	private void onDownloadProgress(FileDownloader downloader) {
		if (mHandler != null) {
			String url = downloader.getUrl();
			int percent = (int) downloader.getProgress();
			Message msg = mHandler.obtainMessage(MSG_UPDATE_PROGRESS);
			msg.obj = url;
			msg.arg1 = percent;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Maps the throwable to an error code by type, and the first matching type wins; any other
	 * type stays ERROR_UNKNOWN. handleErrorDownload may still replace the code with a cancel or
	 * pause code.
	 */
	private void onDownloadError(FileDownloader downloader, Throwable e) {
		Log.w(TAG, "errorDownload", e);
		if (mHandler != null) {
			String url = downloader.getUrl();
			int errorCode = DownloadErrorCodes.ERROR_UNKNOWN;
			if (e instanceof FileAlreadyExistException) {
				errorCode = DownloadErrorCodes.ERROR_FILE_EXISTS;
			} else if (e instanceof NoMemoryException) {
				errorCode = DownloadErrorCodes.ERROR_NO_SPACE;
			} else if (e instanceof NetworkErrorException) {
				errorCode = DownloadErrorCodes.ERROR_NETWORK;
			} else if (e instanceof IOException) {
				errorCode = DownloadErrorCodes.ERROR_IO;
			}

			Message msg = mHandler.obtainMessage(MSG_ERROR_DOWNLOAD);
			msg.obj = url;
			msg.arg1 = errorCode;
			mHandler.sendMessage(msg);
		}
	}

	private void onDownloadStart(FileDownloader downloader) {
		if (mHandler != null) {
			String url = downloader.getUrl();
			Message msg = new Message();
			msg.what = MSG_PRE_DOWNLOAD;
			msg.obj = url;
			mHandler.sendMessage(msg);
		}
	}

	private void onDownloadFinish(FileDownloader downloader) {
		String url = downloader.getUrl();
		if (DEBUG) {
			Log.d(TAG, "finishDownload | url : " + url);
		}
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_FINISH_DOWNLOAD;
			msg.obj = url;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs every task operation on the download thread, one message at a time. It holds the
	 * service weakly, so queued messages do not keep it alive.
	 */
	static class ServiceHandler extends Handler {

		private WeakReference<DownloadService> mServiceRef;

		public ServiceHandler(Looper looper, DownloadService service) {
			super(looper);
			mServiceRef = new WeakReference<DownloadService>(service);
		}

		/**
		 * Removes queued messages first, then quits the looper: quitSafely where it exists (API 18
		 * and later), plain quit before that.
		 */
		public void releaseHandler() {
			removeCallbacksAndMessages(null);
			Looper looper = getLooper();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if (looper != null) {
					looper.quit();
				}
			} else if (looper != null) {
				looper.quitSafely();
			}
		}

		@Override
		public void handleMessage(Message msg) {
			DownloadService service = mServiceRef.get();
			if (service != null) {
				// Give the notification service up to a second to bind
				synchronized (service.mLock) {
					// The wait happens before each message while the binder is still null, so each
					// such message can start up to a second later. The notify in
					// onServiceConnected ends the wait early.
					if (service.mNotificationBinder == null) {
						try {
							service.mLock.wait(1000);
						} catch (InterruptedException e) {
							Log.w(TAG, "", e);
						}
					}
				}

				switch (msg.what) {
				case MSG_START_DOWNLOAD:
					service.handleStartDownload(msg);
					break;
				case MSG_UPDATE_PROGRESS:
					service.handleUpdateProgress(msg);
					break;
				case MSG_ERROR_DOWNLOAD:
					service.handleErrorDownload(msg);
					break;
				case MSG_FINISH_DOWNLOAD:
					service.handleFinishDownload(msg);
					break;
				case MSG_PRE_DOWNLOAD:
					service.handlePreDownload(msg);
					break;
				case MSG_CANCEL_DOWNLOAD:
					service.handleCancelDownload(msg);
					break;
				case MSG_PAUSE_DOWNLOAD:
					service.handlePauseDownload(msg);
					break;
				}
			}
		}

	}

	/**
	 * Handles the notification's cancel button by passing the URL to DownloadManager's cancel.
	 * Intents without the URL extra are ignored.
	 */
	class CancelReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(NotificationConstants.ACTION_CANCEL_DOWNLOAD)) {
					String url = intent.getStringExtra(NotificationConstants.EXTRA_CANCEL_URL);
					if (url != null) {
						if (DEBUG) {
							Log.d(TAG, "cancel download url : " + url);
						}
						DownloadManager.getInstance(context).cancel(url);
					}
				}
			}
		}

	}
}

/*
 * Runs downloads in the background and keeps their bookkeeping on one handler thread.
 * onStartCommand turns start, pause and cancel intents into messages for downloadHandler.
 * onMsgDownload checks the request, the network and storage, then either starts a DownloadTask or
 * queues the request when maxConcurrentDownloads are already running. The task reports back
 * through preDownload, updateProgress, errorDownload and finishDownload, which only post messages;
 * the onMsg methods then update the request's status, call its callback and drive the notification
 * listener. When an entry ends on error or finish, startNextOrStop starts the next queued request
 * or stops the service once nothing is left.
 */
package com.iflytek.elpmobile.smartlearning.download.services;

import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.smartlearning.download.error.FileAlreadyExistException;
import com.iflytek.elpmobile.smartlearning.download.error.NoMemoryException;
import com.iflytek.elpmobile.smartlearning.download.util.NetworkUtils;
import com.iflytek.elpmobile.smartlearning.download.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 下载服务
 *
 */
public class DownloadService extends Service {

	// CPU的核数
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
	/**
	 * Scales with the core count; for example 4 cores allow 4 * 2 + 1 = 9 running downloads, and a
	 * tenth request is queued.
	 */
	public static final int maxConcurrentDownloads = cpuCount * 2 + 1;

	/**
	 * Its looper runs on the HandlerThread created in onCreate, so the posted messages are handled
	 * one at a time, in order.
	 */
	DownloadHandler downloadHandler;
	/**
	 * Gets add, update and remove calls for requests with showNotif set; every use checks it for
	 * null, so notifications are skipped while it is unset.
	 */
	DownloadStatusListener downloadListener;

	/**
	 * Running requests keyed by URL. An entry is added only when its task starts and removed on
	 * its error or finish message, and the map's size is what the concurrency limit counts.
	 */
	Map<String, DownloadRequest> downloadTasks;
	/**
	 * Requests waiting for a free slot, kept first in, first out through add and poll.
	 */
	Queue<DownloadRequest> pendingTasks;

	private NotificationConnection notificationConnection;
	private CancelReceiver cancelReceiver;

	Object lock = new Object();
	/**
	 * True only when bindService succeeded; onDestroy unbinds only in that case.
	 */
	private boolean bound = false;
	
	@Override
	public void onCreate() {

		super.onCreate();

		if (!bound) {
			try {
				if(null == notificationConnection){
					notificationConnection = new NotificationConnection(this);
				}
				// setPackage restricts the bind to a service inside this app; if binding throws,
				// bound stays false so onDestroy won't try to unbind.
				Intent I = new Intent("com.iflytek.elpmobile.smartlearning.download.services.notification_service");
				I.setPackage(this.getPackageName());
				bound = bindService(I, notificationConnection, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				bound = false;
			}
		}

		// Both collections are created before the handler exists, so no message can run against
		// null maps.
		downloadTasks = new ConcurrentHashMap<String, DownloadRequest>();
		pendingTasks = new LinkedBlockingDeque<DownloadRequest>();

        if (downloadHandler == null) {
            HandlerThread thread = new HandlerThread("download handler thread");
            thread.start();
            downloadHandler = new DownloadHandler(thread.getLooper(), this);
        }

        // Listens for the same "UPDATE_DOWNLOAD_CANCEL" action that NotificationService puts on
        // its cancel broadcast; onDestroy unregisters it.
        cancelReceiver = new CancelReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("UPDATE_DOWNLOAD_CANCEL");
		registerReceiver(cancelReceiver, intentFilter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("DownloadService", "onDestroy called");

        // Quit before unbinding so no queued message runs after the service is torn down. The
        // handler is kept, so a task still running posts to the quit looper and is dropped.
        downloadHandler.quit();

		// bound is cleared before unbinding, and any exception is swallowed so the receiver below
		// is still unregistered.
		try {
			if (bound) {
				bound = false;
				unbindService(notificationConnection);
			}
		} catch (Exception e) {

		}
		unregisterReceiver(cancelReceiver);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the "download_service" action is handled. EXTRA_ACTION_TYPE 1 starts, 2 pauses and
        // 3 cancels; a missing extra (-1) or any other value is ignored.
        if (intent != null) {
            String action = intent.getAction();
            if(TextUtils.isEmpty(action)){
                return super.onStartCommand(intent, flags, startId);
            }
            if(action.equals("com.iflytek.elpmobile.smartlearning.download.services.download_service")){
                int actionType = intent.getIntExtra("EXTRA_ACTION_TYPE", -1);
                switch(actionType){
                    case 1:
                        String url = intent.getStringExtra("EXTRA_URL");
                        String filePath = intent.getStringExtra("EXTRA_FILE_PATH");
                        String fileName = intent.getStringExtra("EXTRA_FILE_NAME");
                        // A request shows a notification unless the caller turns it off.
                        boolean showNotific = intent.getBooleanExtra("EXTRA_SHOW_NOTIFICATION", true);
                        // A missing extra gives a null callback, and every report path checks for
                        // that.
                        DownloadCallback callBack = (DownloadCallback) intent.getSerializableExtra("EXTRA_CALL_BACK");
                        DownloadRequest downloadRequest = new DownloadRequest();
                        downloadRequest.url = url;
                        downloadRequest.filePath = filePath;
                        downloadRequest.showNotif = showNotific;
                        downloadRequest.fileName = fileName;
                        downloadRequest.downloadCallBack = callBack;
                        Message downloadMsg = new Message();
                        downloadMsg.what = 1;
                        downloadMsg.obj = downloadRequest;
                        downloadHandler.sendMessage(downloadMsg);
                        break;
                    case 2:
                        String pauseUrl = intent.getStringExtra("EXTRA_URL");
                        Message pauseMsg = downloadHandler.obtainMessage(2);
                        pauseMsg.obj = pauseUrl;
                        downloadHandler.sendMessage(pauseMsg);
                        break;
					case 3:
						String cancelUrl = intent.getStringExtra("EXTRA_URL");
						// Cancel uses what code 7 because code 3 is already taken by the
						// pre-download message.
						Message cancelMsg = downloadHandler.obtainMessage(7);
						cancelMsg.obj = cancelUrl;
						downloadHandler.sendMessage(cancelMsg);
						break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下一个或停止
     */
    final void startNextOrStop(){
        // Called after an entry leaves downloadTasks. With nothing queued, it stops the service
        // only if downloadTasks is also empty. Otherwise it reposts the oldest queued request as a
        // what-1 message, so that request goes through every check in onMsgDownload again and gets
        // a new DownloadTask. Each call frees at most one slot for at most one queued request.
        if(pendingTasks.isEmpty()){
            int remainCount = downloadTasks.size();
            if(remainCount == 0){
                stopSelf();
            }
        }else{
            DownloadRequest request = pendingTasks.poll();
            Message downloadMsg = new Message();
            downloadMsg.what = 1;
            downloadMsg.obj = request;
            downloadHandler.sendMessage(downloadMsg);
        }
    }

	/**
	 * Failures are reported only through the callback, never thrown. The checks run in this order:
	 * empty URL 3001, URL already running 3003, no network 1002, card not mounted 2001, card not
	 * writable 2002, not enough space 2003, task creation failing 3002.
	 */
	void onMsgDownload(Message msg) {
		DownloadRequest request = (DownloadRequest) msg.obj;
		String url = request.url;
		DownloadCallback callBack = request.downloadCallBack;
		if (TextUtils.isEmpty(url)) {
			if (callBack != null) {
				callBack.onError(url, 3001);
			}
		} else if (downloadTasks.get(url) != null) {
			// already downloading
			if (callBack != null) {
				callBack.onError(url, 3003);
			}
		} else {
			int errorCode;
			if (!NetworkUtils.isNetworkAvailable(this)) {
				errorCode = 1002;
			} else if (!StorageUtils.isSdCardMounted()) {
				errorCode = 2001;
			} else if (!StorageUtils.isSdCardWritable()) {
				errorCode = 2002;
			} else if (!StorageUtils.hasEnoughSpace()) {
				errorCode = 2003;
			} else {
				// -1 means every environment check passed.
				errorCode = -1;
			}
			if (errorCode != -1) {
				if (callBack != null) {
					callBack.onError(url, errorCode);
				}
			} else {
				DownloadTask task = null;
				try {
					task = new DownloadTask(this, request.url, request.filePath, request.fileName,
							new DownloadTaskListener(this));
				} catch (MalformedURLException e) {
					// a missing task is reported below
				}
				if (task == null) {
					if (callBack != null) {
						callBack.onError(request.url, 3002);
					}
				} else {
					request.downloadTask = task;
					// With the limit at 9 and 9 entries running, the request goes to pendingTasks
					// and the callback gets 5003 right away. The request still starts later, when
					// startNextOrStop picks it up.
					if (downloadTasks.size() >= maxConcurrentDownloads) {
						// too many running downloads, queue it
						pendingTasks.add(request);
						if (callBack != null) {
							callBack.onError(request.url, 5003);
						}
					} else {
						// The entry is added before the task starts because the later message
						// handlers ignore URLs that have no entry.
						downloadTasks.put(request.url, request);
						if (request.showNotif && downloadListener != null) {
							downloadListener.addNotification(url, request.fileName);
						}
						task.executeOnExecutor(DownloadTask.THREAD_POOL_EXECUTOR, new Void[0]);
					}
				}
			}
		}
	}

	void updateProgress(DownloadTask task) {
		String url = task.getUrl();
		// The percentage is cut to an int, so 42.7 becomes 42.
		int progress = (int) task.getDownloadPercent();
		Message progressMsg = downloadHandler.obtainMessage(4);
		progressMsg.obj = url;
		progressMsg.arg1 = progress;
		// Posting instead of changing the request directly keeps status and progress changes on
		// the handler thread.
		downloadHandler.sendMessage(progressMsg);
	}

	void errorDownload(DownloadTask task, Throwable error) {
		Log.w("DownloadService", "errorDownload", error);
		// Any throwable that doesn't match a case below is reported as 1000; for example, a socket
		// timeout is an IOException and gives 1003.
		int errorCode = 1000;
		String url = task.getUrl();
		if (error instanceof FileAlreadyExistException) {
			errorCode = 4001;
		} else if (error instanceof NoMemoryException) {
			errorCode = 2003;
		} else if (error instanceof NetworkErrorException) {
			errorCode = 1001;
		} else if (error instanceof IOException) {
			errorCode = 1003;
		}
		Message errorMsg = downloadHandler.obtainMessage(5);
		errorMsg.obj = url;
		errorMsg.arg1 = errorCode;
		downloadHandler.sendMessage(errorMsg);
	}

	/**
	 * Only marks and stops the task and deletes its file; the entry leaves downloadTasks when an
	 * error or finish message for the URL arrives. onMsgErrorDownload then reports a canceled
	 * request as 5001. A request still waiting in pendingTasks is removed and reported as 5001
	 * at once.
	 */
	void onMsgCancelDownload(Message msg) {
		String url = (String) msg.obj;
		if (!TextUtils.isEmpty(url)) {
			Log.d("DownloadService", "onMsgCancelDownload : " + url);
			DownloadRequest request = downloadTasks.get(url);
			if (request != null) {
				DownloadTask task = request.downloadTask;
				// The status is set before the task is stopped so that its later error message is
				// reported as 5001.
				request.status = DownloadState.canceled;
				task.onCancelled();
				File file = task.getFile();
				if (file != null) {
					StorageUtils.deleteFile(file);
				}
			} else {
				DownloadRequest pending = removePending(url);
				if (pending != null && pending.downloadCallBack != null) {
					pending.downloadCallBack.onError(url, 5001);
				}
			}
		}
	}

	void finishDownload(DownloadTask task) {
		String url = task.getUrl();
		Log.d("DownloadService", "finishDownload | url : " + url);
		Message finishMsg = downloadHandler.obtainMessage();
		finishMsg.what = 6;
		finishMsg.obj = url;
		downloadHandler.sendMessage(finishMsg);
	}

	/**
	 * Like cancel but keeps the file; a later error message is reported as 5002. Progress messages
	 * are ignored while paused. A request still waiting in pendingTasks is removed and reported
	 * as 5002 at once.
	 */
	void onMsgPauseDownload(Message msg) {
		String url = (String) msg.obj;
		if (!TextUtils.isEmpty(url)) {
			Log.d("DownloadService", "onMsgPauseDownload : " + url);
			DownloadRequest request = downloadTasks.get(url);
			if (request != null) {
				DownloadTask task = request.downloadTask;
				// Unlike cancel, pause leaves the downloaded file on disk.
				request.status = DownloadState.pause;
				task.onCancelled();
			} else {
				DownloadRequest pending = removePending(url);
				if (pending != null && pending.downloadCallBack != null) {
					pending.downloadCallBack.onError(url, 5002);
				}
			}
		}
	}

	/**
	 * Scans the queue in order and returns the first request with this URL, or null if none has
	 * it. It returns right after the removal, so the loop never continues over a changed queue.
	 * url must be non-null, which the callers' isEmpty checks guarantee.
	 */
	private DownloadRequest removePending(String url) {
		for (DownloadRequest pending : pendingTasks) {
			if (url.equals(pending.url) && pendingTasks.remove(pending)) {
				return pending;
			}
		}
		return null;
	}

	void preDownload(DownloadTask task) {
		String url = task.getUrl();
		Message preMsg = new Message();
		preMsg.what = 3;
		preMsg.obj = url;
		downloadHandler.sendMessage(preMsg);
	}

	void onMsgErrorDownload(Message msg) {
		String url = (String) msg.obj;
		int errorCode = msg.arg1;
		// Messages for URLs with no entry are dropped, for example a second error after the first
		// one already removed the entry.
		if (!TextUtils.isEmpty(url)) {
			Log.d("DownloadService", "onMsgErrorDownload : " + url);
			DownloadRequest request = downloadTasks.get(url);
			if (request != null) {
				// A paused or canceled request overrides the task's code; a paused task that
				// failed with 1003 is reported as 5002.
				if (request.status == DownloadState.canceled) {
					errorCode = 5001;
				}
				if (request.status == DownloadState.pause) {
					errorCode = 5002;
				}
				request.status = DownloadState.error;
				DownloadCallback callBack = request.downloadCallBack;
				if (callBack != null) {
					callBack.onError(url, errorCode);
				}
				if (request.showNotif && downloadListener != null) {
					downloadListener.removeNotification(url);
				}
				// The entry is removed before startNextOrStop so the freed slot is counted and the
				// service can stop when both collections are empty.
				downloadTasks.remove(url);
				startNextOrStop();
			}
		}
	}

	void onMsgFinishDownload(Message msg) {
		String url = (String) msg.obj;
		if (!TextUtils.isEmpty(url)) {
			Log.d("DownloadService", "onMsgFinishDownload : " + url);
			DownloadRequest request = downloadTasks.get(url);
			if (request != null) {
				// Same cleanup as the error path, but the callback gets onFinish.
				request.status = DownloadState.finish;
				DownloadCallback callBack = request.downloadCallBack;
				if (callBack != null) {
					callBack.onFinish(url);
				}
				if (request.showNotif && downloadListener != null) {
					downloadListener.removeNotification(url);
				}
				downloadTasks.remove(url);
				startNextOrStop();
			}
		}
	}

	void onMsgPreDownload(Message msg) {
		String url = (String) msg.obj;
		if (!TextUtils.isEmpty(url)) {
			Log.d("DownloadService", "onMsgPreDownload : " + url);
			DownloadRequest request = downloadTasks.get(url);
			if (request != null) {
				// Marks the request as started once its task reports the pre-download step, then
				// tells the caller through onStart.
				request.status = DownloadState.start;
				DownloadCallback callBack = request.downloadCallBack;
				if (callBack != null) {
					callBack.onStart(url);
				}
			}
		}
	}

	void onMsgUpdateProgress(Message msg) {
		String url = (String) msg.obj;
		int progress = msg.arg1;
		// Negative progress values are ignored.
		if (!TextUtils.isEmpty(url) && progress >= 0) {
			DownloadRequest request = downloadTasks.get(url);
			// Paused and canceled requests keep their status, so late progress messages from a
			// stopping task don't turn them back into downloading.
			if (request != null && request.status != DownloadState.pause && request.status != DownloadState.canceled) {
				request.status = DownloadState.downloading;
				DownloadCallback callBack = request.downloadCallBack;
				int lastProgress = request.progress;
				request.progress = progress;
				// only report when the value changed
				if (callBack != null && progress != lastProgress) {
					callBack.onProgress(url, progress);
				}
				if (request.showNotif && downloadListener != null && progress != lastProgress) {
					downloadListener.updateProgress(url, progress);
				}
			}
		}
	}

}

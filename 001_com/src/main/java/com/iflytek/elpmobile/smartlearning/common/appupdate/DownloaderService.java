/*
 * Downloads an app update APK in the background and shows its progress in an ongoing notification.
 * It then checks the file's MD5 against the update info and opens the system package installer.
 * onStartCommand reads the URL, the target path and the UpdateInfo from the intent extras and
 * starts a FileDownloader whose listener reports back to this service. Failures are routed through
 * handleError and the handler, and a cancel broadcast from the notification button is delivered to
 * cancelReceiver. Install, verify failure, cancel and showErrorAndStop each call stopSelf, and
 * onDestroy removes the notification and unregisters the receiver.
 */
package com.iflytek.elpmobile.smartlearning.common.appupdate;

import android.app.Notification;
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
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ThisApplication;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.utils.Md5Utils;
import com.iflytek.elpmobile.utils.network.DownloadError;
import com.iflytek.elpmobile.utils.network.FileDownloader;
import com.iflytek.elpmobile.utils.network.model.Downloader;
import com.iflytek.elpmobile.utils.network.model.IDownloadListener;

import java.io.File;
import java.util.Locale;

/**
 * 
 * @ClassName: DownloaderService
 * @Description:下载更新
 * 
 */
public class DownloaderService extends Service {
	
	/**
	 * 初始代码
	 */
	private final int idleCode=0;
	/**
	 * 下载任务
	 */
	Downloader downloader;

	/**
	 * 下载失败
	 */
	private final int msgDownloadFailed=1002;
	/**
	 * 文件校验失败
	 */
	private final int msgRetry=1003;
	
	/**
	 * 消息体
	 */
	Handler handler=new DownloadHandler(this);
	
	/**
	 *更新文件保存路径
	 */
	String savePath=ThisApplication.appRootPath+File.separator+"download"+File.separator;
	
	/**
	 * 更新信息
	 */
	UpdateInfo updateInfo;
	
	/**
	 * 通知管理器
	 */
	NotificationManager notificationManager=null;

	/**
	 * 通知状态栏下载信息
	 */
	Notification notification=null;
	
	/**
	 * 通知ID
	 */
	private final int notificationId=0x1001;
	
	/**
	 * 下载事件监听
	 */
	private IDownloadListener downloadListener = new UpdateDownloadListener(this);
	
	/**
	 * 提示错误信息并停止服务
	 */
	void showErrorAndStop(String message) {
		CustomToast.show(this, message, 3000);
		this.stopSelf();
	}
	
	/**
	 * 文件校验失败：提示、删除已下载文件并停止服务
	 */
	void handleVerifyFailed() {
		CustomToast.show(this, "文件解析错误", 3000);
		// Rebuilds the same path that verifyAndInstall checks, from savePath and the version, so
		// the rejected download is removed before the service stops.
		String filePath=savePath+"ZhiXueApp_Android_"+updateInfo.getAppVersion()+".apk";
		File downFile = new File(filePath); 
		if (downFile.exists()) {
			downFile.delete();
		}
		this.stopSelf();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		//通知
		notification=new Notification(R.drawable.ic_launcher,"开始下载更新",System.currentTimeMillis());
		// FLAG_NO_CLEAR keeps the notification from being swiped away during the download; it goes
		// away only through cancel with notificationId.
		notification.flags=Notification.FLAG_NO_CLEAR;
		
		RemoteViews rv=new RemoteViews(getPackageName(),R.layout.smartlearning_check_notice);
		// Progress runs from 0 to 100 percent and starts empty, with "0%".
		rv.setProgressBar(R.id.down_progressBar,100,0,false);
		rv.setTextViewText(R.id.tv_precent,"0%");
		rv.setViewVisibility(R.id.down_cancel, View.GONE);
		// Before Honeycomb the cancel button stays hidden, and a tap on the notification
		// broadcasts an action the filter below does not include. From Honeycomb on, the button is
		// shown and its click broadcasts UPDATE_DOWNLOAD_CANCEL.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			Intent cancelIntent=new Intent("UPDATE_DOWNLOAD_NULL");
			PendingIntent cancelP=PendingIntent.getBroadcast(this, 0, cancelIntent, 0);
			notification.contentIntent=cancelP;
		} else {
			rv.setViewVisibility(R.id.down_cancel, View.VISIBLE);
			Intent cancelIntent=new Intent("UPDATE_DOWNLOAD_CANCEL");
			PendingIntent cancelP=PendingIntent.getBroadcast(this, 0, cancelIntent, 0);
			rv.setOnClickPendingIntent(R.id.down_cancel, cancelP);
		}
		notification.contentView=rv;
		notificationManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
		IntentFilter localIntentFilter=new IntentFilter();
		localIntentFilter.addAction("UPDATE_DOWNLOAD_CANCEL");
		// Registered here and unregistered in onDestroy, matching the service's lifetime.
		registerReceiver(cancelReceiver, localIntentFilter);
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so this receiver already exists
	 * when onCreate registers it.
	 */
	private BroadcastReceiver cancelReceiver=new DownloadCancelReceiver(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Guarded because cancelDownload may already have cancelled the notification and set it to
		// null; the receiver is unregistered either way.
		if(notificationManager!=null && notification!=null){
			notificationManager.cancel(notificationId);
			notification=null;
		}
		unregisterReceiver(cancelReceiver);
		System.out.println("Service onDestroy");
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A null intent is skipped, so no download starts and the notification is not shown.
		if (intent != null) {
			Bundle extras=intent.getExtras();
			//url路径
			String url=extras.getString("url");
			//文件保存路径
			String filePath=extras.getString("filePath");
			
			updateInfo=(UpdateInfo) extras.getSerializable("UpdateInfo");
			
			// The download starts before the notification appears, and its listener reports back
			// to this service.
			FileDownloader fileDownloader=new FileDownloader(url, filePath, downloadListener);
			fileDownloader.start();
			downloader=fileDownloader;
			notificationManager.notify(notificationId, notification);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 校验并安装
	 * 
	 */
	public final void verifyAndInstall(){
		//md5校验
		String md5=updateInfo.getMD5();
		// The file checked is savePath plus "ZhiXueApp_Android_<version>.apk", not the filePath
		// extra. Callers must pass a filePath that names this same file for the check to pass.
		String fileMd5=Md5Utils.getFileMd5(new File(savePath+"ZhiXueApp_Android_"+updateInfo.getAppVersion()+".apk"));
		// The compare ignores case, so "ABC123" from the server matches "abc123" from the file. A
		// null on either side counts as failure and sends msgRetry to the handler.
		boolean verifyResult=md5!=null && fileMd5!=null
				&& md5.toLowerCase(Locale.getDefault()).equals(fileMd5.toLowerCase(Locale.getDefault()));
		if(!verifyResult){
			handler.sendEmptyMessage(msgRetry);
			return;
		}
		String filePath=savePath+"ZhiXueApp_Android_"+updateInfo.getAppVersion()+".apk";
		File downFile = new File(filePath); 
		// If the file is missing, nothing is launched, but the service still stops.
		if (downFile.exists()) {
			Intent intent = new Intent();
			// NEW_TASK is required to start an activity from a Service context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(downFile), "application/vnd.android.package-archive");
			startActivity(intent);
		}
		this.stopSelf();
	}
	
	/**
	 * 处理下载错误
	 * 
	 * @param downloadError
	 */
	public final void handleError(DownloadError downloadError) {
		// Uses the same action as the notification's cancel button, so the cancelReceiver
		// registered in onCreate receives it too, with "fail" set to false.
		Intent localIntent=new Intent("UPDATE_DOWNLOAD_CANCEL");
		localIntent.putExtra("fail", false);
		DownloaderService.this.sendBroadcast(localIntent);
		//抛出下载失败消息
		Message msg = Message.obtain();
		msg.what = msgDownloadFailed;
		// Only IOError gets the storage message; every other error type is reported as a network
		// failure.
		switch (downloadError.getErrorType()) {
		case IOError:
			msg.obj = "SD卡不存在";
			break;
		default:
			msg.obj = "下载失败，请检查网络";
			break;
		}
		handler.sendMessage(msg);
		
	}
	
	/*
	 * 取消下载
	 */
	public final void cancelDownload() {
		// The downloaded file is deleted only while the notification is still set. A second
		// cancel, or one after onDestroy, skips the deletion but still stops the service.
		if(notificationManager!=null && notification!=null){
			notificationManager.cancel(notificationId);
			notification=null;
			String filePath=savePath+"ZhiXueApp_Android_"+updateInfo.getAppVersion()+".apk";
			File downFile = new File(filePath); 
			if (downFile.exists()) {
				downFile.delete();
			}
		}
		this.stopSelf();
	}
	
}

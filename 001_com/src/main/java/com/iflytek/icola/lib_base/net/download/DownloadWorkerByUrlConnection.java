/*
 * Downloads one URL over HttpURLConnection into savePath/fileName, then in onSuccess copies that
 * file to a name without its last four characters and deletes the first file. run drives the whole
 * flow on whatever thread executes it. progress, onSuccess and onFail each post to the Android
 * main thread through RxJava before calling the wrapped listener. Both end paths reach
 * DownloadManager.finish(this). The shared DownloadInfo is read for url, savePath and fileName,
 * and written for msg and readLength.
 */
package com.iflytek.icola.lib_base.net.download;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.download.IWorker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.SdCardUtil;
import com.utils.FileUriHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Implements the listener interface itself so run can call its own progress, onSuccess and onFail,
 * which then forward to the outer listener on the main thread.
 */
public class DownloadWorkerByUrlConnection implements IWorker, IDownloadProgressListener {

	private DownloadInfo mDownloadInfo;
	/**
	 * May be null; every forward checks it before calling.
	 */
	private IDownloadProgressListener mDownloadProgressListener;

	public DownloadWorkerByUrlConnection(DownloadInfo downloadInfo, IDownloadProgressListener downloadProgressListener) {
		mDownloadInfo = downloadInfo;
		mDownloadProgressListener = downloadProgressListener;
	}

	@Override
	public void run() {
		// Declared outside the try so the finally block can close whatever was opened before a
		// failure.
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			URL url = new URL(mDownloadInfo.url);
			urlConnection = (HttpURLConnection) url.openConnection();
			// 5000 ms limits only the connect step; no read timeout is set, so a stalled transfer
			// blocks in read.
			urlConnection.setConnectTimeout(5000);
			urlConnection.setRequestProperty("Accept-Encoding", "musixmatch");
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			// Sends the request; for an HTTP error status HttpURLConnection throws an IOException
			// here, which the catch turns into onFail.
			inputStream = urlConnection.getInputStream();
			// Is -1 when the response carries no length.
			int contentLength = urlConnection.getContentLength();

			// The doubled figure covers the copy made in onSuccess, when both files exist at once;
			// a 10 MB download asks for 20 MB free.
			if (!SdCardUtil.canWriteData(contentLength * 2)) {
				mDownloadInfo.msg = "存储空间不足，清理内存之后请重试哦";
				onFail(mDownloadInfo);
				return;
			}

			// The mkdirs result is not checked; if the folder still cannot be made, createNewFile
			// throws and the catch calls onFail.
			File dirs = new File(mDownloadInfo.savePath);
			if (!dirs.exists()) {
				dirs.mkdirs();
			}

			File file = new File(dirs, mDownloadInfo.fileName);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			fileOutputStream = new FileOutputStream(file);

			long totalReadLength = 0;
			byte[] bytes = new byte[4096];
			int readLength;
			float progress;
			int oldProgress = 0;
			int currentProgress = 0;
			while ((readLength = inputStream.read(bytes)) != -1) {
				fileOutputStream.write(bytes, 0, readLength);
				totalReadLength += readLength;

				// Example: 2048 of 204800 bytes gives 1.0, so currentProgress 1; with a length of
				// -1 the value is negative and nothing is reported.
				progress = ((float) totalReadLength) * 100 / contentLength;
				currentProgress = (int) progress;

				// Reports at most once per whole-percent gain; a jump from 3 to 7 reports only 7.
				if (currentProgress - oldProgress >= 1) {
					oldProgress = currentProgress;
					progress(oldProgress);
				}
			}
			// Success is reached whenever the stream ends, without comparing totalReadLength to
			// contentLength.
			onSuccess(mDownloadInfo);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			onFail(mDownloadInfo);
		} finally {
			// One try covers all three closes, so an exception from an earlier close skips the
			// later ones.
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}

				if (inputStream != null) {
					inputStream.close();
				}

				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

		}
	}

	@SuppressLint("CheckResult")
	@Override
	public void progress(final int progress) {
		// The value 1 only carries the thread hop and is ignored; the captured progress is
		// delivered, and the download thread does not wait for it.
		Observable.just(1)
				.observeOn(AndroidSchedulers.mainThread())

				.subscribe(new Consumer<Integer>() {
					@Override
					public void accept(Integer cuId) throws Exception {
						if (mDownloadProgressListener != null) {
							mDownloadProgressListener.progress(progress);
						}
					}
				});
	}

	@SuppressLint("CheckResult")
	@Override
	public void onSuccess(DownloadInfo downloadInfo) {
		try {
			// Copies the contentLength field of DownloadInfo, not the local length read in run.
			mDownloadInfo.readLength = mDownloadInfo.contentLength;
			// A name shorter than four characters makes the substring below throw, which leads to
			// onFail; "abcd1234" would become "abcd".
			File sourceFile = new File(mDownloadInfo.savePath, mDownloadInfo.fileName);
			//去掉文件名末尾4个字符的后缀
			File destinationFile = new File(mDownloadInfo.savePath, mDownloadInfo.fileName.substring(0, mDownloadInfo.fileName.length() - 4));
			FileUtil.copy(sourceFile, destinationFile);
			FileUtil.delete(sourceFile);
			// The manager is told to finish before the listener's onSuccess is posted.
			DownloadManager.getDownloadManager().finish(this);
			Observable.just(1)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Integer>() {
						@Override
						public void accept(Integer cuId) throws Exception {
							if (mDownloadProgressListener != null) {
								mDownloadProgressListener.onSuccess(mDownloadInfo);

							}
						}
					});
		} catch (Exception e) {
			// Any exception from the copy, delete or finish goes to onFail, which deletes the
			// source path again and calls finish again.
			onFail(downloadInfo);
		}

	}

    /**
     * Asks the media scanner to index the file by broadcasting its content Uri from FileUriHelper;
     * nothing in this class calls it.
     */
    public void dealWithMediaScanIntentData(Context context, String filePath) {
        final File file = new File(filePath);
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        final Uri contentUri = FileUriHelper.getUriForFile(context, file);
        intent.setData(contentUri);
        context.sendBroadcast(intent);
    }


	@SuppressLint("CheckResult")
	@Override
	public void onFail(final DownloadInfo downloadInfo) {
		// The path comes from mDownloadInfo, while the listener receives the downloadInfo
		// argument.
		File file = new File(mDownloadInfo.savePath, mDownloadInfo.fileName);
		if (file.exists()) {
			file.delete();
		}
		Observable.just(1)
				.observeOn(AndroidSchedulers.mainThread())

				.subscribe(new Consumer<Integer>() {
					@Override
					public void accept(Integer cuId) throws Exception {
						if (mDownloadProgressListener != null) {
							mDownloadProgressListener.onFail(downloadInfo);
						}
					}
				});


		// cancel calls finish, so a worker whose onSuccess already called finish is finished a
		// second time.
		cancel();
	}

	/**
	 * Only calls finish on the manager; it sets nothing that run checks, so a running read loop
	 * continues.
	 */
	public void cancel() {
		DownloadManager.getDownloadManager().finish(this);
	}

	@Override
	public String getId() {
		// The URL is the id, so two workers for the same URL share an id.
		return mDownloadInfo.url;
	}
}

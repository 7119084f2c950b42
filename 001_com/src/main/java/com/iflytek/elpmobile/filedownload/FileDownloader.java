/*
 * Coordinates downloads for arbitrary entity objects. Each entity is matched to a DownloadInfo
 * record in a local database, and new entities are saved first. Downloads are then handed to the
 * shared FileDownloadManager. Its events come back through StateListenerAdapter, which writes
 * states into the database before calling the caller's StateListener. Whether a task is finished
 * is judged by looking for its file at targetPath plus name, not by the stored state.
 */
package com.iflytek.elpmobile.filedownload;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.filedownload.info.DownloadInfo;
import com.iflytek.elpmobile.filedownload.persistence.FileDownloadDbHelper;
import com.iflytek.elpmobile.filedownload.persistence.FileOperateManager;
import com.iflytek.elpmobile.filedownload.state.DownloadListener;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.filedownload.state.StateListener;
import com.iflytek.elpmobile.filedownload.task.FileDownloadManager;

import java.io.File;
import java.util.List;

public class FileDownloader {

	private Context context;

	private FileDownloadDbHelper dbHelper;

	private String dbName = "FileDownload.db";

	public FileDownloader(Context context, Class cls) {
		this.context = context;
		// The database version is fixed at 1, and the entity class is handed to the helper
		// unchanged.
		dbHelper = new FileDownloadDbHelper(context, dbName, null, 1,cls);
	}

	public boolean startDownload(Object object, StateListener downloadListener) {
		// A null result means the entity has no record yet. It is saved first so that the manager
		// receives the stored record.
		DownloadInfo info = dbHelper.findRecordByEntity(object);
		boolean i;
		if (info == null) {
			info = dbHelper.save(object);
			i = FileDownloadManager.getInstance(context).startDownload(info,
					new StateListenerAdapter(downloadListener));
		} else {
			// only restart when not already running and the file is not on disk yet
			boolean isDownloading = FileDownloadManager.getInstance(context)
					.isDownloading(info.getId());
			
			// The && chain short-circuits. If a download is running or the file already exists,
			// the manager's startDownload is never called and false is returned.
			i = !isDownloading&&findExistingFile(info.getTargetPath(),
					info.getName()) == null
					&& FileDownloadManager.getInstance(context).startDownload(
							info, new StateListenerAdapter(downloadListener));

		}
		return i;
	}

	/**
	 * Removes the finished and partial files, then the record, then any running download. The
	 * record delete and the cancel run even when no record is found.
	 */
	public void delete(String id) {
		DownloadInfo info = dbHelper.findRecord(id);
		if (info != null) {
			// Files are located through the business download directory, not through the record's
			// targetPath.
			FileOperateManager.getInstance(context).deleteFile(info.getName(),
					info.getBusinessName());
			FileOperateManager.getInstance(context).deleteTempFile(info.getName(),
					info.getBusinessName());
		}
		dbHelper.deleteRecord(id);
		FileDownloadManager.getInstance(context).cancelDownload(id);
	}

	public List<Object> getAllTasks() {
		return dbHelper.loadAll();
	}

	public Object getTask(String id) {
		return dbHelper.loadEntity(id);
	}

	public DownloadInfo getTaskInfo(String id) {
		return dbHelper.findRecord(id);
	}

	// Names the self-check papers use for the calls above.
	public boolean isDownloading(String id) {
		return FileDownloadManager.getInstance(context).isDownloading(id);
	}

	public boolean download(Object object, StateListener downloadListener) {
		return startDownload(object, downloadListener);
	}

	public int getRunningCount() {
		return FileDownloadManager.getInstance(context).getDownloadingCount();
	}

	/**
	 * Unlike cancelAll, this also closes the helper's database before stopping downloads.
	 */
	public void clearAll() {
		dbHelper.closeDatabase();
		FileDownloadManager.getInstance(context).cancelAll();
	}

	public void cancelAll() {
		FileDownloadManager.getInstance(context).cancelAll();
	}

	public Message buildStatusMessage() {
		Message msg = new Message();
		msg.what = 44;
		// arg1 carries the number of downloads running at the moment of the call.
		msg.arg1 = getRunningCount();
		return msg;
	}

	/**
	 * Returns true only when a record exists and its file is present on disk. The stored state is
	 * not consulted.
	 */
	public boolean isDownloaded(String id) {
		DownloadInfo info = getTaskInfo(id);
		if (info == null) {
			return false;
		} else {
			boolean downloaded = findExistingFile(info.getTargetPath(),
					info.getName()) != null;
			return downloaded;
		}
	}

	/**
	 * Joins path and name with no separator, so path must end with one: '/sdcard/d/' and 'a.pdf'
	 * give '/sdcard/d/a.pdf'. Returns null for an empty or null path, or a missing file.
	 */
	private File findExistingFile(String path, String name) {
		File file = null;
		if (!TextUtils.isEmpty(path)) {
			File temp = new File(path + name);
			if (temp.exists()) {
				file = temp;
			}
		}
		return file;
	}

	/**
	 * Inner, non-static class, so handlers can reach the outer dbHelper. Each handler receives the
	 * task id as a string, and most of them store a new state for that id.
	 */
	class StateListenerAdapter implements DownloadListener {

		private StateListener callback;

		public StateListenerAdapter(StateListener downloadListener) {
			this.callback = downloadListener;
		}

		@Override
		public void onStart(String info) {
			dbHelper.updateState(info, FileDownloadState.state.init);
			callback.onStart();
		}

		@Override
		public void onFinish(String info) {
			dbHelper.updateState(info, FileDownloadState.state.downloading);
		}

		@Override
		public void onProgress(String info) {
			callback.onFailure(info);
		}

		@Override
		public void onSuccess(String info) {
			dbHelper.updateState(info, FileDownloadState.state.success);
			callback.onFinish();
		}

		@Override
		public void onFailure(String info, int code) {
			dbHelper.updateState(info, FileDownloadState.state.failed);
			callback.onProgress(code);
		}

		@Override
		public void onCancel(String info) {
			// A cancel is stored as pause, so the record is kept and a later startDownload for the
			// same entity can restart it.
			dbHelper.updateState(info, FileDownloadState.state.pause);
		}

	}

}

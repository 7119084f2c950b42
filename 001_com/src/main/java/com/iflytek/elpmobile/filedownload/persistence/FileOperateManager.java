/*
 * Resolves and deletes downloaded files under a per-business, per-user folder in the app's
 * external cache directory. getDownloadDir builds that folder on first use, creates it on disk and
 * caches the result. The delete methods resolve the folder this way, then remove the finished file
 * or its '.download' partial twin. One shared instance holds the application context and the
 * cache.
 */
package com.iflytek.elpmobile.filedownload.persistence;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.File;
import java.util.HashMap;

public class FileOperateManager {
	private static FileOperateManager instance = null;

	public static final String DOWNLOAD_SUFFIX = ".download";

	private Context context;
	/**
	 * Keyed by business name concatenated with user id. A value may be empty or null when no
	 * folder could be made, and it is cached that way.
	 */
	private HashMap<String, String> dirCache;

	public FileOperateManager(Context context) {
		this.context = context.getApplicationContext();
		dirCache = new HashMap<String, String>();
	}

	public static FileOperateManager getInstance(Context context) {
		// The instance is created once, so later calls ignore their context argument.
		if (instance == null) {
			instance = new FileOperateManager(context);
		}
		return instance;
	}

	public String getDownloadDir(String business) {
		String userId = "";
		// If the user id cannot be read, the empty string is used, so the key falls back to the
		// business name alone.
		try {
			userId = CommonUserInfo.getInstance().getUserId();
		} catch (CommonUserInfo.UserInfoException e) {
			ThrowableExtension.printStackTrace(e);
		}

		String result = null;
		// A cache miss builds the folder once. The cached value is returned even when empty or
		// null, so a failed setup is not retried.
		if (!dirCache.containsKey(business+userId)) {
			mkDownloadDirs(business);
		}
		result = dirCache.get(business+userId);
		return result;
	}

	private void mkDownloadDirs(String business) {
		
		Log.e("ALEX", "mkDownloadDirs ");

		String userId = "";
		try {
			userId = CommonUserInfo.getInstance().getUserId();
		} catch (CommonUserInfo.UserInfoException e) {
			ThrowableExtension.printStackTrace(e);
		}


		String targetDir = "";

		try {
			// When external storage is not mounted, targetDir stays empty and no folder is
			// created.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				
				// Example: cache dir '/x/cache', business 'exam' and user 'u1' give
				// '/x/cache/exam/u1/'. The trailing separator lets file names be appended
				// directly.
				targetDir = context.getExternalCacheDir().getPath()
						+ File.separator + business + File.separator + userId
						+ File.separator;
			}
		} catch (Exception e) {
			// A failure, such as getExternalCacheDir returning null, leaves null in the cache for
			// this key.
			targetDir = null;
		}finally{
			if (targetDir != null) {
				File dir = new File(targetDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
		}

		dirCache.put(business+userId, targetDir);
	}

	/**
	 * Partial files carry DOWNLOAD_SUFFIX. Nothing happens when the folder is empty or null or the
	 * file is absent.
	 */
	public void deleteTempFile(String fileName, String business) {
		String path = getDownloadDir(business);
		if (!TextUtils.isEmpty(path)) {
			File desFile = new File(path + fileName + DOWNLOAD_SUFFIX);
			if (desFile.exists()) {
				FileUtils.deleteFile(desFile);
			}
		}
	}

	public void deleteFile(String fileName, String business) {
		String path = getDownloadDir(business);

		if (!TextUtils.isEmpty(path)) {
			File desFile = new File(path + fileName);
			if (desFile.exists()) {
				FileUtils.deleteFile(desFile);
			}
		}

	}
}

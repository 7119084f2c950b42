/*
 * Abstract base that routes network results to a file log. Subclasses supply the file name and
 * directory through LogConfig. FileLogCallback, passed as a success listener, writes each success
 * or failure together with its request parameters through FileLogger.
 */
package com.iflytek.elpmobile.framework.utils.apitest;

import android.util.Log;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public abstract class ApiTestLogger implements LogConfig {
	protected static final String TAG = "ApiTestManager";

	protected final String filePattern = "yyyy-MM-dd-HH-mm-ss";

	/**
	 * The callback's fileName arrives here as api and becomes the tag inside each line, while the
	 * file itself is named by getFileName().
	 */
	private void logRecord(String api, HashMap<String, String> params,
			String out) {
		FileLogger.writeLog(getFileName(), getLogDirectory(), api, params, out);
	}

	protected String formatTime(String pattern) {
		SimpleDateFormat s = new SimpleDateFormat(pattern);
		return s.format(new Date());
	}

	public class FileLogCallback implements NetworkCallbacks.SuccessListener {

		private String fileName;
		private HashMap<String, String> params;


		public FileLogCallback(String fileName, HashMap<String, String> params) {
			super();
			this.fileName = fileName;
			this.params = params;
		}

		@Override
		public void onFailed(int errorCode, String msg) {
			Log.e(TAG, msg);
			logRecord(fileName, params, msg);
		}

		@Override
		public void onSuccess(Object t) {
			Log.e(TAG, t.toString());
			logRecord(fileName, params, t.toString());
		}
	}
}

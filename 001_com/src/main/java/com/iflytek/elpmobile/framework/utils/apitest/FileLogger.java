/*
 * Appends timestamped log lines to "<name>.log" in a given directory on external storage. writeLog
 * formats the line, writeFile creates the directory and file if they are absent, and appendToFile
 * hands the actual write to a LogTask. That task opens the file in append mode, writes, and closes
 * the stream.
 */
package com.iflytek.elpmobile.framework.utils.apitest;

import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.utils.logger.LogTask;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class FileLogger {

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * With empty params the middle field is blank, so text "ok" with tag "login" gives "<time>:
	 * login: :--> ok" plus line breaks. A null params throws here, and writeLog catches it.
	 */
	private static String formatLine(String text, String tag,
			HashMap<String, String> params) {
		String param = "";
		if (!params.isEmpty()) {
			param = params.toString();
		}
		return String.format("%s: %s: %s:--> %s\r\n",
				formatNow(DATE_PATTERN), tag, param, text);
	}

	public static void writeLog(String tag, String logDir, String tagName,
			HashMap<String, String> params, String text) {
		// When external storage is not mounted, the entry is dropped without any log or error.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 设置路径和日志名称
			try {
				// writeLog appends "\n" to the text and formatLine adds "\r\n", so each entry ends
				// with both.
				String line = formatLine(text + "\n", tagName, params);
				writeFile(logDir, tag + ".log", line);
			} catch (Exception e) {
				Logger.e("Logger: ", e.getMessage());
			}
		}
	}

	private static void writeFile(final String dir, String fileName,
			final String text) {

		try {
			ensureDir(dir);
			String fullpath = dir + "/" + fileName;
			final File file = new File(fullpath);
			if (!file.exists()) {
				file.createNewFile();
			}
			appendToFile(file, text, true);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private static void appendToFile(final File file, final String text,
			final boolean append) {

		new LogTask<Void>() {
			@Override
			public Void call() throws Exception {
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(file, append);
					try {
						// getBytes() encodes with the platform default charset.
						fos.write(text.getBytes());
					} catch (IOException e) {
						Logger.e("Api", "write fail!!!", e);
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								Logger.logException("Api", "Exception closing stream: ", e);
							}
						}
					}
				} catch (FileNotFoundException e) {
					Logger.e("Api", "write fail!!!", e);
				}
				return null;
			}
		}.execute();
	}

	private static String formatNow(String pattern) {
		SimpleDateFormat s = new SimpleDateFormat(pattern);
		return s.format(new Date());
	}

	private static File ensureDir(String dir) {
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirFile;
	}

}

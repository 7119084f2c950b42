/*
 * Runs external programs through Runtime.exec and returns their standard output as text. isRooted
 * reports true when any of a fixed list of su binary or Superuser.apk paths exists.
 */
package com.iflytek.common.util.system;

import android.text.TextUtils;

import com.iflytek.common.util.io.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Shell命令执行工具类
 */
public final class ShellUtils {
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/system/sbin/Superuser.apk",
			"/vendor/bin/Superuser.apk", "/sbin/Superuser.apk" };

	private ShellUtils() {
	}

	/**
	 * Root判断
	 * 
	 * @return boolean
	 */
	public static boolean isRooted() {
		boolean rooted = false;
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				rooted = true;
				break;
			}
		}
		return rooted;
	}

	/**
	 * Shell单条命令执行
	 * 
	 * @param command
	 *            shell命令，程序名与各个参数以空白分隔
	 * @return shell命令执行结果
	 */
	public static String execCommand(String command) {
		// Trims and splits on whitespace runs, so "ls  -l /data" becomes ["ls", "-l", "/data"]. No
		// shell is involved, so quotes, pipes and redirects are passed as plain arguments.
		return TextUtils.isEmpty(command) ? null : execCommand(command.trim().split("\\s+"));
	}

	/**
	 * Shell命令执行
	 * 
	 * @param commands
	 *            shell命令的程序名及其各个参数
	 * @return shell命令执行结果
	 */
	public static String execCommand(String[] commands) {
		// Null is returned for null or empty input and for any exception; output read before a
		// failure is discarded.
		String result = null;
		if (commands != null && commands.length > 0) {
			BufferedReader reader = null;
			try {
				Process process = Runtime.getRuntime().exec(commands);
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				StringBuilder resultInfo = new StringBuilder();
				String line;
				// Reads standard output only, until end of stream, and appends a newline after
				// each line.
				while ((line = reader.readLine()) != null) {
					resultInfo.append(line).append('\n');
				}
				result = resultInfo.toString();
			} catch (Exception e) {
			} finally {
				IOUtils.closeQuietly(reader);
			}
		}
		return result;
	}
}

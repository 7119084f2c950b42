/*
 * Appends analytics records as comma-prefixed JSON text to four private cache files (boot, event,
 * close, error), and after each event decides whether to send at once. Records are formatted by
 * JsonFormatter and appended through writeCache and writeText. JsonFormatter.readCacheArray later
 * reads the same files through readFile and turns them back into JSON arrays. A separate path,
 * saveAppInfo with writeEncrypted, writes app details and content as XOR-masked files under a
 * directory on external storage. The SharedPreferences names for send state, system config and
 * online config are defined here, so other classes open the same files.
 */
package com.iflytek.idata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.collector.common.entry.AppInfo;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.entity.BootEntity;
import com.iflytek.idata.entity.CloseEntity;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.task.SaLogSendTask;
import com.iflytek.idata.util.DeviceInfo;
import com.iflytek.idata.util.IoUtils;
import com.iflytek.common.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 缓存类，缓存设备信息、每次事件等信息， 并处理发送逻辑
 *
 */
public class CacheStore {
	/**
	 * Resolved once when the class loads. It ends with a slash, so saveAppInfo can append a
	 * package name directly.
	 */
	public static final String cacheDir =  Environment.getExternalStorageDirectory().getPath()
			+ "/android/com/iflytek/idata/collector/";
	
	/**
	 * Holds timestamps. shouldSend reads "last_send_time" from here and CollectorManager reads
	 * "last_check_time".
	 */
	public static SharedPreferences getStatePrefs(Context context) {
		return context.getSharedPreferences("iFlyCollectorState", Context.MODE_PRIVATE);
	}

	public static String getFreeLogCacheName() {
		return "iFlyCollectorFreeLogCache";
	}

	/**
	 * Size in bytes of a file in the app's private files directory. A missing file counts as 0, so
	 * shouldSend treats an absent event cache as empty.
	 */
	public static long getFileSize(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			return 0;
		}

		return file.length();
	}

	/**
	 * Synchronized on the class, the same lock as writeCache, so this read cannot overlap an
	 * append made through writeCache.
	 */
	public static synchronized String readFreeLog(Context context) {
		return readFile(context, getFreeLogCacheName());
	}

	/**
	 * 读取文件
	 *
	 * @return 读取失败或文件不存在时返回null
	 */
	public static String readFile(Context context, String fileName) {
		String results = null;
		FileInputStream fileInputStream = null;
		InputStreamReader inputStreamReader = null;
		StringWriter stringWriter = null;
		// Reads the whole file in 1024-char chunks with the platform default charset. A missing
		// file is logged at debug level and returns null, and any other failure also returns null.
		// An existing empty file returns an empty string.
		try {
			fileInputStream = context.openFileInput(fileName);
			inputStreamReader = new InputStreamReader(
					fileInputStream);
			char[] tempchars = new char[1024];
			int charsize = 0;
			stringWriter = new StringWriter();
			while ((charsize = inputStreamReader.read(tempchars)) != -1) {
				stringWriter.write(tempchars, 0, charsize);
			}
			results = stringWriter.toString();
		} catch (FileNotFoundException e) {
			Logger.debug("Collector", "no cache files");
		} catch (Throwable e1) {
			Logger.error("Collector", "read from local file error. ", e1);
		} finally {
			// Each stream is closed on its own, so a failure partway through the try still
			// releases whatever was opened.
			IoUtils.closeQuietly(fileInputStream);
			IoUtils.closeQuietly(inputStreamReader);
			IoUtils.closeQuietly(stringWriter);
		}
		return results;
	}

	/**
	 * 高频日志本地缓存
	 * 
	 */
	public static synchronized void writeCache(Context context,
			String eventHistory, String fileName, boolean isAppend) {

		// Null or empty text writes nothing. Otherwise the text is appended to the file in the
		// private files directory, and the file is created on the first write. Errors are logged,
		// not thrown, so the caller cannot tell whether the record was stored.
		if (!TextUtils.isEmpty(eventHistory)) {
			try {
				File targetFilePath = context.getFilesDir();
				writeText(new File(targetFilePath, fileName), eventHistory, true);
				Logger.debug("Collector", "write to file success");
			} catch (Exception e) {
				Logger.error("Collector", "write to file error.", e);
			}
		}
	}

	/**
	 * A null or empty name is skipped.
	 */
	public static void deleteFile(Context context, String fileName) {
		if (!TextUtils.isEmpty(fileName)) {
			context.deleteFile(fileName);
		}
	}

	// --------------------------------------事件跟踪日志缓存---------------------------------------------

	/**
	 * 插入一条事件信息
	 * 
	 */
	public static void addEvent(Context context, EventEntity eventEntity) {
		// Events and errors draw numbers from this one shared counter: after events numbered 1 and
		// 2, the next error gets index 3.
		eventEntity.index = ++ Config.eventIndex;
		JSONObject json = JsonFormatter.eventToJson(eventEntity);
		Logger.info("Collector", "add event :" + json);

		// Each record is written with a leading comma, so the file reads ",{...},{...}".
		// readCacheArray drops the first comma and wraps the rest in brackets to get a JSON array.
		if (null != json) {
			writeCache(context, "," + json.toString(), getEventCacheName(),
					true);
		}

		// The send task is run directly on the calling thread, not queued, so addEvent returns
		// only after it finishes.
		if (shouldSend(context)) {
			new SaLogSendTask(context).run();
		}
	}

	/**
	 * 判断是否应该发送数据，符合如下两个条件的任意一个即返回true<br/>
	 *  : 1. 设置了发送间隔，且距上次发送数据的时间超过该间隔<br/>
	 *  : 2. event缓存文件大小达到阈值<br/>
	 *
	 * @return 应该发送返回真
	 */
	private static boolean shouldSend(Context context) {
		// Either condition triggers a send. Example: with sendInterval 60000 and last_send_time
		// 100000, a call at 170000 sees 70000 elapsed and returns true, while a call at 150000
		// falls through to the size check. A missing last_send_time reads as 0.
		if(Config.sendInterval > 0) {
			SharedPreferences sp = getStatePrefs(context);
			long lastSendTime = sp
					.getLong("last_send_time", 0);
			if((System.currentTimeMillis() - lastSendTime) > Config.sendInterval) {
				return true;
			}
		}

		// Only the event cache is measured here. The boot, close and error caches never trigger a
		// send on their own.
		return getFileSize(context, getEventCacheName()) >= Config.sendThreshold;
	}

	public static String getEventCacheName() {
		return "iFlyCollectorEventCache";
	}

	/**
	 * Unlike addEvent, no index is assigned and no send check follows.
	 */
	public static void addBoot(Context context, BootEntity bootEntity) {
		JSONObject json = JsonFormatter.bootToJson(bootEntity);
		Logger.info("Collector", "add boot :" + json);

		if (null != json) {
			writeCache(context, "," + json.toString(), getBootCacheName(), true);

		}
	}

	public static String getBootCacheName() {
		return "iFlyCollectorBootCache";
	}

	public static void addClose(Context context, CloseEntity closeEntity) {
		JSONObject json = JsonFormatter.closeToJson(closeEntity);
		Logger.info("Collector", "add close :" + json);

		if (null != json) {
			writeCache(context, "," + json.toString(), getCloseCacheName(), true);
		}
	}

	public static String getCloseCacheName() {
		return "iFlyCollectorCloseCache";
	}

	/**
	 * Uses the same Config.eventIndex counter as addEvent, but no send check follows.
	 */
	public static void addError(Context context, ErrorEntity errorEntity) {
		errorEntity.index = ++ Config.eventIndex;
		JSONObject json = JsonFormatter.errorToJson(errorEntity);
		Logger.info("Collector", "add error :" + json);

		if (null != json) {
			writeCache(context, "," + json.toString(), getErrorCacheName(),
					true);
		}
	}

	public static String getErrorCacheName() {
		return "iFlyCollectorErrorCache";
	}

	public static SharedPreferences getSystemConfigPrefs(Context context) {
		return context.getSharedPreferences("iFlyCollectorSystemConfig", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getOnlineConfigPrefs(Context context) {
		return context.getSharedPreferences("iFlyCollectorOnlineConfig", Context.MODE_PRIVATE);
	}

	/**
	 * 清除缓存内容
	 */
	public static void clearCaches(Context context){
		// Deletes the boot, event, error and close caches. The free-log cache and the preferences
		// are left in place.
		deleteFile(context, getBootCacheName());
		deleteFile(context, getEventCacheName());
		deleteFile(context, getErrorCacheName());
		deleteFile(context, getCloseCacheName());
	}

	//====== 和调试模式相关的存放代码 ======
	/**
	 * 保存app信息
	 */
	public static void saveAppInfo(Context context, String content, Map<String, String> params, String fileName) {
		// App identity comes from DeviceInfo and Config, and its toString output becomes the first
		// part of info.txt.
		AppInfo info = new AppInfo();
		info.appId = DeviceInfo.getAppKey(context);
		info.channel = DeviceInfo.getChannel(context);
		info.versionName = DeviceInfo.getAppVersionName(context);
		info.appName = DeviceInfo.getAppLabel(context);
		info.packageName = context.getPackageName();
		info.source = Config.source;
		info.destination = Config.destination;

		// One directory per package under cacheDir. info.txt in it is rewritten on every call, so
		// it reflects the latest call's app details and params.
		File dir = new File(cacheDir + info.packageName);
		if (!dir.exists()) {
			//第一次存储
			dir.mkdirs();
		}

		String infoText = info.toString();
		File infoFile = new File(dir, "info.txt");

		//扩展参数部分
		if(params != null && !params.isEmpty()) {
			// Params become "key=value" pairs joined by ";" and appended after a comma. Example:
			// {a=1, b=2} builds "a=1;b=2;", the trailing ";" is dropped, and the text gains
			// ",a=1;b=2". Pair order follows the map's iteration order.
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(entry.getKey() + "=" + entry.getValue() +";");
			}
			if(sb.length() > 1) {
				sb.deleteCharAt(sb.length() -1);
			}
			if(sb.length() > 0) {
				infoText += "," + sb.toString();
			}
		}

		//记录文件内容
		writeEncrypted(infoFile, infoText);

		// In test mode the subdirectory name gains a "test" prefix, so test and normal data sit
		// side by side under the same package directory.
		if(Config.testMode) {
			//测试模式存放到不同目录
			fileName = "test" + fileName;
		}

		//保存日志内容
		File dataFile = new File(dir, fileName);
		// fileName names a directory, not a file. Each call adds one file inside it, named by the
		// current time in milliseconds. Two calls in the same millisecond produce the same name,
		// and the later content replaces the earlier.
		if (!dataFile.exists()) {
			//同一批次的存储
			dataFile.mkdir();
		}

		//写入数据文件
		dataFile = new File(dataFile, String.valueOf(System.currentTimeMillis()));
		writeEncrypted(dataFile, content);
	}

	/**
	 * 对明文进行异或，然后写入文件
	 */
	private static void writeEncrypted(File outFile, String content) {
		// Missing parent directories are created first. The stream is not opened for append, so
		// any existing content is replaced.
		File parent = outFile.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outFile);
			//进行异或
			byte[] bb = content.getBytes("utf-8");
			for(int i = 0; i < bb.length; i++) {
				bb[i] = (byte) (5 ^ (bb[i] & 0xff));
			}
			fos.write(bb);
			fos.flush();
		}catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}finally {
			IoUtils.closeQuietly(fos);
		}
	}

	/**
	 * 写文本，路径是绝对路劲
	 */
	public static void writeTextPath(String outFile, String content, boolean append) {
		// Parent directories are created before writing. An IOException from the write is printed,
		// not thrown.
		File f = new File(outFile);
		File parent = f.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		try {
			writeText(f, content, append);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Unlike writeTextPath, this passes IOException on to the caller, and the writer is closed
	 * either way. FileWriter uses the platform default charset, the same one readFile and readText
	 * read with.
	 */
	public static void writeText(File outFile, String content, boolean append) throws IOException {
		FileWriter fw = null;
		try {
			fw = new FileWriter(outFile, append);
			fw.write(content);
			fw.flush();
		}finally {
			IoUtils.closeQuietly(fw);
		}
	}

	/**
	 * Same chunked read as readFile, but for any File. A missing path or a directory returns null,
	 * and so does any read error.
	 */
	public static String readText(File fi) {
		String results = null;
		if(!fi.exists() || !fi.isFile()) {
			return results;
		}

		FileInputStream fileInputStream = null;
		InputStreamReader inputStreamReader = null;
		StringWriter stringWriter = null;
		try {
			fileInputStream = new FileInputStream(fi);
			inputStreamReader = new InputStreamReader(
					fileInputStream);
			char[] tempchars = new char[1024];
			int charsize = 0;
			stringWriter = new StringWriter();
			while ((charsize = inputStreamReader.read(tempchars)) != -1) {
				stringWriter.write(tempchars, 0, charsize);
			}
			results = stringWriter.toString();
		} catch (Throwable e1) {
			Logger.error("Collector", "read from local file error. ", e1);
		} finally {
			IoUtils.closeQuietly(fileInputStream);
			IoUtils.closeQuietly(inputStreamReader);
			IoUtils.closeQuietly(stringWriter);
		}
		return results;
	}
}

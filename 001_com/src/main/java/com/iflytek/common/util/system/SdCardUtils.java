/*
 * Reports external storage state and the free and total bytes of the external and data partitions,
 * each computed as StatFs block size times block count. The sdcard getters first ask
 * isSdCardMounted and report 0 when it says no. Most public getters catch errors and return 0.
 */
package com.iflytek.common.util.system;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * SDCard 信息操作工具类<br>
 */
public final class SdCardUtils {
	private final static String TAG = "SdCardUtils";

	private SdCardUtils() {
	}

	/**
	 * 判断sd卡是否可用
	 * 
	 * @return true:可用状态 , false: 则为不可用状态
	 */
	public static boolean isSdCardMounted() {
		boolean rst = false;
		String sdState = null;
		int triedTime = 0;
		// Reads the state at most twice; each exception leaves sdState null and triggers the next
		// try.
		while (triedTime++ < 2 && sdState == null) {
			try {
				sdState = Environment.getExternalStorageState();
			} catch (NullPointerException e) {
			} catch (RuntimeException e) {
			}
		}
		// If the state is still unknown, storage counts as mounted only when a uniquely named temp
		// file can be created under /sdcard. The file is deleted afterwards either way.
		if (sdState == null) {
			File tmpFile = new File("/sdcard/" + System.currentTimeMillis() + "ifly.tem");
			try {
				if (tmpFile.createNewFile()) {
					rst = true;
				}
			} catch (IOException e) {
			} finally {
				if (tmpFile.exists())
					tmpFile.delete();
			}
		} else {
			rst = sdState.equals(Environment.MEDIA_MOUNTED);
		}
		return rst;
	}

	/**
	 * 判断sd卡状态是否只读
	 * 
	 * @return true:只读状态 , false: 其他状态
	 */
	public static boolean isSdCardReadOnly() {
		boolean rst = false;
		try {
			String sdState = Environment.getExternalStorageState();
			rst = sdState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
		} catch (Exception e) {
			rst = false;
		}
		return rst;
	}

	/**
	 * 获取可用空间，至少保留4个块的空间
	 * 
	 * @param path
	 *            需要获取剩余空间的存储路径
	 * @return 可用空间的大小
	 */
	public static long getAvailableSpace(String path) {
		// An empty path returns 0, and StatFs errors are not caught here but reach the caller.
		// Example: a block size of 4096 with 1000 available blocks gives 996 × 4096 = 4079616
		// bytes. Fewer than 4 available blocks makes the result negative.
		if (TextUtils.isEmpty(path)) {
			return 0;
		}
		StatFs statsTool = new StatFs(path);
		long bockSize = statsTool.getBlockSize();
		long availaBlocks = statsTool.getAvailableBlocks() - 4;// 保留4个块不能写入
		return bockSize * availaBlocks;
	}

	/**
	 * 获取总空间大小
	 * 
	 * @param path
	 *            需要获取总空间的存储路径
	 * @return 总空间的大小
	 */
	private static long getTotalSpace(String path) {
		// Errors are logged and 0 is returned.
		long rst = 0;
		if (!TextUtils.isEmpty(path)) {
			try {
				StatFs statsTool = new StatFs(path);
				long bockSize = statsTool.getBlockSize();
				long totalBlocks = statsTool.getBlockCount();
				rst = bockSize * totalBlocks;
			} catch (Exception e) {
				Logger.error(TAG, "getDeviceImei error", e);
			}
		}
		return rst;
	}

	/**
	 * Falls back to the fixed /sdcard path when the platform call throws.
	 */
	public static String getExternalStoragePath() {
		String txt;
		try {
			txt = Environment.getExternalStorageDirectory().getAbsolutePath();
		} catch (Throwable e) {
			File sd = new File("/sdcard/");
			txt = sd.getAbsolutePath();
		}
		return txt;
	}

	public static long getInternalAvailableSpace() {
		long size = 0;
		try {
			String path = Environment.getDataDirectory().getAbsolutePath();
			size = getAvailableSpace(path);
		} catch (Exception e) {
			Logger.error(TAG, "getSdcardSpaceAvailable error", e);
		}
		return size;
	}

	public static long getInternalTotalSpace() {
		long size = 0;
		try {
			String path = Environment.getDataDirectory().getAbsolutePath();
			size = getTotalSpace(path);
		} catch (Exception e) {
			Logger.error(TAG, "getInneralSpaceTotal error", e);
		}
		return size;
	}

	/**
	 * 获取sdcard的可用存储空间
	 * 
	 * @return sdcard的可用存储空间的大小
	 */
	public static long getSdcardAvailableSpace() {
		long size = 0;
		// StatFs is queried only after storage reports mounted; otherwise 0 is returned.
		if (isSdCardMounted()) {
			try {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				size = getAvailableSpace(path);
			} catch (Exception e) {
				Logger.error(TAG, "getSdcardSpaceAvailable error", e);
			}
		}
		return size;
	}

	/**
	 * 获取sdcard的总空间
	 * 
	 * @return sdcard的总空间的大小
	 */
	public static long getSdcardTotalSpace() {
		long size = 0;
		if (isSdCardMounted()) {
			try {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				size = getTotalSpace(path);
			} catch (Exception e) {
				Logger.error(TAG, "getSdcardSpaceTotal error", e);
			}
		}
		return size;
	}
}

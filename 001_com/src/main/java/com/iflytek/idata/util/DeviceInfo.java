/*
 * Static helpers that read package metadata, permissions, connectivity, location, memory and
 * storage for the collector. The version name, label, app key and channel are cached in Config
 * static fields, and a non-empty cached value short-circuits later lookups. Failures are logged or
 * swallowed and produce fallback values instead of exceptions: "", null, false or
 * "unknown|unknown".
 */
package com.iflytek.idata.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.common.util.log.Logger;
import com.iflytek.idata.config.Config;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息获取
 *
 */
public class DeviceInfo {

	/**
	 * 是否有访问相应权限
	 * 
	 * @param context
	 * @param permission
	 * @return
	 */
	public static boolean hasPermission(Context context, String permission) {
		boolean granted = false;
		PackageManager pm = context.getPackageManager();
		// The check is made for this app's own package name.
		if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			granted = true;
		}
		return granted;
	}

	/**
	 * 过滤特殊字符
	 * 
	 * @param str
	 *            传入字符串
	 * @return 字符串
	 */
	public static String stripSpecialChars(String str) {
		String sReturn = "";
		try {
			// The class removes ASCII punctuation plus full-width Chinese punctuation, then trims;
			// for example "Error: x(1)!" becomes "Error x1". A null input throws inside matcher
			// and is caught, returning "".
			Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
			Matcher m = p.matcher(str);
			sReturn = m.replaceAll("").trim();
		} catch (Exception e) {
			Logger.error("CollectProc", "string contains special characters");
		}
		return sReturn;
	}

	/**
	 * 获取 sdk 的版本号
	 * 
	 * @return 版本号
	 */
	public static int getSdkVersion() {
	    return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取 sdk 的版本号
	 * 
	 * @return 版本号
	 */
	public static int getSdkLevel() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取应用版本号
	 * 
	 * @param context
	 * @return 应用版本号
	 */
	public static String getAppVersionName(Context context) {
		// A null or empty cache triggers a lookup; if the lookup throws, the old null or empty
		// value is returned unchanged.
		if (!TextUtils.isEmpty(Config.appVersionName)) {
			return Config.appVersionName;
		}
		try {
			Config.appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}

		return Config.appVersionName;
	}

	/**
	 * 获取应用的名称
	 * 
	 * @param context
	 * @return 应用名称
	 */
	public static String getAppLabel(Context context) {
		if (!TextUtils.isEmpty(Config.appName)) {
			return Config.appName;
		}
		try {
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				// If the package manager is null, the cached value is returned without a lookup.
				Config.appName = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(pm).toString();
			}
		} catch (Exception e2) {
		}

		return Config.appName;
	}

	/**
	 * 获取应用 key
	 *
	 * @param context
	 * @return
	 */
	public static String getAppKey(Context context) {
		if (!TextUtils.isEmpty(Config.appKey)) {
			return Config.appKey;
		}

		String v = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				Object value = appInfo.metaData.get("IFLYTEK_APPKEY");
				if (value != null) {
					String s = value.toString();
					if (!TextUtils.isEmpty(s)) {
						v = s.trim();
						// Trimming happens first and then every single quote is removed, so "
						// 'abc' " becomes "abc".
						if (v.contains("'")) {
							v = v.replace("'", "");
						}
					}
				}
			}

			if (TextUtils.isEmpty(v)) {
				Logger.error("CollectProc", "Can not find IFLYTEK_APPKEY meta-data from AndroidManifest.xml.");
			}
		} catch (Exception e) {
			Logger.error("CollectProc", "Can not find IFLYTEK_APPKEY meta-data from AndroidManifest.xml.", e);
		}

		// An empty result is still stored, but the isEmpty test at the top makes the next call
		// read the manifest again.
		Config.appKey = v;
		return Config.appKey;
	}

	/**
	 * 获取应用渠道
	 *
	 * @param context
	 * @return
	 */
	public static String getChannel(Context context) {
		if (!TextUtils.isEmpty(Config.channel)) {
			return Config.channel;
		}

		String v = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				Object value = appInfo.metaData.get("IFLYTEK_CHANNEL");
				// The assignment inside the condition takes toString; non-empty values are
				// trimmed, unlike the key no quotes are removed, and anything else resets v to "".
				if (value != null && !TextUtils.isEmpty(v = value.toString())) {
					v = v.trim();
				} else
					v = "";
			}

			if (TextUtils.isEmpty(v)) {
				// A missing channel is only logged at info level, unlike a missing app key.
				Logger.info("CollectProc", "Can not find IFLYTEK_CHANNEL meta-data from AndroidManifest.xml.");
			}
		} catch (Exception e) {
			Logger.info("CollectProc", "Can not find IFLYTEK_CHANNEL meta-data from AndroidManifest.xml.", e);
		}

		Config.channel = v;
		return Config.channel;
	}

	/**
	 * 是否有网络连接
	 * 
	 * @param context
	 * @return true:有，false:无
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean r = false;
		// Without the INTERNET permission, or with no active network, this returns false even if
		// the device is connected.
		if (hasPermission(context, "android.permission.INTERNET")) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				r = ni.isAvailable();
			}
		}
		return r;
	}

	/**
	 * 指定的服务是否已经在运行
	 * 
	 * @param svcList
	 * @param classname
	 * @return true:已经运行，false:没有运行
	 */
	public static boolean isServiceRunning(List<android.app.ActivityManager.RunningServiceInfo> svcList,
			String classname) {
		boolean found = false;
		// Linear search by exact class name; an empty list returns false.
		for (int j = 0; j < svcList.size(); ++j) {
			if (classname.equals(svcList.get(j).service.getClassName())) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * 获取当前坐标信息
	 * 
	 * @param atx
	 * @return
	 */
	public static Location getLocation(Context atx) {
		double lat = 0d;
		double lon = 0d;
		Location loc = null;
		boolean hasPermission = false;
		// Either the coarse or the fine location permission is enough.
		if (hasPermission(atx, "android.permission.ACCESS_COARSE_LOCATION")
				|| hasPermission(atx, "android.permission.ACCESS_FINE_LOCATION")) {
			hasPermission = true;
		}

		if (!hasPermission) {
			Logger.warn("CollectProc", "No permission to access location");
			return null;
		}

		try {
			LocationManager locationMgr = (LocationManager) atx.getSystemService(Context.LOCATION_SERVICE);
			List<String> names = locationMgr.getProviders(true);
			String provider = null;
			// Only enabled providers are listed, and GPS is preferred over the network provider.
			if (names.contains(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			} else if (names.contains(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			}

			if (provider == null) {
				Logger.warn("CollectProc", "getLocation failed,provider was null");
				return null;
			}

			// If the provider is disabled, loc stays null and null is returned with no log.
			if (locationMgr.isProviderEnabled(provider)) {
				int index = 0;
				loc = locationMgr.getLastKnownLocation(provider);
				// 最多再重试 10 次
				while (index < 10 && loc == null) {
					loc = locationMgr.getLastKnownLocation(provider);
					index++;
				}

				if (loc != null) {
					lat = loc.getLatitude();
					lon = loc.getLongitude();
					Logger.info("CollectProc", "Get location from gps:" + lat + "," + lon);
				} else {
					Logger.warn("CollectProc", "location get failed");
				}
			}
		} catch (Exception e) {
			Logger.warn("CollectProc", "Get location failed", e);
			// Any exception from the location service makes the method return null.
			loc = null;
		}

		return loc;
	}

	/**
	 * 获取当前可用运存及总运存
	 *
	 * @param ctx
	 * @return
	 */
	public static String getMemoryInfo(Context ctx) {
		String memory = "unknown|unknown";
		try {
			ActivityManager tmp_am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo tmp_mi = new ActivityManager.MemoryInfo();
			tmp_am.getMemoryInfo(tmp_mi);
			// The value is available and total RAM in bytes joined by "|", e.g.
			// "1500000000|4000000000"; a failure keeps "unknown|unknown".
			memory = tmp_mi.availMem + "|" + tmp_mi.totalMem;
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
		return memory;
	}

	/**
	 * 获取剩余磁盘空间及总空间
	 *
	 * @param ctx
	 * @return
	 */
	public static String getStorageInfo(Context ctx) {
		String storageInfo = "unknown|unknown";
		try {
			File file_d = Environment.getDataDirectory();
			StatFs fs_d = new StatFs(file_d.getPath());
			long blockSize_d = fs_d.getBlockSize();
			long blockCount_d = fs_d.getBlockCount();
			long availCount_d = fs_d.getAvailableBlocks();
			// Sizes come from block counts on the data partition times the block size; e.g. 1000
			// available blocks of 4096 bytes give 4096000 as the first field.
			storageInfo = (availCount_d * blockSize_d) + "|" + (blockSize_d * blockCount_d);
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
		return storageInfo;
	}
}

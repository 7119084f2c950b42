/*
 * Gathers device and network details as strings: time zone, the wlan0 MAC from sysfs, Wi-Fi IP,
 * the connected access point's BSSID and SSID, data partition sizes, uptime seconds, and JSON
 * arrays of running processes, scanned Wi-Fi networks and installed packages. Each getter catches
 * its own exceptions, logs at debug level when enabled, and falls back to "", null or 0. The
 * process list comes from ShellUtils running ps, the app list from PackageUtils, and access point
 * details only when NetworkUtils reports a Wi-Fi connection.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.iflytek.common.util.io.CacheStore;
import com.iflytek.common.util.log.Logger;

import java.io.File;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统信息工具类
 */
public class SystemInfoUtils {
	private static final String TAG = SystemInfoUtils.class.getSimpleName();

	private static final String MAC_ADDRESS_FILE = "/sys/class/net/wlan0/address";

	private static final String UPTIME_FILE = "/proc/uptime";

	private static final String SPACE = " ";

	private static final String PID_KEY = "pid";

	private static final String NAME_KEY = "name";

	private static final String PPID_KEY = "ppid";

	private static final String SSID_KEY = "ssid";

	private static final String BSSID_KEY = "bssid";

	private static final String CAPABILITIES_KEY = "capabilities";

	private static final String PACKAGE_NAME_KEY = "packagename";

	/**
	 * 获取时区信息
	 * 
	 * @return
	 */
	public static String getTimeZoneInfo() {
		String timezoneInfo = "";
		TimeZone timeZone = TimeZone.getDefault();
		if (null != timeZone) {
			// The result is the short non-daylight display name, a plus sign, then the zone ID.
			timezoneInfo = timeZone.getDisplayName(false, TimeZone.SHORT);
			timezoneInfo += "+" + timeZone.getID();
		}
		return timezoneInfo;
	}

	/**
	 * 获取mac地址信息(从sys文件中获取形如00:00:00)
	 * 
	 * @return
	 */
	public static String getLocalMacAddress() {
		String macAddr = "";
		try {
			String content = CacheStore.readFile(MAC_ADDRESS_FILE);
			// Content is accepted only when it ends with a newline, and every newline is removed;
			// otherwise "" is returned.
			if (!TextUtils.isEmpty(content) && content.endsWith("\n")) {
				macAddr = content.replace("\n", "");
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(TAG, "get local mac address from file failed");
			}
		}
		return macAddr;
	}

	/**
	 * 获取Ip地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalIpAddress(Context mContext) {
		String ipAddr = "";
		try {
			WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (null != wifiInfo) {
				ipAddr = formatIpAddress(wifiInfo.getIpAddress());
				if (ipAddr.equals("0.0.0.0")) {
					ipAddr = "";
				}
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(TAG, "get local ip address failed");
			}
		}
		return ipAddr;
	}

	public static String formatIpAddress(long ipAddress) {
		StringBuffer ip = new StringBuffer();
		ip.append(ipAddress & 0xFF).append(".");
		ip.append(ipAddress >> 8 & 0xFF).append(".");
		ip.append(ipAddress >> 16 & 0xFF).append(".");
		ip.append(ipAddress >> 24 & 0xFF);
		return ip.toString();
	}

	/**
	 * 获取ap的Mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getApMacAddress(Context context) {
		String macAddr = "";
		try {
			boolean isWifiNetwork = NetworkUtils.isWifiConnected(context);
			if (isWifiNetwork) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (null != wifiInfo) {
					macAddr = wifiInfo.getBSSID();
					// A null or empty BSSID is normalised to "".
					if (TextUtils.isEmpty(macAddr)) {
						macAddr = "";
					}
				}
			}

		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(TAG, "get ap mac address failed");
			}
		}
		return macAddr;
	}

	/**
	 * 获取ap的名字
	 * 
	 * @param context
	 * @return
	 */
	public static String getApName(Context context) {
		String apName = "";
		try {
			boolean isWifiNetwork = NetworkUtils.isWifiConnected(context);
			if (isWifiNetwork) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (null != wifiInfo) {
					String ssid = wifiInfo.getSSID();
					// 只返回带引号的SSID，去掉引号
					if (!TextUtils.isEmpty(ssid) && ssid.contains("\"")) {
						apName = ssid.replace("\"", "");
					}
				}
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(TAG, "get ap name failed");
			}
		}
		return apName;
	}

	/**
	 * 获取data分区总空间
	 * 
	 * @return
	 */
	public static long getDataTotalSize() {
		long size = 0L;
		try {
			File dataDir = Environment.getDataDirectory();
			if (null != dataDir) {
				StatFs statFs = new StatFs(dataDir.getPath());
				// Size is block size times block count; any failure leaves 0.
				long tmpSize = statFs.getBlockSize();
				long blockCount = statFs.getBlockCount();
				size = tmpSize * blockCount;
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(TAG, "get SD card total size failed");
			}

		}
		return size;
	}

	/**
	 * 获取data分区剩余空间
	 * 
	 * @return
	 */
	public static long getDataAvailableSize() {
		long size = 0L;
		try {
			File dataDir = Environment.getDataDirectory();
			if (null != dataDir) {
				StatFs statFs = new StatFs(dataDir.getPath());
				long tmpSize = statFs.getBlockSize();
				// Size is block size times available blocks; any failure leaves 0.
				long availSize = statFs.getAvailableBlocks();
				size = tmpSize * availSize;
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(TAG, "get SD card available size failed");
			}
		}
		return size;
	}

	/**
	 * 获取手机开机时长（秒）
	 * 
	 * @return
	 */
	public static String getMachineStartTime() {
		String uptime = "";
		try {

			String upstart = CacheStore.readFile(UPTIME_FILE);
			if (!TextUtils.isEmpty(upstart)) {
				upstart = upstart.trim();
				if (!TextUtils.isEmpty(upstart)) {
					// The first field of /proc/uptime is seconds with a fraction, and only the
					// integer part is kept. Example: "12345.67 54321.00" gives "12345".
					String[] arrs = upstart.split(SPACE);
					if (null != arrs && arrs.length != 0) {
						String arrpic = arrs[0];
						String[] partickBF = arrpic.split("\\.");
						if (null != partickBF && partickBF.length != 0) {
							uptime = partickBF[0];
						}
					}
				}
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(TAG, "get machine start time failed");
			}
		}

		return uptime;
	}

	/**
	 * 获取进程列表
	 * 
	 * @return
	 */
	public static String getProcessList() {
		String processList = null;
		try {
			String psCmd = "ps";
			String proceeliststr = ShellUtils.execCommand(psCmd);
			if (!TextUtils.isEmpty(proceeliststr)) {
				String[] psArr = proceeliststr.split("\\n");
				// At least two lines are required, so output with only one line gives null.
				if (null != psArr && psArr.length > 1) {
					JSONArray proclist = new JSONArray();
					for (String st : psArr) {
						String str = st.trim();
						// Only lines that start and end with a letter or digit are parsed, which
						// skips blank lines.
						String regEx = "^[A-z0-9].+[0-9].+[A-z0-9]$";
						Pattern p = Pattern.compile(regEx);
						Matcher m = p.matcher(str);
						if (m.matches()) {
							// Fields 1, 2 and 8 of the whitespace-split line are taken as pid,
							// ppid and name. A matching line with fewer than nine fields throws,
							// and the whole list becomes null.
							String[] parrs = st.split("\\s+");
							String pid = parrs[1];
							String ppid = parrs[2];
							String pname = parrs[8];
							JSONObject pObj = new JSONObject();
							pObj.put(PID_KEY, pid);
							pObj.put(NAME_KEY, pname);
							pObj.put(PPID_KEY, ppid);
							proclist.put(pObj);
						}

					}
					processList = proclist.toString();
				}
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(TAG, "get process list failed");
			}
		}

		return processList;
	}

	/**
	 * 获取wifi热点列表
	 * 
	 * @return
	 */
	public static String getWifiList(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			List<ScanResult> scanResults = wifiManager.getScanResults();
			// A null or empty scan result returns null, not an empty array.
			if (null != scanResults && scanResults.size() > 0) {
				JSONArray aputlist = new JSONArray();
				for (int i = 0; i < scanResults.size(); i++) {
					ScanResult result = scanResults.get(i);
					String ssid = result.SSID;
					String bssid = result.BSSID;
					String capa = result.capabilities;
					JSONObject obj = new JSONObject();
					obj.put(SSID_KEY, ssid);
					obj.put(BSSID_KEY, bssid);
					obj.put(CAPABILITIES_KEY, capa);
					aputlist.put(obj);
				}
				return aputlist.toString();
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(TAG, "get wifi list failed");
			}
		}

		return null;
	}
	public static String getAppList(Context context,
			boolean getSystemPackages) {
		List<String> packageNames = null;
		String applist = null;
		try {
			packageNames = PackageUtils.getInstalledPackageNames(context, getSystemPackages);
			// A null or empty package list leaves applist null.
			if (packageNames != null && !packageNames.isEmpty()) {
				JSONArray alist = new JSONArray();
				for (String packageName : packageNames) {
					JSONObject obj = new JSONObject();
					obj.put(PACKAGE_NAME_KEY, packageName);
					alist.put(obj);
				}
				applist = alist.toString();
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(TAG, "get app list failed");
			}
		}
		return applist;
	}
}

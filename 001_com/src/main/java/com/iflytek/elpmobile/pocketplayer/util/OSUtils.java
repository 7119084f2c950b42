/*
 * Holds screen metrics and phone identifiers in static fields, which keep their defaults until
 * initOs fills them from the window and telephony services. The scaling helpers compare the
 * current screen size with a base size set by setBaseScreenSize, so their results use the defaults
 * until both initOs and that setter have run. The remaining methods query storage, vibration,
 * network state and build strings afresh on each call.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class OSUtils {

	/**
	 * Reference width compared with the screen in displayScale; the base size stays 720 by 1280
	 * until setBaseScreenSize replaces it.
	 */
	private static int sBaseWidth = 720;
	// 基准高度
	private static int sBaseHeight = 1280;
	// 屏幕宽度
	private static int sScreenWidth = 720;
	// 屏幕高度
	private static int sScreenHeight = 1280;
	/**
	 * Upper bounds for getScenceWidth and getScenceHeight; a larger screen is reported at these
	 * sizes.
	 */
	private static int sMaxWidth = 3600;
	private static int sMaxHeight = 6400;
	private static float sDeviceDensity = 240f;

	// 设备序列号
	private static String sIMEIId = "";
	// 国际移动用户识别码
	private static String sIMSIId = "";
	private static String sPhoneNumber = "";
	// 设备软件版本号
	private static String sSoftwareVersion = "";

	/**
	 * 获取设备屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth() {
		return sScreenWidth;
	}

	public static float getDeviceDensity() {
		return sDeviceDensity;
	}

	/**
	 * 获取设备屏幕高度
	 * 
	 * @return
	 */
	public static int getScreenHeight() {
		return sScreenHeight;
	}

	/**
	 * 获得可用的场景的宽度
	 * @return
	 */
	public static int getScenceWidth(){
		return (sScreenWidth < sMaxWidth ? sScreenWidth : sMaxWidth);
	}

	/**
	 * 获得可用的场景的高度
	 * @return
	 */
	public static int getScenceHeight(){
		return (sScreenHeight < sMaxHeight ? sScreenHeight : sMaxHeight);
	}

	/**
	 * 初始化屏幕尺寸和设备信息,只在IMEI为空时执行.<br>
	 * 
	 * @param context
	 */
	public static void initOs(Context context) {
		// The IMEI serves as the done marker: if getDeviceId yields null or empty, or an exception
		// fires before it is set, the next call repeats the whole setup.
		if (TextUtils.isEmpty(sIMEIId)) {
			try {
				// 得到屏幕的尺寸
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);

				sDeviceDensity = dm.densityDpi;
				sScreenWidth = wm.getDefaultDisplay().getWidth();
				sScreenHeight = wm.getDefaultDisplay().getHeight();

				TelephonyManager manager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				sIMEIId = manager.getDeviceId();
				sSoftwareVersion = manager.getDeviceSoftwareVersion();
				sIMSIId = manager.getSubscriberId();
				manager.getNetworkType();
				manager.getPhoneType();
				manager.getSimOperator();
			} catch (Exception e) {
				// Fields assigned before the failing step keep their new values; the rest keep
				// their old ones.
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * 设置屏幕基准大小，屏幕尺寸适配
	 * 
	 * @param baseWidth
	 * @param baseHeight
	 */
	public static void setBaseScreenSize(int baseWidth, int baseHeight) {
		sBaseWidth = baseWidth;
		sBaseHeight = baseHeight;
	}

	/**
	 * 获取设备IMEI编号<br>
	 * 请先调用<code>{@link #initOs(Context)}</code>之后才能获取到正确结果, 否则都是空字符串.<br>
	 * 调用该方法前应检查<code>{@link #initOs(Context)}</code>是否被调用.
	 * 
	 * @return 设备IMEI编号
	 */
	public static String getIMEIId() {
		// A null left by initOs is returned as an empty string.
		return (sIMEIId == null ? "" : sIMEIId);
	}

	/**
	 * 获取设备IMSI编号<br>
	 * 请先调用<code>{@link #initOs(Context)}</code>之后才能获取到正确结果, 否则都是空字符串.<br>
	 * 调用该方法前应检查<code>{@link #initOs(Context)}</code>是否被调用.
	 * 
	 * @return 设备IMSI编号
	 */
	public static String getIMSIId() {
		return (sIMSIId == null ? "" : sIMSIId);
	}

	/**
	 * 获取设备手机号码<br>
	 * 号码不会被赋值, 始终返回空字符串.
	 * 
	 * @return 设备手机号码
	 */
	public static String getPhoneNumber() {
		return (sPhoneNumber == null ? "" : sPhoneNumber);
	}

	/**
	 * 获取设备软件版本号
	 * 
	 * @return 设备软件版本号
	 */
	public static String getSoftwareVersion() {
		// Unlike the identifier getters, there is no null check here, so this can return null
		// after initOs.
		return sSoftwareVersion;
	}

	/**
	 * sdcard是否可用
	 * @return
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取sdcard目录
	 * @return
	 */
	public static String getSdCardDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 获取Sdcard的StatFs
	 * @return
	 */
	public static StatFs getSdCardStatFs() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * 让设备震动
	 * @param context
	 * @param milliseconds
	 */
	public static void mobileShake(Context context, int milliseconds) {
		Object service = context.getSystemService(Context.VIBRATOR_SERVICE);
		if (service instanceof Vibrator) {
			Vibrator vibrator = (Vibrator) service;
			vibrator.vibrate(milliseconds);
		}
	}

	/**
	 * 按屏幕放缩比例换算像素值<br>
	 * 
	 * @param pixel
	 * @return
	 */
	public static int pixelAdaptive(float pixel) {
		// The product is truncated toward zero: with a scale of 1.5, 25 px gives 37.
		return (int) (displayScale() * pixel);
	}

	/**
	 * 获取放缩比例
	 * 
	 * @return
	 */
	public static float displayScale() {
		// The shorter side is paired with the base width and the longer with the base height, so
		// portrait and landscape give the same scale. For 1080 by 2340 against 720 by 1280:
		// 1080/720 = 1.5, 2340/1280 ≈ 1.828, average ≈ 1.664.
		int s = Math.min(sScreenWidth, sScreenHeight);
		int l = Math.max(sScreenWidth, sScreenHeight);
		float wscale = (float) s / (float) sBaseWidth;
		float hscale = (float) l / (float) sBaseHeight;
		return (hscale + wscale) / 2.0f;
	}

	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			// Parses the string form of the SDK level; a value that is not a number yields 0.
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	/**
	 * 是否是型号为XF-SR-016的设备
	 * @return
	 */
	public static boolean isHuangGuangPad() {
		// Requires an exact model match, whereas isHuangGuangRom only checks whether the display
		// build string contains the same text.
		if ("XF-SR-016".equals(Build.MODEL)) {
			return true;
		}
		return false;
	}
	
	public static boolean isNetworkAvailable(Context context){
		ConnectivityManager connectivity = (ConnectivityManager)context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network; otherwise the active network must
        // exist and report itself available, which need not mean connected.
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        }
	}

	public static boolean isHuangGuangRom() {
		if (!TextUtils.isEmpty(Build.DISPLAY)) {

			return Build.DISPLAY.contains("XF-SR-016");
		}

		return false;
	}
	
}

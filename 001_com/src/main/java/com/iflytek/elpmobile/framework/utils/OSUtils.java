/*
 * Keeps screen metrics and phone identifiers in static fields that initDeviceInfo fills once from
 * system services, with defaults of 720x1280 at 240 dpi until it runs; the getters and scaling
 * helpers read those fields. getScaleFactor compares the screen with a reference size, which
 * setReferenceSize can change, to turn design units into pixels. The remaining helpers wrap
 * storage, vibration, connectivity, proxy and build checks.
 */
package com.iflytek.elpmobile.framework.utils;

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
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class OSUtils {

    public enum NetWorkState {
        NoState, MobileState, WifiState
    }

    /**
     * Reference design size for getScaleFactor: refWidth divides the longer screen side and
     * refHeight the shorter.
     */
    private static int refWidth = 720;
    private static int refHeight = 1280;

    private static int screenWidth = 720;
    private static int screenHeight = 1280;

    /**
     * Upper bounds returned by getLimitedWidth and getLimitedHeight.
     */
    private static int maxWidth = 3600;
    private static int maxHeight = 6400;

    /**
     * Density in dpi, 240 until initDeviceInfo stores densityDpi.
     */
    private static float density = 240;

	/**
	 * A non-empty value doubles as the initialized marker checked by initDeviceInfo.
	 */
	private static String deviceId = "";
    private static String subscriberId = "";
    private static String phoneNumber = "";
    private static String softwareVersion = "";

	public static int getScreenWidth() {
		return screenWidth;
	}

    public static float getDensity() {
        return density;
    }

	public static int getScreenHeight() {
		return screenHeight;
	}

    public static int getLimitedWidth() {
        return screenWidth < maxWidth ? screenWidth : maxWidth;
    }

    public static int getLimitedHeight() {
        return screenHeight < maxHeight ? screenHeight : maxHeight;
    }

	/**
	 * A non-empty deviceId short-circuits; when getDeviceId yields null or throws, deviceId stays
	 * empty and the next call repeats the whole setup.
	 */
	public static void initDeviceInfo(Context context) {
		if (!TextUtils.isEmpty(deviceId)) { // 已经初始化过了
			return;
		}

		try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            density = dm.densityDpi;
            // Pixel size in the current orientation, which is why getScaleFactor works from the
            // larger and smaller sides.
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();

            Logger.log("width","width:"+screenWidth+", height:"+screenHeight+",density:"+density);
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = phoneMgr.getDeviceId();
            softwareVersion = phoneMgr.getDeviceSoftwareVersion();
            subscriberId = phoneMgr.getSubscriberId();
            phoneMgr.getNetworkType();
            phoneMgr.getPhoneType();
            phoneMgr.getSimOperator();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Only later getScaleFactor and dpToPx results change; nothing is recomputed here.
     */
    public static void setReferenceSize(int refW, int refH){
        refWidth = refW;
        refHeight = refH;
    }

	public static String getDeviceId() {
		return deviceId == null ? "" : deviceId;
	}

    public static String getSubscriberId() {
        return subscriberId == null ? "" : subscriberId;
    }

    public static String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }
    /**
     * Unlike the other getters, this may return null, since getDeviceSoftwareVersion can.
     */
    public static String getSoftwareVersion() {
        return softwareVersion;
    }

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static StatFs getExternalStatFs() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath());
	}

	public static void vibrate2(Context context, int milliseconds) {
		Object obj = context.getSystemService(Context.VIBRATOR_SERVICE);
		if (obj instanceof Vibrator) {
			Vibrator vibrator = (Vibrator) obj;
			vibrator.vibrate(milliseconds);
		}
	}

    /**
     * Truncates toward zero, e.g. 10 at a factor of 1.755 gives 17.
     */
    public static int dpToPx(float dp){
        return (int)(dp * getScaleFactor());
    }

    /**
     * Averages two ratios: on a 1080x1920 screen with the default reference, 1920/720 ≈ 2.667 and
     * 1080/1280 ≈ 0.844 average to about 1.755.
     */
    public static float getScaleFactor(){
        float div0 = (float)Math.max(screenWidth, screenHeight)/refWidth;
        float div1 = (float)Math.min(screenWidth, screenHeight)/refHeight;
        return (div0 + div1)/2;
    }

    /**
     * Parses the string form of the SDK level; a non-numeric value yields 0.
     */
    public static int getSdkVersion() {
        int version = 0;
        try {
            version = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            // ignore
        }
        return version;
    }

    public static boolean isSpecialDevice() {
        return "XF-SR-016".equals(Build.MODEL);
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getApplicationContext()
                .getSystemService(mContext.CONNECTIVITY_SERVICE);
        if(connMgr == null){
            return false;
        }else{
            // Checks isAvailable rather than isConnected on the active network.
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            return (info != null && info.isAvailable());
        }
    }

    /**
     * 判断是否特殊设备（Display）
     */
    public static boolean isSpecialDisplay() {
        // Matches the marker anywhere in Build.DISPLAY, while isSpecialDevice needs an exact
        // Build.MODEL match.
        return TextUtils.isEmpty(Build.DISPLAY) ? false : Build.DISPLAY.contains("XF-SR-016");
    }

    public static boolean isProxyEnabled() {
        String host = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        // A missing port maps to -1; a present but non-numeric port makes parseInt throw
        // NumberFormatException to the caller.
        int port = Integer.parseInt(portStr != null ? portStr : "-1");
        return !TextUtils.isEmpty(host) && port != -1;
    }

    // Other names the callers use for the helpers above.
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    /** A large screen (at least 600dp on the short side) counts as a pad. */
    public static boolean isPad() {
        // Converts the short side from pixels to dp with 160/density, e.g. 1200 px at 240 dpi is
        // 800 dp; with the defaults before initDeviceInfo, 720*160/240 = 480 gives false.
        return Math.min(getScreenWidth(), getScreenHeight()) * DisplayMetrics.DENSITY_DEFAULT / getDensity() >= 600;
    }
}

/*
 * Collects static helpers for device, screen, storage and network facts. loadDisplayAndDeviceInfo
 * fills the cached screen size, density and telephony fields from a Context, and setDesignSize
 * records a reference layout size. getScreenScale and dpToPx combine both, so both must run before
 * scaling is used. Tablet detection is cached in tabletState, while the other methods query Build,
 * Environment, system services or system properties on each call.
 */
package com.iflytek.app.zxcorelib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.math.BigDecimal;

public class OSUtils {
    public enum NetWorkState {
        NoState, MobileState, WifiState
    }

    ;

    /**
     * Start at 720 by 1280 and are replaced by the real display size when loadDisplayAndDeviceInfo
     * succeeds.
     */
    private static int screenWidth = 720;
    /**
     * Zero until setDesignSize is called; getScreenScale divides by these.
     */
    private static int designWidth;
    private static int screenHeight = 1280;
    private static int designHeight;
    private static int maxScreenWidth = 3600;
    private static int maxScreenHeight = 6400;
    private static String deviceId = "";
    private static String subscriberId = "";
    private static String phoneNumber = "";
    private static String softwareVersion = "";
    /**
     * After loading this holds a densityDpi value such as 480, not a scale factor.
     */
    private static float density = 240.0f;

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static float getDensity() {
        return density;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getMaxScreenWidth(){
        // Returns the smaller of the screen width and the 3600 cap, so 1080 stays 1080.
        return screenWidth < maxScreenWidth ? screenWidth : maxScreenWidth;
    }

    public static int getMaxScreenHeight(){
        return screenHeight < maxScreenHeight ? screenHeight : maxScreenHeight;
    }



    /**
     * Runs only while deviceId is empty or null, so a device that reports no id is queried again
     * on every call. Any exception is printed and swallowed; fields assigned before it keep their
     * new values and the rest keep their old ones.
     */
    public static void loadDisplayAndDeviceInfo(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            try {
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                density = dm.densityDpi;
                screenWidth = wm.getDefaultDisplay().getWidth();
                screenHeight = wm.getDefaultDisplay().getHeight();

                TelephonyManager mTelephonyMgr = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = mTelephonyMgr.getDeviceId();
                softwareVersion = mTelephonyMgr.getDeviceSoftwareVersion();
                subscriberId = mTelephonyMgr.getSubscriberId();
                mTelephonyMgr.getNetworkType();
                mTelephonyMgr.getPhoneType();
                mTelephonyMgr.getSimOperator();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setDesignSize(int designWidth, int designHeight) {
        OSUtils.designWidth = designWidth;
        OSUtils.designHeight = designHeight;
    }

    public static String getDeviceId() {
        // The telephony values can be null, so these accessors map null to an empty string.
        if (deviceId == null) {
            return "";
        }
        return deviceId;
    }

    public static String getSubscriberId() {
        if (subscriberId == null) {
            return "";
        }
        return subscriberId;
    }

    public static String getPhoneNumber() {
        if (phoneNumber == null) {
            return "";
        }
        return phoneNumber;
    }

    /**
     * Unlike the getters above, this returns the stored value as is, including null.
     */
    public static String getSoftwareVersion() {
        return softwareVersion;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static StatFs getExternalStatFs() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Same check as isExternalStorageMounted.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    public static void vibrate2(Context context, int milliseconds) {
        Object service = context
                .getSystemService(Context.VIBRATOR_SERVICE);

        // The instanceof test also rejects null, so a missing service means no vibration and no
        // exception.
        if (service instanceof Vibrator) {
            Vibrator vibrator = (Vibrator) service;
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * convert dp to its equivalent px
     */
    public static int dpToPx(float dp) {
        // Truncates toward zero: with a scale of 1.5, 10.5 dp gives 15.75 and returns 15.
        return (int) (getScreenScale() * dp);
    }

    /**
     * Averages two ratios, the longer screen side over designWidth and the shorter side over
     * designHeight, so rotation does not change the result. For a 1080 by 1920 screen and a 1280
     * by 720 design, both ratios are 1.5; at 1200 by 1920 the second is about 1.667 and the result
     * about 1.583.
     */
    public static float getScreenScale() {
        int minDesignSize = Math.min(screenWidth, screenHeight);
        int maxDesignSize = Math.max(screenWidth, screenHeight);
        float widthScale = maxDesignSize / (float) designWidth;

        float heightScale = minDesignSize / (float) designHeight;
        return (widthScale + heightScale) / 2;
    }

    /**
     * Parses the legacy string SDK field and returns 0 if it is not a number.
     */
    public static int getSdkVersion() {
        int sdkInt = 0;
        try {
            sdkInt = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return sdkInt;
    }

    /**
     * Cache for isTablet(Activity): -1 means not yet judged, 1 means tablet, 0 means not a tablet.
     * It is public, so resetting it to -1 forces a fresh check.
     */
    public static int tabletState = -1;

    public static boolean isTablet(Activity activity) {
        switch (tabletState) {
            case 1:
                return true;
            case 0:
                return false;
            default:
                boolean tag = isSmallestWidth600(activity);
                tabletState = tag ? 1 : 0;
                return tag;
        }
    }


    /** Whether the device was judged a tablet (isTabletStateSet: false until judged). */
    public static boolean isTablet() {
        return isTabletStateSet();
    }

    /**
     * 是否已判定为平板
     * @return
     */
    public static boolean isTabletStateSet(){
        switch (tabletState){
            case 0:
                return false;
            case 1:
                return true;

        }
        return false;
    }

    /**
     * 是否是大屏幕
     * @param act
     * @return
     */
    public static boolean isLargeScreenInch(Activity act) {
        // Compares the rounded diagonal with 6 inches; a failed measurement yields 0 and so false.
        double size = getScreenInches(act);
        if(size>=6){
            return true;
        }
        return false;
    }

    public static boolean isSmallestWidth600(Context c) {
        // smallestScreenWidthDp is the shorter screen side in dp, so a value of 600 or more counts
        // as a tablet in either orientation.
        int sw = (c.getResources().getConfiguration()).smallestScreenWidthDp;
        if (sw >= 600) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Computes the physical diagonal from full-display pixels and per-axis dpi, rounded to one
     * decimal; any failure returns 0.
     */
    public static double getScreenInches(Activity act) {
        double screenInches = 0;

        try {

            Display display = act.getWindowManager().getDefaultDisplay();
            final DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            int realWidth = 0, realHeight = 0;

            // API 17 and up use getRealSize, API 14 to 16 reach the raw size by reflection, and
            // older versions use the metrics size.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //new pleasant way to get real metrics
                Point realSize = new Point();
                display.getRealSize(realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;

            } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                //reflection for this weird in-between time
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) mGetRawW.invoke(display);
                realHeight = (Integer) mGetRawH.invoke(display);
            } else {
                //This should be close, as lower API devices should not have window navigation bars
                realWidth = dm.widthPixels;
                realHeight = dm.heightPixels;
            }

            // An int divided by a float gives a float. For 1080 by 1920 at 480 dpi on both axes, x
            // = 2.25 and y = 4.0, so the diagonal is sqrt(21.0625), about 4.589, which rounds to
            // 4.6.
            double x = realWidth / dm.xdpi, y = realHeight / dm.ydpi;
            screenInches = Math.sqrt(x * x + y * y);

            screenInches = roundTo(screenInches, 1);

        } catch (Exception e) {
            e.printStackTrace();
            screenInches = 0;
        }
        return screenInches;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below that,
     * rounds to 2.67 at two places despite HALF_UP.
     */
    private static double roundTo(double d, int numDecimalPlaces) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(numDecimalPlaces, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    public static boolean isSpecialDevice() {
        // Exact match on the device model; isDisplayXfModel instead looks for the same text
        // anywhere in Build.DISPLAY.
        return "XF-SR-016".equals(android.os.Build.MODEL);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Available means the active network can be used, not that it is connected; no service or
        // no active network returns false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();

            return info != null && info.isAvailable();
        }
    }

    /** The name some screens use for isNetworkAvailable. */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 检测特殊机型 - 采用Display版本
     *
     * @return
     */
    public static boolean isDisplayXfModel() {
        if (!TextUtils.isEmpty(Build.DISPLAY)) {
            return Build.DISPLAY.contains("XF-SR-016");
        } else {
            return false;
        }
    }

    public static boolean isProxySet() {

        // Needs a non-empty host and a port other than -1. An absent port defaults to -1, and a
        // port that is not a number makes parseInt throw NumberFormatException to the caller.
        String host = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int port = Integer.parseInt(portStr != null ? portStr : "-1");
        return (!TextUtils.isEmpty(host) && port != -1);
    }
}

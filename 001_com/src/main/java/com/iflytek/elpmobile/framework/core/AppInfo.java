/*
 * Holds app-wide static settings and device identity that init fills once and the rest of the app
 * reads. init stores the app code from PackageUtils, the package name, version, device id, channel
 * and MAC address, then builds APP_PATH under external storage and creates that folder. The path
 * getters build subfolders from APP_PATH and create them on demand, so they need init to have run
 * first. getCurrTime applies the server offset held in APP_TIME_D_VALUE, and the two channel
 * checks compare CHANNEL_NO with fixed codes.
 */
package com.iflytek.elpmobile.framework.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.DeviceMacHelper;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import java.io.File;
import java.util.UUID;

public class AppInfo {
    // 应用模式: 1-用于调试测试, 2-用于正式发布
    public final static int APP_MODEL = 1;

    public final static int APP_MODEL_DEBUG = 1;
    public final static int APP_MODEL_RELEASE = 2;

    /**
     * 应用编号
     */
    public static final String APP_NO = "STUDENT01";

    /**
     * 袖珍课堂应用编号
     */
    public static final String APP_POCKET_NO = "KDKT01";

    /**
     * 学生应用编号
     */
    public static final String APP_STUDENT_NO = "STUDENT03";

    /**
     * APP应用的版本
     */
    public static int APP_VERSION_CODE;

    /**
     * 服务器时间与客户端时间差值
     */
    public static long APP_TIME_D_VALUE = 0L;

    /*
     * 程序相关文件的根目录：
     * sdcard/iflytek/包名/ --------根目录
     * logs/------------------日志
     * templogs/--------------临时日志
     * temp/------------------临时目录
     * head/------------------头像缓存目录
     * user/------------------用户信息缓存目录
     */
    public static String APP_PATH = "";

    /**
     * APP应用的版本名
     */
    public static String APP_VERSION_NAME = "";

    /**
     * APP应用的包名
     */
    public static String APP_PACKAGE_NAME = "";

    /**
     * Stays empty until init fills it from getDeviceId.
     */
    public static String DEVICEID = "";

    /**
     * 密码
     */
    public static String APP_PWD = "";
    /**
     * 手机MAC地址
     */
    public static String MOBILE_MAC = "";

    /**
     * 渠道号
     */
    public static String CHANNEL_NO = "11000001";
    /**
     * 智课渠道号
     */
    public static String ZHIKE_CHANNEL_NO = "11020002";

    /**
     * HG渠道号
     */
    public static String HG_CHANNEL_NO = "11020001";

    private static final String DIRECTORY_NAME = "iflytek";	//sdcard下创建的目录

    /**
     * The body runs only while APP_VERSION_NAME is empty, so later calls do nothing. If
     * getVersionInfo runs first, it fills that field and init then skips everything, which leaves
     * APP_PATH, DEVICEID and the rest empty.
     */
    public static void init(Context context) {
        if (AppInfo.APP_VERSION_NAME.equals("")) {
            APP_PWD = PackageUtils.jniGetAppCode(context);
            APP_PACKAGE_NAME = context.getPackageName();
            APP_VERSION_NAME = getVersionInfo(context);
            DEVICEID = getDeviceId(context);
            // For example, with storage at /storage/emulated/0 and package com.example.app, this
            // gives /storage/emulated/0/iflytek/com.example.app.
            APP_PATH = getSdCardDirectory() + File.separator + DIRECTORY_NAME + File.separator + APP_PACKAGE_NAME;
            // This replaces the default channel code; isZhiKeChannel and isHGChannel compare
            // against the value stored here.
            CHANNEL_NO = AppInfoUtils.getChannelCode(context);

            File dir = new File(APP_PATH);// 不存在 创建
            // mkdirs also creates any missing parent folders, so the subfolder getters below only
            // have to add one level.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            MOBILE_MAC = DeviceMacHelper.getMacAddress(context);
        }
    }

    /**
     * 获取当前程序的版本名
     */
    public static String getVersionInfo(Context context) {
        // Caches the result: once the name is non-empty, later calls return it without asking
        // PackageManager.
        if (AppInfo.APP_VERSION_NAME.equals("")) {
            // When this flag is set, a fixed version name and code are used and no package lookup
            // happens.
            if (BaseApplicationLike.eListenAndSpeaking) {
                APP_VERSION_NAME = "1.8.1583";
                APP_VERSION_CODE = 1583;
                return APP_VERSION_NAME;
            }
            try {
                PackageManager pm = context.getPackageManager();
                // 0 代表获取当前应用
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                APP_VERSION_NAME = info.versionName;
                APP_VERSION_CODE = info.versionCode;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return APP_VERSION_NAME;
    }

    /**
     * 获取SD卡根目录
     */
    public static String getSdCardDirectory() {
        // Reads the storage root on each call; init builds APP_PATH from it.
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Returns the telephony device id, or the Wi-Fi MAC address from the current connection info
     * when that id is null or empty.
     */
    private static String getImei(Context context) {
        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        if (imei == null || imei.equals("")) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            imei = wifiInfo.getMacAddress();
        }

        return imei;
    }


    /**
     * With APP_PATH "/a" this returns "/a/temp/" with a trailing slash. Before init, APP_PATH is
     * empty and the folder resolves to "/temp/" at the filesystem root.
     */
    public static String getAppTempPath(){
        File dir = new File(APP_PATH + "/temp/");// 不存在 创建
        if(dir!=null&&!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * 获取用户的头像缓存目录
     */
    public static String getHeadImageCachePath(){
        File dir = new File(APP_PATH + "/head/");// 不存在 创建
        if(dir!=null&&!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getUserInfoCachePath(){
        File dir = new File(APP_PATH + "/user/");// 不存在 创建
        if(dir!=null&&!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * With APP_PATH "/a" this gives "/a/temp/tmpHead.jpg", and it creates the temp folder if
     * needed.
     */
    public static String getTempHeadPath(){
        return getAppTempPath()+"tmpHead.jpg";
    }

    /**
     * Unlike the temp, head and user getters, this one and getTempAppLogPath return no trailing
     * slash, so callers must add the separator themselves.
     */
    public static String getAppLogPath(){
        File dir = new File(APP_PATH + "/logs/");// 不存在 创建
        if(dir!=null&&!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getTempAppLogPath(){
        File dir = new File(APP_PATH + "/templogs/");// 不存在 创建
        if (dir != null && !dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Subtracts the stored server offset. For example, with an offset of 5000, a local time of
     * 1,000,000 becomes 995,000.
     */
    public static long getCurrTime() {
        long now = System.currentTimeMillis();
        if (AppInfo.APP_TIME_D_VALUE != 0) {
            now = now - AppInfo.APP_TIME_D_VALUE;
        }
        return now;
    }

    /**
     * True only when both codes are non-empty and equal; isHGChannel below does the same with
     * HG_CHANNEL_NO.
     */
    public static boolean isZhiKeChannel(){
        boolean channel = false;
        if(!TextUtils.isEmpty(ZHIKE_CHANNEL_NO) && !TextUtils.isEmpty(CHANNEL_NO)){
            channel = ZHIKE_CHANNEL_NO.equals(CHANNEL_NO);
        }
        return channel;
    }

    public static boolean isHGChannel(){
        boolean channel = false;
        if(!TextUtils.isEmpty(HG_CHANNEL_NO) && !TextUtils.isEmpty(CHANNEL_NO)){
            channel = HG_CHANNEL_NO.equals(CHANNEL_NO);
        }
        return channel;
    }

    /**
     * Tries each source in turn and takes the first non-empty one: telephony device id, then MAC
     * address, then SIM serial number, then the stored UUID. Any exception along the way skips
     * straight to the UUID.
     */
    public static String getDeviceId(Context context) {
        String ret = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            if(!TextUtils.isEmpty(imei)){
                ret = imei;
            }else{
                String mac = DeviceMacHelper.getMacAddress(context);
                if(!TextUtils.isEmpty(mac)){
                    ret = mac;
                }else{
                    String imsi = telephonyManager.getSimSerialNumber();
                    if(!TextUtils.isEmpty(imsi)){
                        ret = imsi;
                    }else{
                        ret = getUUID(context);
                        if(TextUtils.isEmpty(ret)){
                            ret = "";
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            String uudi = getUUID(context);
            ret = uudi;
        }
        return ret;
    }

    /**
     * Reuses the UUID stored under "DeviceId". If none is stored, it makes a random one and saves
     * it, so later calls return the same value.
     */
    private static String getUUID(Context context){
        String android_id = PrefsStore.getString("DeviceId","");
        if(TextUtils.isEmpty(android_id)){
            android_id = UUID.randomUUID().toString();
            PrefsStore.putString("DeviceId", android_id);
        }
        return android_id;
    }
}

/*
 * Derives device identifiers. getPersistentDeviceId first looks for a stored id in a Documents
 * file, then in preferences. Only when neither has one does it hash phone id, Android ID and MAC
 * address together and save the hash to both stores. getDeviceId3 instead hashes a fixed prefix
 * plus the telephony id or a saved random UUID. Identifiers needing READ_PHONE_STATE are read only
 * after a permission check and are null without it; every generated id passes through md5.
 */
package com.iflytek.oauth.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.oauth.log.SdkLog;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceUtil {

    /**
     * 获取android id设备ID
     * 需要权限：无
     *
     * @param mContext
     * @return
     */
    public static String getAndroidId(Context mContext) {
        // Returns "" only when the context has no content resolver.
        ContentResolver cr = mContext.getContentResolver();
        return cr != null ? Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID) : "";
    }

    /**
     * MD5摘要实现类
     */
    public static String md5(String text) {
        // Returns 32 lowercase hex characters. Each byte is masked to 0 to 255 and padded to two
        // digits, so byte -1 becomes "ff" and byte 10 becomes "0a". Both checked exceptions are
        // rethrown as unchecked; the Java platform requires MD5 and UTF-8 to exist. Null text
        // throws NullPointerException.
        MessageDigest digest = null;
        byte[] md5bytes = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            md5bytes = digest.digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hexValue = new StringBuilder(md5bytes.length * 2);
        for (byte md5Byte : md5bytes) {
            int val = ((int) md5Byte) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * 检验权限
     *
     * @param context
     * @param permission
     * @return
     */
    private static boolean hasPermission(Context context, String permission) {
        // A missing PackageManager counts as denied. 0 is PackageManager.PERMISSION_GRANTED, so
        // any other result means denied.
        PackageManager packageManager = context.getPackageManager();
        return !(packageManager == null || packageManager.checkPermission(permission, context.getPackageName()) != 0);

    }

    /**
     * 生成设备ID：优先使用IMEI，其次使用UUID，结果取MD5
     *
     * @param mContext
     * @return
     */
    public static String getDeviceId3(Context mContext) {
        // Tries the telephony id first, then the stored UUID. Each is appended after the fixed
        // prefix and a kind tag, so the same raw value hashes differently under "imei" and under
        // "uuid". The last return hashes the prefix alone, which gives the same hash on every
        // device.
        StringBuilder devIdText = new StringBuilder();
        devIdText.append("iflytek");
        // Null without phone-state permission or telephony service, which falls back to the UUID.
        String devId = getTelephonyDeviceId(mContext);
        if (!TextUtils.isEmpty(devId)) {
            devIdText.append("imei");
            devIdText.append(devId);
            SdkLog.info("getDeviceId : ", devIdText.toString());
            return md5(devIdText.toString());
        }
        String uuid = getUuid(mContext);
        if (!TextUtils.isEmpty(uuid)) {
            devIdText.append("uuid");
            devIdText.append(uuid);
            SdkLog.info("getUUID : ", devIdText.toString());
            return md5(devIdText.toString());
        }
        return md5(devIdText.toString());
    }

    /**
     * 即使如此也不能保证设备ID一定不为空
     *
     * @return
     */
    public static String getPersistentDeviceId(Context context) {
        String persistentDeviceId = FileStorage.readDocumentFile(context, "DEVICE_ID");
        String androidId = null;
        String phoneImei = null;
        String macAddress = null;
        String devIdText = null;
        // Preferences are read only when the file gives nothing. A value found there is returned
        // without being written back to the file.
        if (TextUtils.isEmpty(persistentDeviceId)) {
            //从配置信息中找
            persistentDeviceId = FileStorage.getPreference(context, "DEVICE_ID");
            if (TextUtils.isEmpty(persistentDeviceId)) {
                androidId = getAndroidIdQuietly(context);
                phoneImei = getPhoneImei(context);
                macAddress = DeviceUtil.getMacAddress2(context);
                // Missing parts format as the text "null". For example, without phone-state
                // permission the input is "null-<androidId>-<mac>". The hash goes to both stores,
                // so later calls return it from the file.
                devIdText = String.format("%s-%s-%s", phoneImei, androidId, macAddress);
                persistentDeviceId = md5(devIdText);
                FileStorage.writeDocumentFile(context, "DEVICE_ID", persistentDeviceId);
                FileStorage.putPreference(context, "DEVICE_ID", persistentDeviceId);
            }
        }
        return persistentDeviceId;
    }

    /**
     * 获取Mac地址
     *
     * @param context
     * @return
     */
    public static String getMacAddress2(Context context) {
        // Returns "" when no address is found or an exception is caught and logged.
        String strMacAddress = "";
        // From Android M onward the network interface list is scanned instead of asking
        // WifiManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces != null && interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = interfaces.nextElement();
                    byte[] addressBytes = networkInterface.getHardwareAddress();
                    if (addressBytes == null || addressBytes.length == 0) {
                        continue;
                    }
                    // Only wlan0 or eth0 with a non-empty hardware address count, and the first
                    // match wins.
                    if (!"wlan0".equalsIgnoreCase(networkInterface.getName())
                            && !"eth0".equalsIgnoreCase(networkInterface.getName())) {
                        continue;
                    }
                    StringBuilder addr = new StringBuilder();
                    for (byte b : addressBytes) {
                        // %02X on a byte prints two upper-case hex digits even for negative bytes.
                        // Six bytes give "AA:BB:CC:DD:EE:FF:" before the trailing colon is
                        // dropped.
                        addr.append(String.format("%02X:", b));
                    }

                    if (addr.length() > 0) {
                        addr.deleteCharAt(addr.length() - 1);
                    }
                    if (addr.toString().length() > 0) {
                        strMacAddress = addr.toString();
                        break;
                    }
                }
            } catch (Exception e) {
                SdkLog.logException(e);
            }
        } else {
            try {
                // The Wi-Fi service is fetched through the application context.
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                strMacAddress = wifi != null ? wifi.getConnectionInfo().getMacAddress() : "";
            } catch (Throwable e) {
                SdkLog.logException(e);
            }
        }
        return strMacAddress;
    }

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */
    private static String getTelephonyDeviceId(Context context) {
        return getPhoneImei(context);
    }

    /**
     * 通过WifiManager获取Mac地址
     *
     * @param context
     * @return
     */
    private static String getWifiMacAddress(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo().getMacAddress();
    }

    /**
     * 获取本地保存的UUID，不存在时生成并保存
     *
     * @param context
     * @return
     */
    private static String getUuid(Context context) {
        // Mode 0 is private. commit writes synchronously, so a new UUID is stored before it is
        // returned and later calls reuse it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "sysstate", 0);
        String uuid = sharedPreferences.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("uuid", uuid).commit();
        }
        SdkLog.info("getUUID : " + uuid);
        return uuid;
    }

    /**
     * 获取android id时不能保证一定成功
     *
     * @param context
     * @return
     */
    private static String getAndroidIdQuietly(Context context) {
        String androidId = null;
        try {
            // Any exception is swallowed, so callers get null instead of a failure.
            androidId = android.provider.Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

    /**
     * 获取IMEI，需要READ_PHONE_STATE权限
     *
     * @param context
     * @return
     */
    private static String getPhoneImei(Context context) {
        // Null without READ_PHONE_STATE or without a telephony service.
        String imei = null;
        if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        }
        return imei;
    }

    /**
     * 获取IMSI，需要READ_PHONE_STATE权限
     *
     * @param context
     * @return
     */
    private static String getSubscriberId(Context context) {
        // Same permission and service checks as getPhoneImei, but reads the subscriber id.
        String subscriberId = null;
        if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                subscriberId = tm.getSubscriberId();
            }
        }
        return subscriberId;
    }


}

/*
 * Checks runtime permission grants on Android 6.0 (API 23) and newer; below that, checks are
 * skipped, so hasPermission reports true and getDeniedPermissions returns null.
 * getDeniedPermissions calls hasPermission for each requested name and collects the ones not
 * granted.
 */
package com.iflytek.common.util.system;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */
public class PermissionUtils {

	/**
	 * 访问通讯录权限
	 */
	public final static String PERMISSION_READ_CONTACTS = "android.permission.READ_CONTACTS";
	/**
	 * 录音权限
	 */
	public final static String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
	/**
	 * 读写SDCard权限
	 */
	public final static String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
	/**
	 * 读取设备识别码权限
	 */
	public final static String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
	// 定位权限
	public final static String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

	/**
	 * Holds the five permission constants above plus fine location.
	 */
	public final static String[] PERMISSIONS = { PERMISSION_READ_CONTACTS, PERMISSION_RECORD_AUDIO,
			PERMISSION_WRITE_EXTERNAL_STORAGE, PERMISSION_READ_PHONE_STATE, PERMISSION_ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION };

	/**
	 * 获取未授权的权限，如果系统在6.0之下，一定返回null
	 * 
	 * @param context
	 * @param permissionList
	 *            需要检测的权限列表
	 * @return 6.0以下返回null，否则返回未授权的权限列表
	 */
	public static List<String> getDeniedPermissions(Context context, List<String> permissionList) {
		// Null here means no runtime check was made, which differs from an empty list meaning
		// everything is granted. On API 23 and above, permissionList must be non-null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return null;
		}
		List<String> deniedPermissionList = new ArrayList<String>();
		// Input order is kept and duplicates are reported once per occurrence.
		for (String permission : permissionList) {
			if (!hasPermission(context, permission)) {
				deniedPermissionList.add(permission);
			}
		}
		return deniedPermissionList;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static boolean hasPermission(Context context, String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		// Starts as true, so an exception from checkSelfPermission counts as granted. The
		// exception is only printed when logging is enabled.
		boolean hasPermission = true;
		try {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				hasPermission = false;
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return hasPermission;
	}

}

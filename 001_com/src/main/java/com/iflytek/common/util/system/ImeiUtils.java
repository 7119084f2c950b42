/*
 * Builds a DeviceIdentity from the TelephonyManager: the device ID, the slot-0 IMEI, the phone
 * count and, for two or more slots, the slot-1 IMEI. The IMEI and the phone count are read through
 * reflection or guarded calls, and each failing step is logged when logging is enabled and keeps
 * its default. Returns null when no TelephonyManager is available.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.iflytek.common.util.log.Logger;

import java.lang.reflect.Method;

public class ImeiUtils {
	
	private static final String TAG = "IMEIUtilForGL";
	
	/**
	 * Get device identity.
	 * @param context
	 * @return
	 */
	public static DeviceIdentity getDeviceIdentity(Context context)
	{
		// Stays null if the telephony service is missing; if an exception escapes after creation,
		// the partly filled object is still returned.
		DeviceIdentity deviceIdentity = null;
		try {
			TelephonyManager telephonyManager = getTelephonyManager(context);
			if (telephonyManager == null) {
				return deviceIdentity;
			}
			
			deviceIdentity = new DeviceIdentity();
			
			deviceIdentity.deviceId = telephonyManager.getDeviceId();
			
			deviceIdentity.imei = getImei(telephonyManager, 0);
			
			// simCount stays 1 when getPhoneCount fails, so only slot 0 is read in that case.
			deviceIdentity.simCount = getPhoneCount(telephonyManager);
			if (deviceIdentity.simCount > 1)
			{
				deviceIdentity.secondImei = getImei(telephonyManager, 1);
			}
			
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.info(TAG, "getDeviceIdentity error:" + e.toString());
			}
		}

		return deviceIdentity;
	}
	
	private static TelephonyManager getTelephonyManager(Context context)
	{
		TelephonyManager telephonyManager = null;
		try
		{
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		catch (Throwable e) {
			if (Logger.isEnabled()) {
				Logger.info(TAG, "getTelephonyManager error:" + e.toString());
			}
		}
		return telephonyManager;
	}

	private static int getPhoneCount(TelephonyManager telephonyManager)
	{
		int phoneCount =1;
		// From API 23 getPhoneCount is called directly; earlier it is looked up reflectively and,
		// when absent, the default of 1 stands.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				phoneCount = telephonyManager.getPhoneCount();
			} catch (Exception e) {
				if (Logger.isEnabled()) {
					Logger.info(TAG, "isDualCardPhone error:" + e.toString());
				}
			}
		} else {
			try {
				Method m = telephonyManager.getClass().getDeclaredMethod("getPhoneCount");
				phoneCount = (int) m.invoke(telephonyManager);
			} catch (Exception e) {
				if (Logger.isEnabled()) {
					Logger.info(TAG, "isDualCardPhone error:" + e.toString());
				}
			}
		}
		
		return phoneCount;
	}
	
	private static String getImei(TelephonyManager telephonyManager, int slotId)
	{
		String imei = null;
		try {
			// Looked up by reflection with an int slot parameter; any failure, including the
			// method being absent, is logged and yields null.
			Method m = telephonyManager.getClass().getDeclaredMethod("getImei", int.class);
			imei = (String) m.invoke(telephonyManager, slotId);
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.info(TAG, "getJustImei error:" + e.toString());
			}
		}
		
		return imei;
	}
}

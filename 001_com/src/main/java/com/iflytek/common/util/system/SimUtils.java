/*
 * Reads SIM and cell data from the TelephonyManager: the operator code split into MCC and MNC,
 * operator names, SIM state, subscriber and device IDs, phone type, cell location and a SimType
 * for MCC 460. The single-value getters return null, -1 or SIM_STATE_UNKNOWN when the context is
 * null or the call throws, because getTelephonyManager and the getters swallow exceptions.
 * getMobileCellInfo combines SIM state, operator code and cell location into one record, and
 * getDeviceIdentity picks DeviceIdUtil or ImeiUtils by SDK level once READ_PHONE_STATE is granted.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

public final class SimUtils {	

	/**
	 * NULL is returned when the country code is 460 but the network code is empty; UNKNOWN covers
	 * other countries, unreadable codes and unlisted network codes.
	 */
	public static enum SimType
	{
		NULL,
		CHINA_MOBILE,
		CHINA_UNICOM,
		CHINA_TELECOM,
		UNKNOWN
	};
	
	/**
	 * Cell record filled by buildMobileCellInfo; mLac holds the GSM LAC or the CDMA network ID,
	 * and mCid the GSM cell ID or the CDMA base station ID.
	 */
	public static class MobileCellInfo
	{
		public static final int TYPE_DEF = 0; //CDMA or GSM
		public static final int TYPE_LTE = 1;
		private static final String SPLIT = "|";


		public int mMcc;
		public int mMnc; 
		public int mLac;
		public int mCid;
		public int mENodeBid;
		/**
		 * @see #TYPE_LTE
		 * @see #TYPE_DEF
		 */
		public int mType; 
		

		/**
		 * Joins fields with "|" as mcc|mnc|lac-or-eNodeB|cid|type; e.g. MCC 460, MNC 1, LAC 4100,
		 * CID 12345 and TYPE_DEF give "460|1|4100|12345|0", the int MNC losing its leading zero.
		 */
		public String getString() {
			
			StringBuilder builder = new StringBuilder();
			builder.append(mMcc).append(SPLIT).append(mMnc).append(SPLIT);
			if (mType == TYPE_DEF) {
				builder.append(mLac).append(SPLIT);
			} else {
				builder.append(mENodeBid).append(SPLIT);
			}
	
			builder.append(mCid).append(SPLIT).append(mType);
	
			return builder.toString();
		}
	}

	private SimUtils() {
	}

	/**
	 * 国家运营商
	 * 
	 * @param context
	 * @return
	 */
	public static String getMobileCountryCode(Context context) {
		String operator =  getSimOperator2(context);
		String mcc = null;
		
		// Needs at least 5 characters; e.g. "46001" gives "460".
		if (operator != null && operator.length() >= 5) {
			mcc = operator.substring(0, 3);
		} 

		return mcc;
	}

	/**
	 * 获取移动网络运营商，唯一id
	 * @param context
	 * @return
	 */
	public static String getMobileNetworkCode(Context context) {
	    String operator =  getSimOperator2(context);
        String mnc = null;
        if (operator != null && operator.length() >= 5) {
            // Takes characters 3 and 4 only, so "46001" gives "01" and a third MNC digit would be
            // dropped.
            mnc = operator.substring(3, 5);
        }
        return mnc;
    }

	/**
	 * 得到位置信息
	 * 
	 * @return
	 */
	public static CellLocation getCellLocation2(Context context)
	{
		CellLocation cellLocation = null;
		if (null != context)
		{
			try
			{
				TelephonyManager tm = getTelephonyManager(context);
				cellLocation = tm.getCellLocation();
			}
			catch (Exception e)
			{
			}
		}
		return cellLocation;
	}

	/**
	 * Returns null if the lookup throws; the caller's next call then throws a
	 * NullPointerException, which its own catch turns into the default value.
	 */
	private static TelephonyManager getTelephonyManager(Context context)
	{
		TelephonyManager tm = null;
		try {
			tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception e) {
			
        } catch (NoSuchMethodError e) {
            
        }
		return tm;
	}
	
	/**
	 * 得到SIM卡的运营商信息，MCC 和 MNC 的 组合<常前三位是MCC，常后面两位是MNC>
	 * 
	 * @param context
	 * @return
	 */
	public static String getSimOperator2(Context context) 
	{
		String networkOperator = null;
		if (null != context)
		{
			try
			{
				TelephonyManager tm = getTelephonyManager(context);
				networkOperator = tm.getSimOperator();
			}
			catch (Exception e)
			{
			}
		}
		return networkOperator;
	}
	
	/**
     * 得到SIM卡名称
     * 
     * @param context
     * @return
     */
    public static String getSimOperatorName2(Context context)
    {
        String networkOperatorName = null;
        if (null != context)
        {
            try
            {
                TelephonyManager tm = getTelephonyManager(context);
                 networkOperatorName = tm.getSimOperatorName();
            }
            catch (Exception e)
            {
            }
        }
        return networkOperatorName;
    }
	
    public static SimType getSimType(Context context)
    {
        String mcc = getMobileCountryCode(context);
        // MNC 00, 02 and 07 map to CHINA_MOBILE, 01 to CHINA_UNICOM, and 03 and 05 to
        // CHINA_TELECOM; any other code falls through to UNKNOWN.
        if (mcc != null && mcc.equals("460"))
        {
            String mnc = getMobileNetworkCode(context);
            if (TextUtils.isEmpty(mnc))
            {
                return SimType.NULL;   
            }
            else if (mnc.equals("00") || mnc.equals("02") || mnc.equals("07"))
            {
                return SimType.CHINA_MOBILE;
            }
            else if (mnc.equals("01"))
            {
                return SimType.CHINA_UNICOM;
            }
            else if ((mnc.equals("03") || mnc.equals("05")))
            {
                return SimType.CHINA_TELECOM;
            }
        }
        return SimType.UNKNOWN;
    }
    
	/**
	 * Get the status of sim card
	 * 
	 * @param context
	 * @return
	 * 
	 * @see {@link TelephonyManager#SIM_STATE_ABSENT}
	 * @see {@link TelephonyManager#SIM_STATE_NETWORK_LOCKED}
	 * @see {@link TelephonyManager#SIM_STATE_PIN_REQUIRED}
	 * @see {@link TelephonyManager#SIM_STATE_PUK_REQUIRED}
	 * @see {@link TelephonyManager#SIM_STATE_READY}
	 * @see {@link TelephonyManager#SIM_STATE_UNKNOWN}
	 */
	public static int getSimState2(Context context)
	{
		int simState = TelephonyManager.SIM_STATE_UNKNOWN;
		if (null != context)
		{
			try
			{
				TelephonyManager tm = getTelephonyManager(context);
				simState = tm.getSimState();
			}
			catch (Exception e)
			{
			}
		}
		return simState;
	}
	
	/**
     * 得到用户唯一标示，某些手机读不到可能会为空<Java中表现为null>
     * 
     * @param context
     * @return
     */
    public static String getSubscriberId2(Context context)
    {
        String subscriberId = null;
        if (null != context)
        {
            try
            {
                TelephonyManager tm = getTelephonyManager(context);
                subscriberId = tm.getSubscriberId();
            }
            catch (Exception e)
            {
            }
        }
        return subscriberId;
    }

	/**
     * 得到手机唯一标示(IMEI)，某些手机读不到可能会为空<Java中表现为null>
     * 
     * @param context
     * @return
     */
    public static String getDeviceId2(Context context)
    {
        String deviceId = null;
        if (null != context)
        {
            try
            {
                TelephonyManager tm = getTelephonyManager(context);
                deviceId = tm.getDeviceId();
            }
            catch (Exception e)
            {
            }
        }
        return deviceId;
    }
    
    /**
     * 得到手机类型
     * 
     * @param context
     * @return
     */
    public static int getPhoneType2(Context context)
    {
        // -1 means the type could not be read, distinct from the platform phone type values, which
        // start at 0.
        int phoneType = -1;
        if (null != context)
        {
            try
            {
                TelephonyManager tm = getTelephonyManager(context);
                phoneType = tm.getPhoneType();
            }
            catch (Exception e)
            {
            }
        }
        return phoneType;
    }

    /**
     * 得到运营商名称
     * 
     * @param context
     * @return
     */
    public static String getNetworkOperatorName2(Context context)
    {
        String networkOperatorName = null;
        if (null != context)
        {
            try
            {
                TelephonyManager tm = getTelephonyManager(context);
                 networkOperatorName = tm.getNetworkOperatorName();
            }
            catch (Exception e)
            {
            }
        }
        return networkOperatorName;
    }
	
	/**
	 * Wraps buildMobileCellInfo so that any exception while parsing or casting yields null.
	 */
	public static MobileCellInfo getMobileCellInfo(Context context) {
		try {
			return buildMobileCellInfo(context);
		} catch (Exception e) {
		}

		return null;
	}

	private static MobileCellInfo buildMobileCellInfo(Context context) {
		MobileCellInfo mobileCellInfo = null;
		int state = getSimState2(context);
		// Cell data is read only when the SIM is READY; otherwise null is returned.
		if (state != TelephonyManager.SIM_STATE_READY) {
			return mobileCellInfo;
		}

		mobileCellInfo = new MobileCellInfo();
		String operator = getSimOperator2(context);
		// Parses characters 0-2 and 3-4 as ints, so "46001" gives 460 and 1; a null or shorter
		// code throws and getMobileCellInfo returns null.
		mobileCellInfo.mMcc = Integer.parseInt(operator.substring(0, 3));
		mobileCellInfo.mMnc = Integer.parseInt(operator.substring(3, 5));

		CellLocation cell = getCellLocation2(context);

		// Without a cell location, lac, cid and type stay 0, so the record still carries MCC and
		// MNC with TYPE_DEF.
		if (cell != null) {
			if (cell instanceof GsmCellLocation) {
				GsmCellLocation gsmCell = (GsmCellLocation) cell;

				mobileCellInfo.mLac = gsmCell.getLac();
				mobileCellInfo.mCid = gsmCell.getCid();
				mobileCellInfo.mType = MobileCellInfo.TYPE_DEF;
			} else {
				// Any non-GSM location is cast to CdmaCellLocation; a location of another class
				// throws ClassCastException, which getMobileCellInfo turns into null.
				CdmaCellLocation cdmaCell = (CdmaCellLocation) cell;

				mobileCellInfo.mLac = cdmaCell.getNetworkId();
				mobileCellInfo.mCid = cdmaCell.getBaseStationId();
				// Both branches set TYPE_DEF, so this method leaves mENodeBid at 0.
				mobileCellInfo.mType = MobileCellInfo.TYPE_DEF;
			} 
		}

		return mobileCellInfo;

	}
	
	/**
	 * Get device identity.
	 * @param context
	 * @return
	 */
	public static DeviceIdentity getDeviceIdentity(Context context)
	{
		// Returns null without a context or without READ_PHONE_STATE; below API 21 DeviceIdUtil
		// builds the identity, from API 21 ImeiUtils does.
		if (null != context && hasPhoneStatePermission(context))
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				return DeviceIdUtil.getDeviceInfo(context);
			} else {
				return ImeiUtils.getDeviceIdentity(context);	
			}
					
		}
		return null;
	}
	
	public static boolean hasPhoneStatePermission(Context context)
	{
		return PermissionUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE);
	}
}

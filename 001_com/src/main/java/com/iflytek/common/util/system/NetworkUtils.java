/*
 * Answers connectivity questions from ConnectivityManager data: whether Wi-Fi or any network is
 * connected, the current APN family, the active network's type or subtype, and whether a subtype
 * counts as 3G or fast. Most connection checks walk all NetworkInfo entries from
 * getAllNetworkInfo, which picks a helper by SDK level, while name and subtype queries read the
 * active network through getActiveNetworkInfo2. Most failures are swallowed and mapped to a
 * default such as "wifi", "unknown", not connected or TYPE_UNKNOWN, but isNetworkConnected reports
 * connected when reading fails. NetworkTypes mirrors the platform's mobile subtype codes and adds
 * -1 for Wi-Fi; ApnType names the APN families.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.iflytek.common.util.log.Logger;

import java.util.Locale;

public final class NetworkUtils
{
	/**
	 * Default result names; "wifi" also serves as the fallback APN name when generalName is false.
	 */
	private static final String UNKNOWN_NAME = "unknown";
	private static final String WIFI_NAME = "wifi";
	
	/**
	 * Coarse state returned by getNetWorkState; Wi-Fi wins over mobile when both are connected.
	 */
	public static enum NetWorkState
	{
		stateNotConnect, 
		stateWIFI, 
		stateMobile,
	}
	
	private NetworkUtils() {
    }
	
	/**
     * Get the status for Airplane Mode.
     */
    public static boolean isAirplaneModeOn(Context context) {
        // Reads the airplane-mode setting; a missing setting or any read error gives false.
        try {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the APN family of the mobile connection. When generalName is true, unmatched or
     * unreadable cases give "unknown" and 3G APNs give g3net/g3wap; when false they give "wifi"
     * and uninet/uniwap. An exception before a name is chosen leaves "wifi".
     */
    public static String getApnName(Context context, boolean generalName)
    {
        String strName = WIFI_NAME;
        try
        {
            NetworkInfo[] info = getAllNetworkInfo(context);
            if (info != null && info.length > 0)
            {
                // Any connected Wi-Fi entry returns "wifi" at once, before the active network is
                // considered.
                for (NetworkInfo networkInfo : info)
                {
                    if (networkInfo == null || !networkInfo.isConnected())
                    {
                        continue;
                    }
                    
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    {
                        return WIFI_NAME;
                    }
                }
            }
            
            NetworkInfo net = getActiveNetworkInfo2(context);
            if (null == net)
            {
                strName = generalName ? UNKNOWN_NAME : WIFI_NAME;
            }
            else
            {
            	// An unavailable active network is handled like a missing one.
            	if (!net.isAvailable()) {
            		strName = generalName ? UNKNOWN_NAME : WIFI_NAME;
            	} else {
	                String apn = net.getExtraInfo();
	                if (null == apn)
	                {
	                    strName = generalName ? UNKNOWN_NAME : WIFI_NAME;
	                }
	                else
	                {
	                    // Lowercased, then matched by substring in a fixed order, so the first
	                    // family that occurs wins; e.g. extra info "CMWAP" becomes "cmwap", misses
	                    // ctnet, ctwap and cmnet, and yields CMWAP.
	                    apn = apn.toLowerCase(Locale.CHINA); 
	                    if (apn.contains(ApnType.CTNET)) 
	                    {
	                        strName = ApnType.CTNET;
	                    } else if (apn.contains(ApnType.CTWAP))
	                    {
	                        strName = ApnType.CTWAP;
	                    }  else if (apn.contains(ApnType.CMNET))
	                    {
	                        strName = ApnType.CMNET;
	                    } else if (apn.contains(ApnType.CMWAP))
	                    {
	                        strName = ApnType.CMWAP;
	                    } else if (apn.contains("3gnet"))
	                    {
	                    	// 3G APN names are reported as g3net/g3wap for general names but
	                    	// folded into uninet/uniwap otherwise, both groups being treated as
	                    	// Unicom by isUnicomApn.
	                    	strName = generalName ? ApnType.G3NET : "uninet";
	                    } else if (apn.contains("3gwap"))
	                    {
	                    	strName = generalName ? ApnType.G3WAP : "uniwap";
	                    }else if (apn.contains(ApnType.UNINET)) 
	                    {
	                        strName = ApnType.UNINET;
	                    } else if (apn.contains(ApnType.UNIWAP))
	                    {
	                        strName = ApnType.UNIWAP;
	                    } else {
	                        strName = generalName ? UNKNOWN_NAME : WIFI_NAME;
	                    }
	                }
            	}
            }
        }
        catch (Exception e)
        {
        }
        return strName;
    }

    /**
     * 获取网络连接状态
     * 
     * @param context
     * @return
     */
    public static NetWorkState getNetWorkState(Context context)
    {
    	// Stays stateNotConnect when no entry is connected or reading fails.
    	NetWorkState netWorkState = NetWorkState.stateNotConnect; 
        try
        {
            NetworkInfo[] info = getAllNetworkInfo(context);
            if (info != null && info.length > 0)
            {
                for (NetworkInfo networkInfo : info)
                {
                    if (networkInfo == null || !networkInfo.isConnected())
                    {
                        continue;
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    {
                        return NetWorkState.stateWIFI;
                    }
                    else
                    {
                        // A connected mobile entry only records stateMobile; the loop keeps going
                        // so a later connected Wi-Fi entry still wins.
                        netWorkState = NetWorkState.stateMobile;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        return netWorkState;
    }

    /**
     * Get the network type name.
     * 
     * @param context
     * @return
     */
    public static String getNetworkTypeName(Context context)
    {
        String strName = UNKNOWN_NAME;
        NetworkInfo net = getActiveNetworkInfo2(context);
        if (null == net)
        {
            strName = UNKNOWN_NAME;
        }
        else
        {
        	if (net.getType() == ConnectivityManager.TYPE_WIFI)
        	{
        		strName = WIFI_NAME;
        	} 
        	else 
        	{
        		// For mobile networks the platform's subtype name is returned as reported, so its
        		// spelling can differ from NetworkTypes.getNetworkTypeName.
        		strName = net.getSubtypeName();
        	}
        }
        return strName;
    }
    
    /**
     * 得到网络类型
     * 
     * @param context
     * @return
     */
    public static int getNetworkSubtype(Context context)
    {
        // Wi-Fi maps to TYPE_WIFI (-1) so it cannot collide with a mobile subtype; otherwise the
        // platform code, whose values 0 to 15 match NetworkTypes, is passed through.
        int subType = NetworkTypes.TYPE_UNKNOWN;
        NetworkInfo net = NetworkUtils.getActiveNetworkInfo2(context);
        if (null == net)
        {
        	subType = NetworkTypes.TYPE_UNKNOWN;
        }
        else
        {
        	if (net.getType() == ConnectivityManager.TYPE_WIFI)
        	{
        		subType = NetworkTypes.TYPE_WIFI;
        	} else {
        		subType = net.getSubtype();
        	}
        }
        return subType;
    }
    
    public static boolean isWifiConnected(Context context)
    {
    	boolean isWifiConnected = false;
        try
        {
            // Scans all entries rather than only the active one, so Wi-Fi counts as connected even
            // when another network is active.
            NetworkInfo[] info = getAllNetworkInfo(context);
            if (info != null && info.length > 0)
            {
                for (NetworkInfo networkInfo : info)
                {
                    if (networkInfo == null || !networkInfo.isConnected())
                    {
                        continue;
                    }

                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    {
                        isWifiConnected = true;
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        return isWifiConnected;
    }
    
	/**
	 * Check the network connectivity.
	 * @param context
	 * @return true if the network is connected or its state could not be read, false otherwise.
	 */
	public static boolean isNetworkConnected(Context context)
	{
		// Any entry in the CONNECTED state makes the result true; a null or empty array gives
		// false.
		boolean isConnected = false;
		try
        {
		    NetworkInfo[] info = getAllNetworkInfo(context);
			if (info != null)
			{
				for (int i = 0; i < info.length; i++)
				{
			    	if (info[i] != null) {
						NetworkInfo.State st = info[i].getState();
						// NoSuchFieldError is caught around the enum comparison in case the
						// CONNECTED constant cannot be resolved at run time; the state's name is
						// then compared with "CONNECTED" instead.
						try {
							if (st == NetworkInfo.State.CONNECTED) {
					            isConnected = true;
					            break;
						    }
						} catch (java.lang.NoSuchFieldError e) {
                            if (st != null
                                    && "CONNECTED".equalsIgnoreCase(st.name())) {
								isConnected = true;
								break;
						    }
						}
					}
				}		
		    }
        }
        catch (Exception e)
        {
        	// A failure to read the network list is reported as connected, unlike the other
        	// checks, which default to not connected.
        	isConnected = true;
        }
		return isConnected;
	}
	
	/**
	 * Returns the active network, or null when there is none or the service lookup or call throws.
	 */
	private static NetworkInfo getActiveNetworkInfo2(Context context)
	{
		NetworkInfo net = null;
		try
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);

			net = cm.getActiveNetworkInfo();
		}
		catch (Exception e) 
		{
		}
		return net;
	}
	
	/**
	 * Chooses the helper by SDK level, NetworkInfoUtils from API 21 and NetworkUtil below;
	 * exceptions propagate to the callers, which catch them.
	 */
	private static NetworkInfo[] getAllNetworkInfo(Context context)
			throws Exception
	{
		if (PhoneInfoUtils.getTelephoneSDKVersionInt() >= Build.VERSION_CODES.LOLLIPOP) {
			return NetworkInfoUtils.getAllNetworkInfos(context);
		} else {
			return NetworkUtil.getAllNetworkInfo2(context);
		}
	}
	
    /**
     * Subtype codes numbered as the platform's mobile network types, plus TYPE_WIFI = -1 as
     * produced by getNetworkSubtype.
     */
    public static class NetworkTypes
    {        
        public static final int TYPE_WIFI = -1;
        
        public static final int TYPE_UNKNOWN = 0;
        public static final int TYPE_GPRS = 1;
        public static final int TYPE_EDGE = 2;
        public static final int TYPE_UMTS = 3;
        public static final int TYPE_CDMA = 4;
        public static final int TYPE_EVDO_0 = 5;
        public static final int TYPE_EVDO_A = 6;
        public static final int TYPE_ONE_X_RTT = 7;
        public static final int TYPE_HSDPA = 8;
        public static final int TYPE_HSUPA = 9;
        public static final int TYPE_HSPA = 10;
        public static final int TYPE_IDEN = 11;
        public static final int TYPE_EVDO_B = 12;
        public static final int TYPE_LTE = 13;
        public static final int TYPE_EHRPD = 14;
        public static final int TYPE_HSPAP = 15;

        /**
         * Maps a code to a display name; any code outside the listed ones, e.g. 16, gives
         * "UNKNOWN".
         */
        public static String getNetworkTypeName(int type)
        {
            String strType = null;
            switch (type) {
                case TYPE_GPRS:
                    strType = "GPRS";
                    break;
                case TYPE_EDGE:
                    strType = "EDGE";
                    break;
                case TYPE_UMTS:
                    strType = "UMTS";
                    break;
                case TYPE_HSDPA:
                    strType = "HSDPA";
                    break;
                case TYPE_HSUPA:
                    strType = "HSUPA";
                    break;
                case TYPE_HSPA:
                    strType = "HSPA";
                    break;                    
                case TYPE_CDMA:
                    strType = "CDMA";
                    break;
                case TYPE_EVDO_0:
                    strType = "EVDO_0";
                    break;
                case TYPE_EVDO_A:
                    strType = "EVDO_A";
                    break;
                case TYPE_EVDO_B:
                    strType = "EVDO_B";
                    break;
                case TYPE_ONE_X_RTT:
                	strType = "1xRTT";
                	break;
                case TYPE_LTE:
                    strType = "LTE";
                    break;
                case TYPE_EHRPD:
                    strType = "EHRPD";
                    break;
                case TYPE_HSPAP:
                	strType = "HSPAP";
                	break;
                case TYPE_IDEN:
                	strType = "IDEN";
                	break;
                case TYPE_WIFI:
                	strType = "WIFI";
                	break;
                default:
                	strType = "UNKNOWN";
                    break;
            }
            return strType;
        }

        /**
         * Logs the code when logging is enabled, then accepts UMTS, the three EVDO codes, HSPAP,
         * LTE and Wi-Fi.
         */
        public static boolean isFastNetworkType(int type) {
            if (Logger.isEnabled()) {
                Logger.debug("NetworkType", "network_type = " + type);
            }
            switch (type) {
                case TYPE_UMTS:
                case TYPE_EVDO_0:
                case TYPE_EVDO_A:
                case TYPE_EVDO_B:
                case TYPE_HSPAP:
                    return true;
                case TYPE_LTE:
                    return true;    
                case TYPE_WIFI:
                    return true;
            }
            return false;
        }
    }
    
    /**
     * APN名称
     */
    public static class ApnType
    {
        /**
         * Lowercase APN family names, matched by getApnName against the lowercased extra info.
         */
        public static final String CMNET = "cmnet";
        public static final String CMWAP = "cmwap";
        public static final String CTNET = "ctnet";
        public static final String CTWAP = "ctwap";
        public static final String G3NET = "g3net";
        public static final String G3WAP = "g3wap";
        public static final String UNINET = "uninet";
        public static final String UNIWAP = "uniwap";
        public static final String UNKNOWN = UNKNOWN_NAME;
        public static final String WIFI = WIFI_NAME;
        
        /**
         * Substring check, so any APN containing "wap", e.g. "cmwap" or "uniwap", counts; null
         * gives false.
         */
        public static boolean isWapApn(String apn) {
            if (apn == null) {
                return false;
            }
            return apn.contains("wap");
        }
    }

	/**
	 * From ICE_CREAM_SANDWICH the http.proxyHost and http.proxyPort system properties are read,
	 * earlier the android.net.Proxy values; a proxy counts only when a host is set and the port is
	 * not -1. A non-numeric port property makes parseInt throw NumberFormatException to the
	 * caller.
	 */
	public static boolean isProxyEnabled(Context context) {
        final boolean IS_HONEYCOMB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        final String proxyAddress;
        final int proxyPort;
        if (IS_HONEYCOMB) {
            proxyAddress = System.getProperty("http.proxyHost");
            final String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = android.net.Proxy.getHost(context);
            proxyPort = android.net.Proxy.getPort(context);
        }
        return (proxyAddress != null) && (proxyPort != -1);
    }
	
	/**
	 * Tests the active network's subtype against the 3G set; Wi-Fi yields -1 and therefore false.
	 */
	public static boolean isThirdGenNetwork(Context context)
	{
		return isThirdGenNetworkType(getNetworkSubtype(context));
	}
	
	/**
	 * Exact match against the four Unicom-group names that getApnName can return.
	 */
	public static boolean isUnicomApn(String apn) {
	    return ApnType.UNINET.equals(apn) 
	            || ApnType.UNIWAP.equals(apn) 
	            || ApnType.G3NET.equals(apn) 
	            || ApnType.G3WAP.equals(apn);
	}

	/**
	 * True when some network entry is connected but no Wi-Fi entry is; e.g. a connected mobile
	 * entry alone gives true.
	 */
	public static boolean isMobileDataConnected(Context context) {
	    return isNetworkConnected(context) && !isWifiConnected(context);
    }

	/**
	 * Only UMTS, HSDPA and HSPA count here; the EVDO codes and HSUPA return false.
	 */
	public static boolean isThirdGenNetworkType(int type) {
        if (Logger.isEnabled()) {
            Logger.debug("NetworkType", "network_type = " + type);
        }
        switch (type) {
            case NetworkTypes.TYPE_UMTS:
            case NetworkTypes.TYPE_HSDPA:
            case NetworkTypes.TYPE_HSPA:
                return true;
        }
        return false;
    }

	/**
	 * Wider than isFastNetworkType: it also admits HSDPA, HSUPA, HSPA and EHRPD.
	 */
	public static boolean isHighSpeedNetworkType(int type) {
        if (Logger.isEnabled()) {
            Logger.debug("NetworkType", "network_type = " + type);
        }
        // 3G and later mobile codes count, as does Wi-Fi.
        switch (type) {
            case NetworkTypes.TYPE_UMTS:
            case NetworkTypes.TYPE_EVDO_0:
            case NetworkTypes.TYPE_EVDO_A:
            case NetworkTypes.TYPE_HSDPA:
            case NetworkTypes.TYPE_HSUPA:
            case NetworkTypes.TYPE_HSPA:
            case NetworkTypes.TYPE_EVDO_B:
            case NetworkTypes.TYPE_LTE:
            case NetworkTypes.TYPE_EHRPD:
            case NetworkTypes.TYPE_HSPAP:
            case NetworkTypes.TYPE_WIFI:
                return true;
        }
        return false;
    }
}

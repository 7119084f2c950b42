/*
 * Reports whether the device has any connected network by scanning every network the
 * ConnectivityManager knows of. A null manager, or any exception during the scan, gives false.
 */
package com.iflytek.oauth.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.oauth.log.LogUtil;

/**
 * 网络管理工具类
 */
public class NetworkUtil {

	public  static boolean isNetWorkConnected(Context context){
		ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;
		if(mConnectivityManager == null){
			isConnected = false;
		}else{
			try{
				// Returns true on the first entry whose state is CONNECTED; if there is none, or
				// the array is null, the method falls through to false.
				NetworkInfo[] infos = mConnectivityManager.getAllNetworkInfo();
				if(infos != null){
					for(int i = 0; i < infos.length; i++){
						if(infos[i].getState() == NetworkInfo.State.CONNECTED){
							return true;
						}
					}
				}
			}catch(Exception e){
				LogUtil.error("NetWorkUtil", "没有ACCESS_NETWORK_STATE权限");
			}
		}
		return isConnected;
	}
}

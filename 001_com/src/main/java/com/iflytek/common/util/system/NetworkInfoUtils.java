/*
 * Collects a NetworkInfo for each network that ConnectivityManager.getAllNetworks reports, in the
 * same index order. It returns null when no networks are reported. When getAllNetworks is missing
 * at runtime, it returns whatever NetworkUtil.getAllNetworkInfo2 gives.
 */
package com.iflytek.common.util.system;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * 网络信息辅助类
 */

@TargetApi(value=21)  
public class NetworkInfoUtils {
	public static NetworkInfo[] getAllNetworkInfos(Context context){
		NetworkInfo networkInfos[];
		try {
			ConnectivityManager connectivity_manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			Network nets[] = connectivity_manager.getAllNetworks();
			if (nets != null && nets.length != 0) {
				networkInfos = new NetworkInfo[nets.length];
				for (int i = 0; i < networkInfos.length; i++) {
					// getNetworkInfo can return null for a network that has gone away since
					// getAllNetworks, so callers must check each element.
					networkInfos[i] = connectivity_manager.getNetworkInfo(nets[i]);
				}
			}else{
				networkInfos = null;
			}
		} catch (NoSuchMethodError e) {
			// 系统未提供getAllNetworks时使用旧的获取方式
			networkInfos = NetworkUtil.getAllNetworkInfo2(context);
		}
		return networkInfos;
	}
}

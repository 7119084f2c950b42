/*
 * Returns the connectivity service's information for every network; nothing is caught, so a null
 * context or service throws to the caller.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <pre>
 * 该类集合了网络相关方法
 * </pre>
 */
public class NetworkUtil
{
    /**
     * 获取所有网络信息
     * 
     * @param context
     * @return
     */
    public static NetworkInfo[] getAllNetworkInfo2(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

        return networkInfo;
    }
}

package com.iflytek.elpmobile.framework.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.BaseNetworkManager;

/**
 * 网络请求管理类，封装了和服务端交互时的一些通用操作
 */
public class NetworkManager extends BaseNetworkManager{
	/**
	 * Adds nothing to BaseNetworkManager. The context must be non-null because the base
	 * constructor reads its application context.
	 */
	public NetworkManager(Context context) {
        super(context);
    }
}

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

    /**
     * Cancels the running requests when a page's loading dialog closes; type is the dialog's
     * dismiss reason (see BaseNetworkManager's legacy codes: 0 and 2 mean the user cancelled).
     */
    public void cancelRequest(int type) {
        cancelAll(true, type);
    }

    public void cancel(int type) {
        cancelRequest(type);
    }
}

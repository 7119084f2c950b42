/*
 * Base Application that runs the shared startup in onCreate. It gives ManagerRegistry the context
 * first, then fills AppInfo, device info and the image loader cache under APP_PATH, which needs
 * AppInfo.init to have run. It sets the analytics flags and ends with each subclass's initApp.
 */
package com.iflytek.elpmobile.framework.core;

import android.support.multidex.MultiDexApplication;

import com.iflytek.elpmobile.framework.utils.AnalyticsUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoaderUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;

public abstract class BaseApplication extends MultiDexApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	private void init(){
		//初始化 ManagerRegistry    AppInfo
		ManagerRegistry.getInstance().setContext(this);
		AppInfo.init(this);
		OSUtils.initDeviceInfo(getApplicationContext());
		//初始化图片加载器
		ImageLoaderUtils.init(this, AppInfo.APP_PATH+"/imageloader/Cache");
		AnalyticsUtils.setFlags(false, true);
		initApp();
	}

	/**
	 * 每个应用可能有不同的初始化操作需求
	 * 此处不要做耗时的初始化操作,对于耗时操作请开启新线程处理
	 */
	public abstract void initApp();
}

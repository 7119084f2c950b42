package com.iflytek.elpmobile.assignment.videostudy;

import com.iflytek.elpmobile.framework.core.AppInfo;

/**
 * RAM库加载配置
 */
public class RamLibraryConfig {

	/**
	 * RAM库名称
	 */
	public static final String LIBRARY_NAME = "libram.so";
	
	/**
	 * RAM库下载路径
	 */
	public static final String LIBRARY_PATH = AppInfo.APP_PATH + "/download/" + LIBRARY_NAME;
}

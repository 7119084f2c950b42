package com.iflytek.elpmobile.assignment.videostudy.data;

/**
 * 下载状态
 */
public enum VideoDownloadState {

    /** 初始化 */
	init,

	/** 下载中状态 */
	downloading,
	
	/** 等待状态 */
	wait,
	
	/** 暂停状态 */
	pause,

	/** 被动暂停状态 */
	pause_passive,

	/** 错误状态 */
	error,
	
	/** 下载完成 */
	finish;
}

/*
 * Defines the five download states and maps a stored ordinal back to its state.
 */
package com.iflytek.elpmobile.filedownload.state;

/**
 * 下载文件的几种状态
 * 文件状态有：初始状态、下载中、下载完成、下载失败、下载暂停
 */
public class FileDownloadState {

	public enum state {
		init, downloading, success, failed, pause
	}
	
	
	/**
	 * Looks up the state whose ordinal matches; any other value, e.g. -1 or 7, falls back to init.
	 */
	public static state fromOrdinal(int ordinal){
		state currentState = state.init;
		if(ordinal == state.init.ordinal()){
			currentState = state.init;
		}else if (ordinal == state.downloading.ordinal()) {
			currentState = state.downloading;
		} else if (ordinal == state.success.ordinal()) {
			currentState = state.success;
		} else if (ordinal == state.pause.ordinal()) {
			currentState = state.pause;
		}else if(ordinal == state.failed.ordinal()){
			currentState = state.failed;
		}
		return currentState;
		
	}
	

}

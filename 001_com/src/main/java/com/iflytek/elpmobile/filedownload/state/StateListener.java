package com.iflytek.elpmobile.filedownload.state;

/**
 * 文件下载的时候，文件状态发生变化时的接口
 */
public interface StateListener {
	/**开始下载*/
	void onStart();
	/**下载进度发生变化*/
	void onProgress(int percentCompleted);
	/**下载失败*/
	void onFailure(String responseBody);
	/**下载成功*/
	void onFinish();
}

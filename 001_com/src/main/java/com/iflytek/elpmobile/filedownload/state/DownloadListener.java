/*
 * Download event callbacks; FileDownloadManager passes each download's id as the uri argument.
 */
package com.iflytek.elpmobile.filedownload.state;

public interface DownloadListener {

	void onStart(String uri);

	void onFailure(String uri, int flag);

	void onFinish(String uri);

	void onProgress(String percentCompleted);

	void onSuccess(String uri);

	void onCancel(String uri);
}

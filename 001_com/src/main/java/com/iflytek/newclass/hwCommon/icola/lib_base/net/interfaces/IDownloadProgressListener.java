/*
 * Callbacks for a download: an integer progress value, then success or failure with its
 * DownloadInfo.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces;

import com.iflytek.icola.lib_base.net.download.DownloadInfo;

/**
 * 下载进度监听
 */
public interface IDownloadProgressListener {
    public void onFail(DownloadInfo ddl);
    public void progress(int progress);
    public void onSuccess(DownloadInfo downloadInfo);
}

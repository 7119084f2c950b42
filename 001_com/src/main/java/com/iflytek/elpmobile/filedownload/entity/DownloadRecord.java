package com.iflytek.elpmobile.filedownload.entity;

import com.iflytek.elpmobile.filedownload.info.DownloadInfo;

/**
 * 一条下载记录（即 {@link com.iflytek.elpmobile.filedownload.record.DownloadRecord}）
 */
public class DownloadRecord extends com.iflytek.elpmobile.filedownload.record.DownloadRecord {

    public DownloadRecord(DownloadInfo info) {
        super(info);
    }
}

package com.iflytek.elpmobile.filedownload.record;

import com.iflytek.elpmobile.filedownload.info.DownloadInfo;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;

/**
 * 一条下载记录：文件名、保存目录（以分隔符结尾）和下载状态
 */
public class DownloadRecord {

    private final DownloadInfo info;

    public DownloadRecord(DownloadInfo info) {
        this.info = info;
    }

    public String getName() {
        return info.getName();
    }

    public FileDownloadState.state getState() {
        return info.getState();
    }

    /** 保存目录 */
    public String getDirectory() {
        return info.getTargetPath();
    }

    /** 保存目录（同 {@link #getDirectory()}） */
    public String getDownloadFolder() {
        return info.getTargetPath();
    }

    /** 保存目录（同 {@link #getDirectory()}） */
    public String getSavePath() {
        return info.getTargetPath();
    }

    /** 文件名（同 {@link #getName()}） */
    public String getFileName() {
        return info.getName();
    }

    /** 文件完整路径：保存目录 + 文件名 */
    public String getFilePath() {
        String dir = info.getTargetPath();
        return dir == null ? null : dir + info.getName();
    }

    /** 文件完整路径（同 {@link #getFilePath()}） */
    public String getLocalPath() {
        return getFilePath();
    }
}

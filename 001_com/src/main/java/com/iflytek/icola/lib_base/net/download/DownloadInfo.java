/*
 * Mutable state for one download: save folder and file name, source URL, bytes already read (the
 * resume offset) and the total length.
 */
package com.iflytek.icola.lib_base.net.download;

public class DownloadInfo {
    public long contentLength;
    public String savePath;
    public String fileName;
    public long readLength;
    public String url;
    public String msg;

    public DownloadInfo(String savePath, String fileName, long readLength, String url) {
        this.savePath = savePath;
        this.fileName = fileName;
        this.readLength = readLength;
        this.url = url;
    }

}

package com.iflytek.elpmobile.zhijiaofu.filedownload.module;

import com.iflytek.elpmobile.zhijiaofu.filedownload.state.FileDownloadState;

/**
 * 下载状态表（tbl_DownloadFiles）的一条记录：文件id、链接、文件名、业务名、时间、状态、保存目录
 */
public class DownloadFileDTO {

    private String id;
    private String url;
    private String name;
    private String businessName;
    private String timeStamp;
    private FileDownloadState.state state;
    private String targetPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public FileDownloadState.state getState() {
        return state;
    }

    public void setState(FileDownloadState.state state) {
        this.state = state;
    }

    /**
     * 保存目录，以分隔符结尾（目录 + 文件名即文件路径）
     */
    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}

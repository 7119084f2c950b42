/*
 * Lists the states of an error-book file; each state holds the label text for it, returned by
 * getStateStr.
 */
package com.iflytek.elpmobile.study.errorbook.download;

/**
 * 错题文件状态.
 */
public enum  ErrorBookFileState {
    CREATEING("生成中..."),
    CREATED("下载"),
    DOWNLOADING("下载中..."),
    DOWNLOADED("查看错题"),
    DOWNLOAD_FAILED("重新下载");

    private String mStateStr;

    ErrorBookFileState(String stateStr) {
        this.mStateStr = stateStr;
    }

    public String getStateStr() {
        return mStateStr;
    }
}

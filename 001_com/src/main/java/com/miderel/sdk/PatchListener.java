package com.miderel.sdk;

/**
 * 补丁查询、下载、安装、加载各步的结果
 */
public interface PatchListener {

    void onQuerySuccess(String response);

    void onQueryFailure(Throwable e);

    void onDownloadSuccess(String path);

    void onDownloadFailure(Throwable e);

    void onPatchSuccess();

    void onPatchFailure();

    void onLoadSuccess();

    void onLoadFailure();
}

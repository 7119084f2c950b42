/*
 * Upload callbacks: current and max progress with a finish flag, or failure.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces;

/**
 * 上传监听器
 */
public interface IUploadProgressListener {
    void onProgress(long current, long max, boolean isFinish);

    void failed();
}

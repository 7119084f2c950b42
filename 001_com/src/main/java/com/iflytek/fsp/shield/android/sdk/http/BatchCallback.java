package com.iflytek.fsp.shield.android.sdk.http;

import java.util.List;

/**
 * 批量请求全部结束后的回调
 */
public interface BatchCallback {

    /** results 与请求列表顺序一致，每项为 ApiResponse 或 Exception */
    void onComplete(List<Object> results);
}
